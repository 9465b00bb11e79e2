/*
 * Pass-through IConvert returning the same array it receives, used by KcpClientImpl until another
 * converter is set.
 */
package com.syvazo.dssupport.msctlib.convert;

import androidx.annotation.Keep;

import com.syvazo.dssupport.msctlib.msct.IConvert;

@Keep
public class DefaultConvert implements IConvert {

    @Override
    public byte[] encode(byte[] msg) {
        return msg;
    }

    @Override
    public byte[] decode(byte[] msg) {
        return msg;
    }

}
