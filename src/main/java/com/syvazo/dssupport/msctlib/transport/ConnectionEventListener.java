package com.syvazo.dssupport.msctlib.transport;

/** Events of the shared UDP transport. */
public interface ConnectionEventListener {
    void onConnenct();

    void onDisconnect(String msg);

    void onReconnect();
}
