/*
 * Wraps the Encryption RC4 helpers as an IConvert, using the one secret fixed at construction for
 * both directions.
 */
package com.syvazo.dssupport.msctlib.convert;

import com.syvazo.dssupport.crypt.Encryption;
import com.syvazo.dssupport.msctlib.MsctLog;
import com.syvazo.dssupport.msctlib.msct.IConvert;

/** KCP payload cipher: RC4 keyed by the session's chat secret, applied to each message. */
public class SecretConverter implements IConvert {
    private final String secret;

    public SecretConverter(String secret) {
        this.secret = secret;
    }

    @Override
    public byte[] encode(byte[] txt) {
        try {
            return Encryption.encryptWithRC4(secret, txt);
        } catch (Exception e) {
            MsctLog.e("SecretConverter", "encode error:" + e.getMessage());
            // On any exception the error is logged and the input bytes are returned exactly as
            // they came.
            return txt;
        }
    }

    @Override
    public byte[] decode(byte[] txt) {
        try {
            return Encryption.decodeWithRC4(secret, txt);
        } catch (Exception e) {
            MsctLog.e("SecretConverter", "decode error:" + e.getMessage());
            // Same fallback as encode: the bytes are passed through unchanged after logging.
            return txt;
        }
    }
}
