package com.syvazo.module_dscam.player.media;

/** An AES iv (16 bytes) and key (32 bytes) for a media stream. */
public class CipherKeyPair {
    public final byte[] iv;
    public final byte[] key;

    public CipherKeyPair(byte[] iv, byte[] key) {
        this.iv = iv;
        this.key = key;
    }
}
