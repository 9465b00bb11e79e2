package com.syvazo.dincore.activtor.api.base;

import androidx.annotation.Keep;

import java.util.Map;

import plugin.PluginScanCallBack;

/**
 * 插件类产品扫描者
 * 所有插件类产品的扫描者须实现本接口
 */
@Keep
public interface IPluginScanner {

    /**
     * 从config中获取homeId的key
     * 当你需要自定义扫描Scanner时，请使用该key
     */
    String HOME_ID = "home_id";

    /**
     * Scan results arrive only through these callbacks, since scan itself returns nothing. Remove
     * with the same instance that was added.
     */
    void addScanCallBack(PluginScanCallBack iBleCallBack);

    void destroyScanner();

    void removeScanCallBack(PluginScanCallBack iBleCallBack);

    /**
     * 开始扫描
     *
     * @param mac  扫描对象的mac地址
     * @param name 扫描对象的名字
     * @param config 扫描时的一些配置
     *
     * home_id [string]: 对应的家庭id
     */
    void scan(String mac, String name, Map<String, Object> config);
}
