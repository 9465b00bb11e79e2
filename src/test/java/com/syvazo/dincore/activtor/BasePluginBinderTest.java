/*
 * Checks BasePluginBinder's callback bookkeeping. Adding the same callback twice still gives one
 * report per bind, removeBindCallBack stops reports, and destroyBinder drops a callback added
 * before it, so the last bindDevice reaches no one.
 */
package com.syvazo.dincore.activtor;

import static org.junit.Assert.assertEquals;

import com.syvazo.dincore.activtor.api.base.IPluginBindCallBack;
import com.syvazo.dincore.activtor.api.base.impl.BasePluginBinder;
import com.syvazo.dincore.activtor.bean.Plugin;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BasePluginBinderTest {

    @Test
    public void reportsOnceToEachCallbackUntilRemovedOrDestroyed() {
        final List<String> heard = new ArrayList<>();
        IPluginBindCallBack cb = new IPluginBindCallBack() {
            @Override
            public void onBindResult(int code, String msg) {
                heard.add(code + msg);
            }
        };
        // bindDevice is overridden to report at once, so each call tests only the dispatch to
        // callbacks; this override ignores the null plugin.
        BasePluginBinder binder = new BasePluginBinder(null) {
            @Override
            public void bindDevice(Plugin plugin) {
                callBackBindResult(1, "ok");
            }
        };
        binder.addBindCallBack(cb);
        binder.addBindCallBack(cb);
        binder.bindDevice(null);
        // One entry after two adds shows that the duplicate add was ignored.
        assertEquals(1, heard.size());
        binder.removeBindCallBack(cb);
        binder.bindDevice(null);
        binder.addBindCallBack(cb);
        binder.destroyBinder();
        binder.bindDevice(null);
        // Still one entry: neither the bind after removal nor the one after destroyBinder reached
        // the callback.
        assertEquals(1, heard.size());
    }
}
