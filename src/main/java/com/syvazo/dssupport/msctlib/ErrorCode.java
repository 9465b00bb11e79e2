/*
 * Holds a single error code constant, ERROR_UNKNOW, equal to 1.
 */
package com.syvazo.dssupport.msctlib;

import androidx.annotation.Keep;

@Keep
public class ErrorCode {
    public static final int ERROR_UNKNOW = 1;
}
