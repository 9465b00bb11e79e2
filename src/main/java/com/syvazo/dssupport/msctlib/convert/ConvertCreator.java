/*
 * Factory methods that hand back IConvert implementations keyed by a password, and in one case an
 * IV. Either result can be passed to KcpClientImpl.setConvert.
 */
package com.syvazo.dssupport.msctlib.convert;

import androidx.annotation.Keep;

import com.syvazo.dssupport.msctlib.msct.IConvert;

import com.syvazo.dssupport.msctlib.convert.SecretConverter;
import com.syvazo.dssupport.msctlib.convert.SenderCredential;

public class ConvertCreator {

    @Keep
    public static IConvert createKcpConvert(String password) {
        return new SecretConverter(password);
    }

    @Keep
    public static IConvert createMsctConvert(String password,String iv) {
        return new SenderCredential(password, iv);
    }

}
