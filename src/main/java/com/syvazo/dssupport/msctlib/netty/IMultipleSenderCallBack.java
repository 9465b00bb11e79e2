/*
 * Receives connect, disconnect and reconnect events for the shared transport.
 */
package com.syvazo.dssupport.msctlib.netty;

import androidx.annotation.Keep;

@Keep
public interface  IMultipleSenderCallBack {

    void onConnenct();

    void onDisconnect(String msg);

    void onReconnect();
}
