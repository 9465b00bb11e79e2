/*
 * A WorkManager Worker. Its doWork logs, asks to run in the foreground behind an ongoing,
 * low-priority service notification, then reports success. buildForegroundInfo registers a
 * notification channel named after the app's name resource, builds the notification on that
 * channel, and pairs it with a fixed id in a ForegroundInfo.
 */
package com.syvazo.module;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;
import androidx.work.ForegroundInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.iget.m4app.R;

import com.syvazo.util.LogUtil;

public class WebSocketWorker extends Worker {
    private Context context;
    /**
     * The same id is used on every run, so each foreground notification reuses one notification
     * slot instead of adding a new one.
     */
    private int notificationId = 798;

    public WebSocketWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    private ForegroundInfo buildForegroundInfo() {
        // The channel id comes from the app_name string resource, so the channel is keyed to that
        // resource's text.
        String channelId = context.getResources().getString(R.string.app_name);
        // IMPORTANCE_NONE creates a channel whose notifications the system does not show.
        // Registering an id that already exists does not add a second channel.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, "My Background Service", NotificationManager.IMPORTANCE_NONE);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);

        // An ongoing notification with an empty title, marked as a service, at minimum priority.
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.icon_notification_tran_bg)
                .setContentTitle("")
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        return new ForegroundInfo(notificationId, notification);
    }

    @Override
    public Result doWork() {
        LogUtil.e("WebSocketWorker", "doWork");
        // Builds a fresh ForegroundInfo on each run, re-registering the channel every time.
        setForegroundAsync(buildForegroundInfo());
        // Reports success straight away; this worker does nothing beyond logging and the
        // foreground request.
        return Result.success();
    }
}
