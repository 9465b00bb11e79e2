// Replaces the plug-in bridge library's WidgetPluginApi: the API of the smart-widget plug-in.
package com.rinfon.apis;

import android.content.Context;

import com.syvazo.plugin.widget.WidgetConfig;

public interface WidgetPluginApi {
    void start(Context context, WidgetConfig config);
}
