/*
 * Byte-array transform pair: each method takes input bytes and returns result bytes.
 */
package com.syvazo.dincore.crypt;

import androidx.annotation.Keep;

@Keep
public interface ICrypt {

    byte[] encode(byte[] inputData);

    byte[] decode(byte[] inputData);
}
