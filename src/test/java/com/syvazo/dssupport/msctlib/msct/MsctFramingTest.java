/*
 * Builds MSCT frames with MsctDataFactory and parses them back with MsctContext to check the wire
 * format. The first test checks the first header byte and that the method, message id and numeric
 * status options survive. It also checks that the payload is encrypted with the SenderCredential
 * and decodes to the original JSON. The second test uses a payload long enough to need two frames,
 * re-parses them in reverse order and checks that MsctPacker joins them into the encrypted whole.
 * Both tests build through factory, so every frame carries the same options.
 */
package com.syvazo.dssupport.msctlib.msct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.syvazo.dssupport.msctlib.convert.SenderCredential;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MsctFramingTest {
    /**
     * The one instance encrypts inside factory and decrypts in the assertions, so decoding uses
     * the key pair that encoding used.
     */
    private final SenderCredential credential = new SenderCredential("0123456789abcdef", "fedcba9876543210");

    /**
     * Builds a CON frame on NORCHAN1 with method estab, message id m1 and status 258; the payload
     * string ends up encrypted with credential.
     */
    private MsctDataFactory factory(String payload) {
        return new MsctDataFactory.Builder(MessageType.CON, MsctContext.ChannelType.NORCHAN1, credential)
                .addOptionHeader(Exoption.OPTION_METHOD, "estab")
                .addOptionHeader(Exoption.OPTION_MSGID, "m1")
                .addOptionHeader(Exoption.OPTION_STATUS, 258)
                .addPayload(payload)
                .build();
    }

    @Test
    public void frameRoundTripKeepsHeaderOptionsAndEncryptedPayload() throws Exception {
        byte[] data = factory("{\"sess_id\":7}").getData();
        // 0xd9 is binary 1101 100 1: the top four bits give 13, the next three give 4 and the
        // lowest bit is the options flag.
        assertEquals(0xd9, data[0] & 0xff); // msgType 13, channel NORCHAN1 (4), options present

        // The parser works on an int array of unsigned byte values, hence this conversion and the
        // unSignByte helpers used below.
        MsctContext ctx = MsctContext.NewCtxWithBytes(Utils.byteArrayToIntArray(data));
        assertEquals(MessageType.CON, ctx.header.msgType);
        assertEquals(MsctContext.ChannelType.NORCHAN1.ordinal(), ctx.header.channelType);
        assertEquals("estab", Utils.unSignByteToString(ctx.MustGetOptionHeader(Exoption.OPTION_METHOD)));
        assertEquals("m1", Utils.unSignByteToString(ctx.options.get(Exoption.OPTION_MSGID).data));
        // 258 is 0x0102 and needs two bytes, so this checks that a multi-byte integer option reads
        // back whole.
        assertEquals(258, Utils.byteArrayToUnInt(Utils.unSignByteToByte(ctx.ShouldGetOptionHeader(Exoption.OPTION_STATUS))));

        byte[] wire = Utils.unSignByteToByte(ctx.payloadData);
        byte[] plain = "{\"sess_id\":7}".getBytes(StandardCharsets.UTF_8);
        // The payload on the wire differs from the plain bytes, yet decodes to them exactly.
        assertFalse(Arrays.equals(plain, wire));
        assertArrayEquals(plain, credential.decode(wire));
    }

    @Test
    public void longPayloadIsSplitIntoNumberedPartsAndJoined() throws Exception {
        StringBuilder sb = new StringBuilder();
        // 300 numbers, each followed by a comma, make 10 + 180 + 600 digits plus 300 commas, 1090
        // characters, which the factory splits into exactly two parts.
        for (int i = 0; i < 300; i++) sb.append(i).append(',');
        MsctContext[] parts = factory(sb.toString()).getMsctContextData();
        assertEquals(2, parts.length);

        MsctContext[] received = new MsctContext[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // arrive in reverse order, each re-parsed from its bytes
            received[i] = MsctContext.NewCtxWithBytes(parts[parts.length - 1 - i].Bytes());
            // Every part carries message id m1, not only the first.
            assertEquals("m1", Utils.unSignByteToString(received[i].ShouldGetOptionHeader(Exoption.OPTION_MSGID)));
        }
        // unpack receives the parts out of order and still rebuilds the payload. The joined bytes
        // are still encrypted and are decoded only afterwards.
        int[] joined = new MsctPacker().unpack(received);
        assertEquals(sb.toString(), new String(credential.decode(Utils.unSignByteToByte(joined)), StandardCharsets.UTF_8));
    }
}
