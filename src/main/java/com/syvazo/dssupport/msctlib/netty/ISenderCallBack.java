/*
 * Receives one sender's connection events and each response dispatched to it.
 */
package com.syvazo.dssupport.msctlib.netty;

import androidx.annotation.Keep;

import com.syvazo.dssupport.msctlib.msct.MsctResponse;

@Keep
public interface  ISenderCallBack {

    void onConnenct();

    void onDisconnect(String msg);

    void onReconnect();

    void onReceive(MsctResponse response);

}
