package com.syvazo.dssupport.msctlib.msct;

import java.util.Arrays;

/**
 * Splits one message into frames that fit a UDP datagram. A payload that fits goes out as one
 * frame with the options as given; a longer one is cut into parts, each carrying all options plus
 * OPTION_TOTAL_PACKAGE and OPTION_CURRENT_PACKAGE (1-based), so the receiver can join them.
 */
public class MsctPacker {
    public static final int MAX_PAYLOAD = 1024;

    public MsctContext[] pack(MsctContext.MsctHeader header, MsctOption[] options, int[] payload) {
        int len = Utils.byteLen(payload);
        if (len <= MAX_PAYLOAD) {
            return new MsctContext[]{MsctContext.NewCtx(header, payload == null ? new int[0] : payload, options)};
        }
        int total = (len + MAX_PAYLOAD - 1) / MAX_PAYLOAD;
        MsctContext[] frames = new MsctContext[total];
        for (int i = 0; i < total; i++) {
            int[] part = Arrays.copyOfRange(payload, i * MAX_PAYLOAD, Math.min(len, (i + 1) * MAX_PAYLOAD));
            frames[i] = MsctContext.NewCtx(header, part, options)
                    .AddOptions(MsctOption.of(Exoption.OPTION_TOTAL_PACKAGE, Utils.intArrayToByteArray(total)),
                            MsctOption.of(Exoption.OPTION_CURRENT_PACKAGE, Utils.intArrayToByteArray(i + 1)));
        }
        return frames;
    }

    /** Joins the payloads of the parts of one message, in part order. */
    public int[] unpack(MsctContext[] parts) {
        MsctContext[] sorted = parts.clone();
        Arrays.sort(sorted, (a, b) -> part(a) - part(b));
        int[] out = new int[0];
        for (MsctContext c : sorted) {
            out = Utils.concatAll(out, c.payloadData);
        }
        return out;
    }

    public static int part(MsctContext c) {
        int[] v = c.ShouldGetOptionHeader(Exoption.OPTION_CURRENT_PACKAGE);
        return v == null ? 1 : Utils.byteArrayToUnInt(Utils.unSignByteToByte(v));
    }
}
