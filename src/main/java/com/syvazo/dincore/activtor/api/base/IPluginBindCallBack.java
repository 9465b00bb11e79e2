/*
 * Receives one bind outcome as a numeric code and a message.
 */
package com.syvazo.dincore.activtor.api.base;

import androidx.annotation.Keep;

@Keep
public interface IPluginBindCallBack {

    void onBindResult(int code, String msg);

}
