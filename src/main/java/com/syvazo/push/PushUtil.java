/*
 * Shared push handling. createNotificationChannel registers the fixed notification channels.
 * handleDeviceInfo reacts to a push command by reading the stored login JSON and posting EventBus
 * events. For reset or contact-removal commands it also clears the Tuya login flag and deletes the
 * matching device from the cached user. handleDeviceInfo does nothing until a user has been stored
 * under "user_key".
 */
package com.syvazo.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.model.DeviceOnlineEvent;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.SelfTestEvent;
import com.syvazo.model.UserDeviceListChangeEvent;
import com.syvazo.util.Logger;
import com.syvazo.util.PreferenceUtil;
import com.tuya.smart.sdk.TuyaUser;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@Keep
public class PushUtil{
    /**
     * Maps a push channel to an integer type: XIAOMI gives 3, while FCM, null and every other
     * channel give 1.
     */
    private static int getPushTypeByPushChannel(PushChannel pushChannel){
        if (pushChannel == null){
            return 1;
        }
        if (pushChannel == PushChannel.FCM){
            return 1;
        }else if (pushChannel == PushChannel.XIAOMI){
            return 3;
        }
        else{
            return 1;
        }
    }

    /**
     * Works only on API 26 and later. It creates one high-importance channel per name, with id,
     * name and description all equal to that name. The receiver's showNotification uses a sound
     * name as the channel id, so a push whose sound is one of these names posts to the matching
     * channel.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel;
            ArrayList<String> channelNames = new ArrayList<>();
            channelNames.add("sos");
            channelNames.add("status_message");
            channelNames.add("system_message");
            NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
            for (String name : channelNames) {
                // getIdentifier returns 0 when no raw resource has this name; such a channel gets
                // the default notification sound.
                int soundId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
                Uri soundUri = soundId != 0 ? Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId) : Settings.System.DEFAULT_NOTIFICATION_URI;
                mChannel = new NotificationChannel(name, name, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(name);
                mChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                mNotificationManager.createNotificationChannel(mChannel);
            }

        }

    }

    /**
     * cmdtype chooses the action. "TASK_ARM" posts a SelfTestEvent. "RESET_DEVICE", or
     * "UPDATE_CONTACT" with code 1, removes the device whose id equals uid. "ONLINE_STATE" posts a
     * DeviceOnlineEvent. Other types do nothing.
     */
    public static void handleDeviceInfo(String cmdtype, int code, String uid) {
        String userJson = PreferenceUtil.SGet("user_key");
        if (!TextUtils.isEmpty(userJson)) {
            LoginResponse userDetail = JSON.parseObject(userJson, LoginResponse.class);
            if ("TASK_ARM".equals(cmdtype)) {
                EventBus.getDefault().post((new SelfTestEvent(SelfTestEvent.PUSH_TASK)));
            }
            if (!TextUtils.isEmpty(cmdtype)) {
                if (cmdtype.equals("RESET_DEVICE") || (cmdtype.equals("UPDATE_CONTACT") && code == 1)) {
                    Logger.i("TAG", "设备重置，清除涂鸦登录标记");
                    // Logs out of Tuya only when both the SDK session and the app's own flag say a
                    // login exists. The flag is deleted either way.
                    if (TuyaUser.getUserInstance().isLogin() && PreferenceUtil.Bool("is_tuya_login")) {
                        Logger.i("TAG", "成功清除");
                        TuyaUser.getUserInstance().logout(null);
                    }
                    PreferenceUtil.Delete("is_tuya_login");
                    //设备删除，更新本地数据
                    for (int i = 0; i < userDetail.getResult().getDevice().size(); i++) {
                        if (userDetail.getResult().getDevice().get(i).getDeviceid().equals(uid)) {
                            // Keeps the saved index pointing at the same device after the removal.
                            // With current_device 3, removing index 1 stores 2, removing index 3
                            // resets it to 0, and removing index 5 leaves 3.
                            int currentDevice = PreferenceUtil.Num("current_device");
                            if (i == currentDevice) {
                                PreferenceUtil.Put("current_device", 0);
                            } else if (i < currentDevice) {
                                PreferenceUtil.Put("current_device", currentDevice - 1);
                            }
                            userDetail.getResult().getDevice().remove(i);
                            com.syvazo.util.CommonDataUtil.getInstance().setUser(userDetail);
                            PreferenceUtil.SPut("user_key", userDetail);
                            EventBus.getDefault().post((new UserDeviceListChangeEvent()));
                            // Stops after the first match, because the loop index no longer lines
                            // up once the list has shrunk.
                            break;
                        }
                    }
                } else if (cmdtype.equals("ONLINE_STATE")) {
                    EventBus.getDefault().post((new DeviceOnlineEvent()));
                }
            }

        }
    }
}
