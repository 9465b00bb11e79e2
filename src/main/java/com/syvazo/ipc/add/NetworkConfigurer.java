package com.syvazo.ipc.add;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Extends Parcelable and Serializable so an implementation can travel in a Bundle or Intent extra.
 * The callbacks are Serializable for the same reason.
 */
public interface NetworkConfigurer extends Parcelable, Serializable
{

    /*
     * 设置配置参数
     * */
    void setConfigParms(Context context, Bundle bundle);

    /*
     * 设置需要配置的WiFi SSID
     * */
    void setWifiSSID(String ssid);

    /*
     * 获取需要配置的WiFi SSID
     * */
    String getWifiSSID();

    /*
     * 设置WiFi密码
     * */
    void setWifiPWD(String passwd);

    /*
     * 获取WiFi密码
     * */
    String getWifiPWD();

    /*
     * 设置WiFi其他额外的数据
     * */
    void setWifiExtra(Object data);

    /*
     * 获取WiFi其他额外的数据
     * */
    Object getWifiExtra();
    /*
     * 设置配网结果监听
     * */
    void setOnConfigNetworkCallback(OnConfigNetworkCallback callback);

    /*
     * 移除配网结果监听
     * */
    void removeOnConfigNetworkCallback(OnConfigNetworkCallback callback);

    /*
     * 获取WiFi列表
     * */
    void getWifiList(GetWifiListCallback callback);

    /*
     * 开始配网
     * */
    void startConfig();

    /*
     * 开始配网
     * timeout: 配网超时时长, 毫秒
     * */
    void startConfig(long timeout);

    /*
     * 停止配网
     * */
    void stopConfig();

    /*
     * 销毁
     * */
    void destory();

    interface OnConfigNetworkCallback extends Serializable
    {
        void onConfigNetworkSuccess();

        void onConfigNetworkFail();

        void receiveData(Object... data);
    }

    interface GetWifiListCallback<T> extends Serializable
    {
        /**
         * displayNames and infos are parallel lists. ZaltaTecNetworkConfigurer adds to both in the
         * same order, so index i in one matches index i in the other.
         */
        void onGetWifiListSuccess(List<String> displayNames, List<T> infos);

        void onGetWifiListFail();
    }

    interface OnConfigListener extends Serializable
    {
        void onConfigSuccess();
        void onConfigFail();
    }
}
