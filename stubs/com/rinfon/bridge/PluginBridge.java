// Stand-in for the plug-in bridge library's PluginBridge: hands out the implementation of a plug-in
// API. An installed plug-in declares its implementation as a service (META-INF/services/<API>); an
// API with none installed is answered by a proxy whose calls do nothing (and return false or null).
package com.rinfon.bridge;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

public class PluginBridge {
    private static final PluginBridge INSTANCE = new PluginBridge();
    private final Map<Class<?>, Object> plugins = new HashMap<>();

    public static PluginBridge getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T plugin(final Class<T> api) {
        Object plugin = plugins.get(api);
        if (plugin == null) {
            Iterator<T> installed = ServiceLoader.load(api, api.getClassLoader()).iterator();
            plugin = installed.hasNext() ? installed.next() : Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getDeclaringClass() == Object.class) {
                        return "equals".equals(method.getName()) ? proxy == args[0]
                                : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : api.getName();
                    }
                    Log.w("PluginBridge", "plug-in " + api.getName() + " is not installed: " + method.getName() + " ignored");
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }
            });
            plugins.put(api, plugin);
        }
        return (T) plugin;
    }
}
