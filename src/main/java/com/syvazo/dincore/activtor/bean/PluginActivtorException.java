/*
 * Checked exception carrying an integer code and a message for a failed plugin add; the
 * one-argument constructor leaves code at 0, the same value as DEFAULT.
 */
package com.syvazo.dincore.activtor.bean;

/**
 * 当插件添加过程中抛出该异常时，表示插件添加出错
 */

public class PluginActivtorException extends Throwable {

    int code;
    String msg;
    public static int DEFAULT = 0;

    public PluginActivtorException(String msg) {
        this.msg = msg;
    }

    public PluginActivtorException(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
