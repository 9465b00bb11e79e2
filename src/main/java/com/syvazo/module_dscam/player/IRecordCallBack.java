/*
 * Callback pair for recording results: success, or an error message.
 */
package com.syvazo.module_dscam.player;

import androidx.annotation.Keep;

@Keep
public interface IRecordCallBack {

    void onSuccess();

    void onError(String msg);
}
