/*
 * Receives a KCP client's decoded messages with their conv, plus exception and close events.
 */
package com.syvazo.dssupport.msctlib.kcp;

import androidx.annotation.Keep;

@Keep
public interface IKcpCallBack {
    void onMessage(int conv,byte[] msg);

    void onException(String msg);

    void onClose();

}
