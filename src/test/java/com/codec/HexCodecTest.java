package com.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** CommonDataUtil and PluginTypeHelper read a plug-in's big and small type from these hex digits. */
public class HexCodecTest {

    @Test
    public void base64IdBecomesUpperCaseHex() {
        // "U0AB" = 010100 110100 000000 000001 -> 0x53 0x40 0x01: big type 5, small type "34"
        assertEquals("534001", HexCodec.str64ToHexStr("U0AB"));
        assertEquals("FBFF", HexCodec.str64ToHexStr("-_8="));
    }
}
