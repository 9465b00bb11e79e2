/*
 * Callbacks through which a record player reports its progress and lifecycle stages to a listener.
 */
package com.syvazo.module_dscam.record;

import androidx.annotation.Keep;

@Keep
public interface IRecordPlayerStatusListener {

    public void onUpdate(int size, int curr, int buffer);

    public void onStart();

    public void onStop();

    public void onError(int code, String msg);

    public void onPrepared();

    public void onCompletion();

    public void onRelease();
}
