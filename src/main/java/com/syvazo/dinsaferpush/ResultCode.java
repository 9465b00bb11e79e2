/*
 * Holds two integer result codes: 200 for success and 400 for a failed request.
 */
package com.syvazo.dinsaferpush;

public final class ResultCode {
    //请求成功
    public static final int SUCCESS_CODE = 200;
    //请求失败
    public static final int BAD_REQUEST_CODE = 400;
}
