/*
 * Two-way byte transform; MsctDataFactory.getMsctContext runs encode over each payload before
 * framing.
 */
package com.syvazo.dssupport.msctlib.msct;

import androidx.annotation.Keep;

@Keep
public interface IConvert {
    byte[] encode(byte[] txt);
    byte[] decode(byte[] txt);
}
