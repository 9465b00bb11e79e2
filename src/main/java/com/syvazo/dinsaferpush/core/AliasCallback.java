/*
 * Callback with one success path and one failure path that carries a message string.
 */
package com.syvazo.dinsaferpush.core;

import com.syvazo.dinsaferpush.annotation.DontProguard;

@DontProguard
public interface AliasCallback {
    void onSuccess();

    void onFail(String message);
}
