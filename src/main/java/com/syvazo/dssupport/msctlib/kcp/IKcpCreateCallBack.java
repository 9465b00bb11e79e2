/*
 * Callback that gets either a created KcpClientImpl or an error code with a message.
 */
package com.syvazo.dssupport.msctlib.kcp;

import androidx.annotation.Keep;

@Keep
public interface IKcpCreateCallBack {

    void onCreate(KcpClientImpl kcp);

    void onError(int code,String msg);
}
