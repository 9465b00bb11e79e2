/*
 * Callbacks for a client's connection lifecycle; onStop also carries a reconnect flag and an error
 * string.
 */
package com.syvazo.dssupport.msctlib.msct;

import androidx.annotation.Keep;

@Keep
public interface IMsctClientStatusCallback {

    void onConnecting();

    void onConnect();

    void onStop(boolean isReconnect,String error);

    void onTimeout();

    void onRelease();
}
