/*
 * Serializable value holder for one plugin. The ID is set at construction, while the scanned QR
 * label, display name, type name and raw source data are filled in through setters. toString
 * prints every field and shows null for any field not yet set.
 */
package com.syvazo.dincore.activtor.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 插件概念的实体
 */
@Keep
public class Plugin implements Serializable {

    /**
     * 插件ID
     */
    private String pluginID;
    /**
     * 二维码原始label
     */
    private String qrCode;
    /**
     * 插件名称
     */
    private String pluginName;
    /**
     * 插件类型名
     */
    private String pluginTypeName;

    /**
     * 原始数据
     */
    private String sourceData;

    /**
     * Only the ID is required; the other fields start as null.
     */
    public Plugin(String pluginID) {
        this.pluginID = pluginID;
    }

    public String getPluginID() {
        return pluginID;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginTypeName() {
        return pluginTypeName;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getSourceData() {
        return sourceData;
    }

    public void setPluginID(String pluginID) {
        this.pluginID = pluginID;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setPluginTypeName(String pluginTypeName) {
        this.pluginTypeName = pluginTypeName;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }

    /**
     * Each value is wrapped in single quotes, and null is concatenated as text, e.g.
     * Plugin{pluginID='p1', qrCode='null', pluginName='null', ...} when only the ID is set.
     */
    @Override
    public String toString() {
        return "Plugin{" +
                "pluginID='" + pluginID + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", pluginName='" + pluginName + '\'' +
                ", pluginTypeName='" + pluginTypeName + '\'' +
                ", sourceData='" + sourceData + '\'' +
                '}';
    }
}
