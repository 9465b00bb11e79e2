/*
 * Base for plugin binders: keeps a duplicate-free list of bind callbacks, broadcasts results to
 * them through callBackBindResult, and clears them in destroyBinder. Subclasses supply bindDevice
 * and call callBackBindResult when a bind finishes. configBinder and stop do nothing unless
 * overridden.
 */
package com.syvazo.dincore.activtor.api.base.impl;

import android.content.Context;

import androidx.annotation.Keep;

import com.syvazo.dincore.activtor.api.base.IPluginBindCallBack;
import com.syvazo.dincore.activtor.bean.Plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import plugin.PluginBinder;

@Keep
public abstract class BasePluginBinder implements PluginBinder {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    /**
     * A callback is stored at most once, because addBindCallBack checks contains before adding.
     */
    private final List<IPluginBindCallBack> callBackList = new ArrayList<>();

    public BasePluginBinder(Context context) {
        this.mContext = context;
    }

    @Override
    public void addBindCallBack(IPluginBindCallBack callBack) {
        if (callBackList.contains(callBack)) return;
        callBackList.add(callBack);
    }

    @Override
    public void configBinder(Map<String, Object> config) {

    }

    /**
     * Callbacks are notified in registration order.
     */
    protected void callBackBindResult(int code, String msg) {
        for (IPluginBindCallBack callBack : callBackList) {
            callBack.onBindResult(code, msg);
        }
    }

    @Override
    public void destroyBinder() {

        // After this call, no earlier callback hears about further results.
        callBackList.clear();

    }

    @Override
    public abstract void bindDevice(Plugin plugin);

    @Override
    public void removeBindCallBack(IPluginBindCallBack callBack) {

        if(!callBackList.contains(callBack)) return;
        callBackList.remove(callBack);

    }
    @Override
    public void stop() {
    }
}
