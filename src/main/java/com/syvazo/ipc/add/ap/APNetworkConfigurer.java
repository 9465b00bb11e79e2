/*
 * Extends the configurer contract for a device reached through its own access point: connecting,
 * reconnecting and disconnecting, plus listeners told of state changes, success and failure.
 */
package com.syvazo.ipc.add.ap;

import com.syvazo.ipc.add.NetworkConfigurer;

public interface APNetworkConfigurer extends NetworkConfigurer
{
    /*
     * 连接到模块的AP网络
     * */
    void connect();

    /*
     * 重新连接AP网络
     * */
    void reconnect();

    /*
     * 断开与Module的AP链接
     * */
    void disconnect();

    /*
     * 添加AP监听器
     * */
    void addConnectListener(ConnectListener listener);

    /*
     * 移除AP监听器
     * */
    void removeConnectListener(ConnectListener listener);

    interface ConnectListener
    {
        void onConnectStateChange(int state);

        void onConnectSuccess();

        void onConnectFail(int reson);
    }
}
