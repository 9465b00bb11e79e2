/*
 * Callback that gets either a created IMsctClient or an error code with a message.
 */
package com.syvazo.dssupport.msctlib.device.api;

import androidx.annotation.Keep;

import com.syvazo.dssupport.msctlib.msct.IMsctClient;

@Keep
public interface IDeviceCreateCallBack {

    void onSuccess(IMsctClient kcp);

    void onError(int code, String msg);
}
