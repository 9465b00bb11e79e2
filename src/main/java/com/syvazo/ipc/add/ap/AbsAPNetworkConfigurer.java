/*
 * Gives access-point configurers a list of connection listeners, along with connect, reconnect and
 * disconnect methods that only log, for subclasses to extend.
 */
package com.syvazo.ipc.add.ap;

import android.util.Log;

import com.syvazo.ipc.add.AbsNetworkConfigurer;

import java.util.ArrayList;

public abstract class AbsAPNetworkConfigurer extends AbsNetworkConfigurer implements APNetworkConfigurer {
    protected ArrayList<ConnectListener> connectListeners = new ArrayList<>();

    @Override
    public void connect() {
        Log.d(TAG, "connect: ");
    }

    @Override
    public void reconnect() {
        Log.d(TAG, "reconnect: ");
    }

    @Override
    public void disconnect() {
        Log.d(TAG, "disconnect: ");
    }

    @Override
    public void addConnectListener(ConnectListener listener) {
        // contains uses equals, so adding a listener already present is ignored and each listener
        // is notified once.
        if (connectListeners != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    @Override
    public void removeConnectListener(ConnectListener listener) {
        if (connectListeners != null && connectListeners.contains(listener)) {
            connectListeners.remove(listener);
        }
    }

    @Override
    public void destory() {
        // Base cleanup runs first. The listener list is then emptied but kept, so listeners can be
        // added again afterwards.
        super.destory();
        if (connectListeners != null) {
            connectListeners.clear();
        }
    }
}
