package com.syvazo.dssupport.msctlib.convert;

import com.syvazo.dssupport.crypt.Encryption;
import com.syvazo.dssupport.msctlib.msct.IConvert;

/**
 * MSCT payload cipher: AES/CBC with the per-client random key as password and the end secret as
 * IV. The random key travels in option 163, so a peer knowing the end secret can decode.
 */
public class SenderCredential implements IConvert {
    private final String password;
    private final String iv;

    public SenderCredential(String password, String iv) {
        this.password = password;
        this.iv = iv;
    }

    @Override
    public byte[] encode(byte[] txt) {
        return Encryption.encryptAes(iv, password, txt);
    }

    @Override
    public byte[] decode(byte[] txt) {
        return Encryption.decryptAes(iv, password, txt);
    }
}
