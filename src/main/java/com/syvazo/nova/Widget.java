/*
 * Draws every placed instance of this widget from the widget_* preferences and turns its four
 * button taps back into broadcasts to itself. A tap arrives as ACTION_CMD, which sends the command
 * through the API and then redraws all instances with status 0 on success or 1 on any failure.
 * ACTION_UPDATE_ALL and the system's periodic update only redraw. Drawing never fetches anything,
 * so the widget shows whatever the preferences hold at that moment.
 */
package com.syvazo.nova;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.iget.m4app.R;
import com.syvazo.common.ApiProvider;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.PreferenceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home-screen widget of the current panel. MainActivity and MainMiddleFragment feed it through the
 * widget_* preferences and the com.syvazo.widget.UPDATE_ALL broadcast (extra widget_key_intent_status:
 * 1 the panel could not be loaded, 2 the language changed). Its buttons send the panel's arm,
 * home-arm, disarm and SOS commands.
 */
public class Widget extends AppWidgetProvider {
    public static final String ACTION_UPDATE_ALL = "com.syvazo.widget.UPDATE_ALL";
    public static final String ACTION_CMD = "com.syvazo.widget.CMD";
    private static final String KEY_STATUS = "widget_key_intent_status";
    private static final String KEY_CMD = "widget_key_cmd";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Letting the base class handle the broadcast first keeps the standard widget actions
        // working alongside the two custom ones, such as the system update that leads to onUpdate.
        super.onReceive(context, intent);
        if (ACTION_UPDATE_ALL.equals(intent.getAction())) {
            updateAll(context, intent.getIntExtra(KEY_STATUS, 0));
        } else if (ACTION_CMD.equals(intent.getAction())) {
            sendCmd(context, intent.getStringExtra(KEY_CMD));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // System-driven updates always pass status 0, which clears any failure text left from a
        // command.
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context, 0));
    }

    private void updateAll(Context context, int status) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, Widget.class));
        if (ids != null && ids.length > 0) {
            manager.updateAppWidget(ids, buildViews(context, status));
        }
    }

    RemoteViews buildViews(Context context, int status) {
        new PreferenceUtil(context.getApplicationContext());
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        String name = PreferenceUtil.Str("widget_current_device_name");
        // An empty device token shows the offline-device string in place of the stored name.
        if (TextUtils.isEmpty(PreferenceUtil.Str("widget_device_token"))) {
            views.setTextViewText(R.id.widget_device_name, PreferenceUtil.Str("widget_string_offline_device"));
        } else {
            views.setTextViewText(R.id.widget_device_name, name);
        }
        // Only status 1 shows the failure text; 0 and 2 both blank it, so a language change just
        // redraws the labels.
        views.setTextViewText(R.id.widget_status, status == 1 ? PreferenceUtil.Str("widget_string_fail") : "");
        bindButton(context, views, R.id.widget_arm, "widget_string_arm", "TASK_ARM");
        bindButton(context, views, R.id.widget_homearm, "widget_string_homearm", "TASK_HOMEARM");
        bindButton(context, views, R.id.widget_disarm, "widget_string_disarm", "TASK_DISARM");
        bindButton(context, views, R.id.widget_sos, "widget_string_sos", "TASK_SOS");
        return views;
    }

    private void bindButton(Context context, RemoteViews views, int id, String labelKey, String cmd) {
        String label = PreferenceUtil.Str(labelKey);
        // An empty stored label keeps the layout's own button text.
        if (!TextUtils.isEmpty(label)) {
            views.setTextViewText(id, label);
        }
        Intent intent = new Intent(context, Widget.class).setAction(ACTION_CMD).putExtra(KEY_CMD, cmd);
        // The view id serves as the request code because the four intents differ only in extras,
        // which PendingIntent matching ignores. With a single code, FLAG_UPDATE_CURRENT would give
        // every button the last command. FLAG_IMMUTABLE pins the extras.
        views.setOnClickPendingIntent(id, PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    private void sendCmd(final Context context, String cmd) {
        new PreferenceUtil(context.getApplicationContext());
        String uid = PreferenceUtil.Str("widget_uid");
        String token = PreferenceUtil.Str("widget_device_token");
        // Without a command, user id or device token nothing is sent and the widget shows the
        // failure text.
        if (TextUtils.isEmpty(cmd) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            updateAll(context, 1);
            return;
        }
        ApiProvider.getApi().getDeviceCmdCall(uid, token, MessageIdUtil.getMessageId(), cmd, false)
                .enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        // A null body, as on an HTTP error, or any status other than 1 counts as
                        // failure: a body with status 0 redraws with status 1.
                        updateAll(context, response.body() != null && response.body().getStatus() == 1 ? 0 : 1);
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        updateAll(context, 1);
                    }
                });
    }
}
