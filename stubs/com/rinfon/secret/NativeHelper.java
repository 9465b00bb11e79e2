// Stand-in for the library's NativeHelper, whose getASKPlugMsg decodes a plug's QR reply in a
// native library that this build does not have: it answers null ("not decoded"), and the caller
// then uses the reply as it is.
package com.rinfon.secret;

public class NativeHelper {
    public static String getASKPlugMsg(String msg) {
        return null;
    }
}
