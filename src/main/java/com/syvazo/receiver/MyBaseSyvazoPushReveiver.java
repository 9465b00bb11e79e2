/*
 * Receives callbacks from the Syvazo push library and turns them into app actions. A fresh token
 * registers the logged-in user's uid as the push alias. Xiaomi notifications and clicks carry
 * their payload as a JSON string under the "content" extra, while FCM messages carry it as the
 * extra map itself. Each payload goes to PushUtil.handleDeviceInfo, and FCM messages are also
 * shown by showNotification. Clicks and taps open SpashActivity with the payload copied into
 * extras by createIntent. Payloads with an "img" field get a big picture loaded off the main
 * thread by BigPictureTask.
 */
package com.syvazo.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.syvazo.SyvaZoApplication;
import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.core.AliasCallback;
import com.syvazo.dinsaferpush.core.DLog;
import com.syvazo.dinsaferpush.core.SyvazoPushManager;
import com.syvazo.dinsaferpush.entity.SyvazoPushCommand;
import com.syvazo.dinsaferpush.entity.SyvazoPushMessage;
import com.syvazo.dinsaferpush.receiver.BaseSyvazoPushReceiver;
import com.syvazo.http.ByteUtils;
import com.syvazo.module.spash.SpashActivity;
import com.syvazo.push.PushUtil;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.JsonUtils;
import com.iget.m4app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBaseSyvazoPushReveiver extends BaseSyvazoPushReceiver {

    private String TAG = getClass().getSimpleName();

    @Override
    public void onToken(Context context, SyvazoPushCommand command, String result) {
        Log.d("SyvazoPush", "MyBaseSyvazoPushReveiver --> onToken: token " + result);
        // The alias is set only when the token is non-empty and a cached user with a result
        // exists. The outcome of setAlias is only logged.
        if (!TextUtils.isEmpty(result)) {
            if (CommonDataUtil.getInstance().getUser() != null && CommonDataUtil.getInstance().getUser().getResult() != null) {
                SyvazoPushManager.setAlias(CommonDataUtil.getInstance().getUser().getResult().getUid(), new AliasCallback() {
                    @Override
                    public void onSuccess() {
                        DLog.e("SyvazoPush", "setAlias --> success");
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        DLog.e("SyvazoPush", "setAlias --> onFail: " + errorMsg);
                    }
                });
            }
        }
    }

    @Override
    public void onCommandReceive(Context context, SyvazoPushCommand command) {
        Log.d("SyvazoPush", "MyBaseSyvazoPushReveiver --> onCommandReceive: " + command.toString());
    }

    @Override
    public void onNotificationReceive(Context context, SyvazoPushMessage message) {
        DLog.v("SyvazoPush", "MyBaseSyvazoPushReveiver --> onNotificationReceive: " + message.toString());
        // Only Xiaomi notifications are processed. The "content" extra must hold a JSON object
        // string; on a JSONException the payload is ignored after the stack trace is printed.
        if (PushChannel.XIAOMI.equals(message.getPushChannel())) {
            if (message.getExtra() != null) {
                String content = message.getExtra().get("content");
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    PushUtil.handleDeviceInfo(JsonUtils.getString(jsonObject, "cmdtype"), JsonUtils.getInt(jsonObject, "code"), JsonUtils.getString(jsonObject, "deviceid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onMessageReceive(Context context, SyvazoPushMessage message) {
        DLog.d("SyvazoPush", "MyBaseSyvazoPushReveiver --> onMessageReceive: " + message.toString());
        // Only FCM messages are handled. The extras map becomes the JSON payload directly, and the
        // payload stays null when there are no extras.
        if (PushChannel.FCM.equals(message.getPushChannel())) {
            JSONObject jsonObject = null;
            if (message.getExtra() != null) {
                jsonObject = new JSONObject(message.getExtra());
            }
            showNotification(context, message.getTitle(), message.getDescription(), jsonObject);
            PushUtil.handleDeviceInfo(JsonUtils.getString(jsonObject, "cmdtype"), JsonUtils.getInt(jsonObject, "code"), JsonUtils.getString(jsonObject, "deviceid"));

        }
    }

    @Override
    public void onNotificationClick(Context context, SyvazoPushMessage message) {
        DLog.d("SyvazoPush", "MyBaseSyvazoPushReveiver --> onNotificationClick: " + message.toString());
        // Only Xiaomi clicks are handled. Device state is updated first, then SpashActivity is
        // started with the same payload. A JSONException skips both steps.
        if (PushChannel.XIAOMI.equals(message.getPushChannel())) {
            if (message.getExtra() != null) {
                String content = message.getExtra().get("content");
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    PushUtil.handleDeviceInfo(JsonUtils.getString(jsonObject, "cmdtype"), JsonUtils.getInt(jsonObject, "code"), JsonUtils.getString(jsonObject, "deviceid"));
                    context.startActivity(createIntent(context, jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Never changed in the shown code, so every notification posted here, with or without a
     * picture, uses id 1000 and replaces the previous one.
     */
    private static int notificationId = 1000;

    /**
     * Builds and posts the notification for one payload. The "sound" field picks the channel id,
     * falling back to the app name, and also picks the raw sound resource. A name without a
     * matching resource gets the default sound. For example, sound "sos" with res/raw/sos uses
     * channel "sos" and that file. Without "img" the notification is posted at once; with it,
     * posting is handed to BigPictureTask. Any exception is caught and printed, and then nothing
     * is shown.
     */
    private void showNotification(Context context, String title, String content, JSONObject jsonObject) {
        String soundName = JsonUtils.getString(jsonObject, "sound");
        String imgPath = JsonUtils.getString(jsonObject, "img");
        String channelId;
        if (TextUtils.isEmpty(soundName)) {
            channelId = context.getResources().getString(R.string.app_name);
        } else {
            channelId = soundName;
        }
        int soundId = TextUtils.isEmpty(soundName) ? 0 : context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
        Uri soundUri = soundId != 0 ? Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId) : Settings.System.DEFAULT_NOTIFICATION_URI;
        NotificationManager manager = ((NotificationManager) context.getApplicationContext().
                getSystemService(Context.NOTIFICATION_SERVICE));
        // Clears every notification this app currently shows, so earlier ones disappear when a new
        // push arrives.
        manager.cancelAll();
        try {
            // Since API 26 both paths post to the channel of this sound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created on each call so that it exists before posting. On API 26
                // and later the channel's sound is the one played, not the builder's.
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        channelId, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                notificationChannel.enableLights(true);
                notificationChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                manager.createNotificationChannel(notificationChannel);
            }
            if (TextUtils.isEmpty(imgPath)) {
                Notification notification;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification = new Notification.Builder(context, channelId)
                            .setAutoCancel(true)
                            .setContentTitle(title)
                            .setContentText(content)
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setContentIntent(createPendingIntent(context, jsonObject))
                            .setSmallIcon(R.mipmap.icon_notification_tran_bg)
                            .setColorized(true)
                            .setWhen(System.currentTimeMillis())
                            .setChannelId(channelId)
                            .build();
                } else {

                    // Below API 26 there are no channels, so the sound is set on the builder
                    // instead.
                    Notification.Builder builder = new Notification.Builder(context)
                            .setAutoCancel(true)
                            .setContentTitle(title)
                            .setContentText(content)
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setContentIntent(createPendingIntent(context, jsonObject))
                            .setWhen(System.currentTimeMillis())
                            .setSound(soundUri);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) builder.setSmallIcon(R.mipmap.icon_notification_tran_bg);
                    else builder.setSmallIcon(R.mipmap.ic_launcher);
                    notification = builder.build();
                }
                // Replaces all flags with FLAG_AUTO_CANCEL alone, so tapping the notification
                // removes it.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                manager.notify(notificationId, notification);

            } else {
                // The "img" value is appended to a fixed base address and passed to
                // ByteUtils.privateDownloadUrlWithDeadline. Its result is the address the task
                // downloads.
                String filePath = ByteUtils.privateDownloadUrlWithDeadline("http://s.doorbell.example/" + imgPath);
                Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(title);
                bigPictureStyle.setSummaryText(content);

                Notification.Builder builder = new Notification.Builder(context)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setContentIntent(createPendingIntent(context, jsonObject))
                        .setWhen(System.currentTimeMillis())
                        .setSound(soundUri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) builder.setSmallIcon(R.mipmap.icon_notification_tran_bg);
                else builder.setSmallIcon(R.mipmap.ic_launcher);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setChannelId(channelId);
                }
                // The task runs after onMessageReceive has returned, so it holds the application
                // context rather than the receiver's context. No notification appears until the
                // image load ends.
                new BigPictureTask(SyvaZoApplication.getAppContext(), builder, filePath, bigPictureStyle).execute(new String[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A raw AsyncTask. doInBackground downloads imageUrl synchronously with ImageLoader on a
     * worker thread. onPostExecute then runs on the main thread, sets the image as the big picture
     * and posts the builder's notification under notificationId.
     */
    class BigPictureTask extends AsyncTask {

        Context ctx;
        Notification.Builder builder;
        String imageUrl;
        Notification.BigPictureStyle style;

        public BigPictureTask(Context context, Notification.Builder builder, String imageUrl, Notification.BigPictureStyle style) {
            this.ctx = context;
            this.builder = builder;
            this.imageUrl = imageUrl;
            this.style = style;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The execute arguments are a String[], so the cast holds, but loadBitmap reads only
            // the imageUrl field.
            return loadBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            showPicture((Bitmap) object);
        }

        protected Bitmap loadBitmap(String... strings) {
            return ImageLoader.getInstance().loadImageSync(imageUrl);
        }


        /**
         * Runs on the main thread. Any exception while building or posting is printed, and then no
         * notification is shown.
         */
        protected void showPicture(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                NotificationManager manager = ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
                Notification.BigPictureStyle style = this.style.bigPicture(bitmap);
                builder.setStyle(style);
                Notification notification = builder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                manager.notify(notificationId, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies payload fields into the same extra keys FCMPushActivity uses, plus "img" and
     * "ipc_id". "code" becomes an int, and "description" fills both the alert key and "message".
     * FLAG_ACTIVITY_NEW_TASK is needed because onNotificationClick starts the activity from a
     * receiver context, not from an activity.
     */
    private Intent createIntent(Context context, JSONObject jsonObject) {
        Intent intent = new Intent(context, SpashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("deviceid", JsonUtils.getString(jsonObject, "deviceid"));
        intent.putExtra("cmdtype", JsonUtils.getString(jsonObject, "cmdtype"));
        intent.putExtra("sound", JsonUtils.getString(jsonObject, "sound"));
        intent.putExtra("devicename", JsonUtils.getString(jsonObject, "devicename"));
        intent.putExtra("code", JsonUtils.getInt(jsonObject, "code"));
        intent.putExtra("img", JsonUtils.getString(jsonObject, "img"));
        intent.putExtra("cn.jpush.android.ALERT", JsonUtils.getString(jsonObject, "description"));
        intent.putExtra("pluginname", JsonUtils.getString(jsonObject, "pluginname"));
        intent.putExtra("pluginid", JsonUtils.getString(jsonObject, "pluginid"));
        intent.putExtra("category", JsonUtils.getString(jsonObject, "category"));
        intent.putExtra("subcategory", JsonUtils.getString(jsonObject, "subcategory"));
        intent.putExtra("id", JsonUtils.getString(jsonObject, "id"));
        intent.putExtra("ipcname", JsonUtils.getString(jsonObject, "ipcname"));
        intent.putExtra("ipc_id", JsonUtils.getString(jsonObject, "ipc_id"));
        intent.putExtra("message", JsonUtils.getString(jsonObject, "description"));
        return intent;
    }

    private PendingIntent createPendingIntent(Context context, JSONObject jsonObject) {
        // A random request code gives each PendingIntent its own identity, so FLAG_UPDATE_CURRENT
        // does not overwrite the extras of an earlier notification's intent.
        return PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), createIntent(context, jsonObject), PendingIntent.FLAG_UPDATE_CURRENT);

    }
}
