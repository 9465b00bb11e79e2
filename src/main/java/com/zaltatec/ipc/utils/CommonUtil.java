package com.zaltatec.ipc.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON commands the camera understands and reads fields out of its replies. Every
 * command is {"pro": name, "cmd": number, "user", "pwd", ...}; the reply carries the same cmd and
 * a "result" (0 or more is success). Getters and setters of one setting go in pairs (107/108 alarm,
 * 121/122 record schedule), and list replies use indexed keys ("ssid[0]", "name[0]", ...).
 */
public class CommonUtil {

    private static JSONObject base(String pro, int cmd, String user, String pwd) {
        JSONObject o = new JSONObject();
        try {
            o.put("pro", pro);
            o.put("cmd", cmd);
            o.put("user", user);
            o.put("pwd", pwd);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static String command(String pro, int cmd, String user, String pwd, Object... keyValues) {
        JSONObject o = base(pro, cmd, user, pwd);
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                o.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o.toString();
    }

    /** Camera parameters; the reply (101) carries video_mode, mirror_mode and IPaddress. */
    public static String SHIX_getCameraParms(String user, String pwd) {
        return command("get_parms", 101, user, pwd);
    }

    // Image orientation (cmd 102): mirror_mode 0 none, 1 mirror, 2 flip, 3 both, as 101 reports it.
    public static String SHIX_Control_CanFlipMirror(String user, String pwd) {
        return command("set_parms", 102, user, pwd, "mirror_mode", 0);
    }

    public static String SHIX_Control_Mirror(String user, String pwd) {
        return command("set_parms", 102, user, pwd, "mirror_mode", 1);
    }

    public static String SHIX_Control_Flip(String user, String pwd) {
        return command("set_parms", 102, user, pwd, "mirror_mode", 2);
    }

    public static String SHIX_Control_FlipMirror(String user, String pwd) {
        return command("set_parms", 102, user, pwd, "mirror_mode", 3);
    }

    // Pan/tilt (cmd 103): a move runs until "stop" is sent.
    private static String control(String user, String pwd, String type) {
        return command("control_move", 103, user, pwd, "type", type);
    }

    public static String SHIX_Control_Left(String user, String pwd) {
        return control(user, pwd, "left");
    }

    public static String SHIX_Control_Rigth(String user, String pwd) {
        return control(user, pwd, "right");
    }

    public static String SHIX_Control_Up(String user, String pwd) {
        return control(user, pwd, "up");
    }

    public static String SHIX_Control_Down(String user, String pwd) {
        return control(user, pwd, "down");
    }

    public static String SHIX_Control_Stop(String user, String pwd) {
        return control(user, pwd, "stop");
    }

    /** Account change (106): the new account goes in user[0]/pwd[0] and the reply echoes them. */
    public static String editUsersParms(String user, String pwd, String oldUser, String newUser, String newPwd) {
        return command("set_user", 106, user, pwd, "olduser", oldUser, "user[0]", newUser, "pwd[0]", newPwd);
    }

    /** Alarm settings of the given type (107); AlarmConfig.toJson writes them back (108). */
    public static String getAlarmParms(String user, String pwd, String alarmType) {
        return command("get_alarm", 107, user, pwd, "alarm_type", alarmType);
    }

    /** SD card (109): status (1 = card present), total_size and free_size in MB. */
    public static String getSDParms(String user, String pwd) {
        return command("get_sd", 109, user, pwd);
    }

    public static String formatSDParms(String user, String pwd) {
        return command("format_sd", 110, user, pwd);
    }

    // Two-way audio (111/112) around pPPPStartTalk/pPPPStopTalk.
    public static String SHIX_StartTalk(String user, String pwd) {
        return command("start_talk", 111, user, pwd);
    }

    public static String SHIX_StopTalk(String user, String pwd) {
        return command("stop_talk", 112, user, pwd);
    }

    /** Wi-Fi scan (113): count, then ssid[i], signal[i], encryption[i]. */
    public static String scanWifi(String user, String pwd) {
        return command("scan_wifi", 113, user, pwd);
    }

    /** Joins the camera to a network (114); encryption as the scan reported it. */
    public static String SHIX_SetWifi(String user, String pwd, String ssid, String wifiPwd, int encryption) {
        return command("set_wifi", 114, user, pwd, "ssid", ssid, "password", wifiPwd, "encryption", encryption);
    }

    /** Days with recordings (115): count, then date[i] as yyyy-MM-dd. */
    public static String SHIX_Record_day(String user, String pwd, int chno) {
        return command("get_record_day", 115, user, pwd, "chno", chno);
    }

    /** Recordings between two "yyyy-MM-dd HH:mm:ss" times (116): count, then name[i]. */
    public static String SHIX_GetVideoFiles(String user, String pwd, String startTime, String endTime) {
        return command("get_record_file", 116, user, pwd, "start_time", startTime, "end_time", endTime);
    }

    // Playback of recordings (117 start at a time, 118 stop; 118 with result -1 also reports the end).
    public static String SHIX_StartVideoFiles(String user, String pwd, String time) {
        return command("start_playback", 117, user, pwd, "time", time, "offset", 0);
    }

    public static String SHIX_StartVideoOffset(String user, String pwd, String time) {
        return command("start_playback", 117, user, pwd, "time", time, "offset", 1);
    }

    public static String SHIX_StopVideoFiles(String user, String pwd) {
        return command("stop_playback", 118, user, pwd);
    }

    /** Record schedule (121); the app writes it with cmd 122. */
    public static String SHIX_GetVideoRecordParms(String user, String pwd) {
        return command("get_videorecord", 121, user, pwd, "chno", 0);
    }

    /**
     * Date and time (126): timezone is minus the UTC offset in minutes (UTC+8 is -480), time is the
     * epoch in seconds, type says why it is set ("sync", "settime").
     */
    public static String SHIX_SetDateParms(String user, String pwd, int timezone, int time, String type) {
        return command("set_datetime", 126, user, pwd, "timezone", timezone, "time", time, "type", type);
    }

    /** The int under key, or def when it is missing or not a number. */
    public static int jasonPaseInt(JSONObject json, String key, int def) {
        return json.optInt(key, def);
    }

    /** The string under key, or null when it is missing. */
    public static String jasonPaseString(JSONObject json, String key) {
        return json.has(key) ? json.optString(key) : null;
    }
}
