/*
 * Listener added through IHome.addHomeStatusCallback, receiving home status text plus E2E
 * disconnect and P2P connect events.
 */
package com.syvazo.module_home.api;

import androidx.annotation.Keep;

@Keep
public interface IHomeCallBack {

    /**
     * HOME状相关状态回调
     *
     * @param statueInfo
     */
    @Keep
    void onMessage(String statueInfo);

    /**
     * E2E异常断开
     */
    @Keep
    void onDisconnect(String errorInfo);

    /**
     * P2P连接
     */
    @Keep
    void onConnect();
}
