/*
 * Checks ByteUtils' payload cipher. getSC yields lowercase hex with two digits per input
 * character, and it is not the plain hex encoding. getReverSC restores the text, and input that is
 * not hex decodes to an empty string.
 */
package com.syvazo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The payload cipher shared with the server: encrypt to hex and back. */
public class ByteUtilsTest {

    @Test
    public void payloadCipherRoundTripsThroughHex() {
        String plain = "{\"userid\":\"u1\",\"cmd\":\"TASK_ARM\"}";
        String sc = ByteUtils.getSC(plain);
        assertTrue(sc.matches("[0-9a-f]+"));
        // The 32 ASCII characters of plain give 64 hex digits, one byte per character.
        assertEquals(plain.length() * 2, sc.length());
        // Rules out an output that only hex-encodes the plain bytes.
        assertFalse(sc.contains(ByteUtils.toHex(plain.getBytes())));
        assertEquals(plain, ByteUtils.getReverSC(sc));
    }

    @Test
    public void textThatIsNotHexDecodesToEmpty() {
        assertEquals("", ByteUtils.getReverSC("not hex"));
    }
}
