package com.syvazo.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rinfon.apis.WidgetPluginApi;
import com.syvazo.plugin.widget.net.PluginApi;
import com.syvazo.plugin.widget.util.AppInfo;
import com.syvazo.plugin.widget.view.base.HostActivity;

/**
 * The smart widget's side of WidgetPluginApi (declared in META-INF/services, where PluginBridge
 * finds it): takes over what the app hands it and opens the widget's host.
 */
public class WidgetPluginImpl implements WidgetPluginApi {
    @Override
    public void start(Context context, WidgetConfig config) {
        AppInfo.getInstance().init(config);
        PluginApi.init();
        Intent intent = new Intent(context, HostActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
