package com.syvazo.util;

import android.content.res.Resources;

import com.iget.m4app.R;
import com.syvazo.SyvaZoApplication;

/**
 * Texts and icons of the smart button's scenes and press types (SmartButtonSceneFragment,
 * SmartButtonSceneEditFragment, SmartButtonSceneItem). Scene types: 0 the alarm (arm, home arm,
 * disarm, SOS), 1 ring the doorbell (music and volume instead of commands), 2 a smart plug,
 * 3 a relay, 4 a Wi-Fi bulb. Press types: 0 single, 1 double, 2 long.
 */
public class SceneResources {
    private static final int[] SCENE_DES = {R.string.smart_button_scene_alarm, R.string.smart_button_scene_doorbell,
            R.string.smart_button_scene_plug, R.string.smart_button_scene_relay, R.string.smart_button_scene_bulb};
    private static final int[] SCENE_ICONS = {R.drawable.icon_smartbtn_scene_alarm, R.drawable.icon_smartbtn_scene_doorbell,
            R.drawable.icon_smartbtn_scene_plug, R.drawable.icon_smartbtn_scene_relay, R.drawable.icon_smartbtn_scene_bulb};
    private static final int[][] SCENE_CMDS = {
            {R.string.smart_button_cmd_arm, R.string.smart_button_cmd_homearm, R.string.smart_button_cmd_disarm, R.string.smart_button_cmd_sos},
            {R.string.smart_button_ring_doorbell},
            {R.string.smart_plugin_on, R.string.smart_plugin_off},
            {R.string.smart_button_cmd_up, R.string.smart_button_cmd_stop, R.string.smart_button_cmd_down},
            {R.string.smart_plugin_on, R.string.smart_plugin_off}};
    private static final int[] ACTION_DES = {R.string.scene_action_single_click, R.string.scene_action_double_click, R.string.scene_action_long_click};
    private static final int[] ACTION_ICONS = {R.drawable.icon_smartbtn_action_single, R.drawable.icon_smartbtn_action_double,
            R.drawable.icon_smartbtn_action_long};
    private static final int[] VOLUMES = {R.string.smart_button_volume_low, R.string.smart_button_volume_medium, R.string.smart_button_volume_high};
    /** How many tunes the doorbell offers. */
    private static final int MUSIC_COUNT = 5;

    private static Resources res() {
        return SyvaZoApplication.getAppContext().getResources();
    }

    private static int pick(int[] ids, int index) {
        return index >= 0 && index < ids.length ? ids[index] : 0;
    }

    private static String[] texts(int[] ids) {
        String[] out = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            out[i] = res().getString(ids[i]);
        }
        return out;
    }

    public static String[] getDoorbellMusics() {
        String[] out = new String[MUSIC_COUNT];
        for (int i = 0; i < MUSIC_COUNT; i++) {
            out[i] = res().getString(R.string.smart_button_doorbell_music) + " " + (i + 1);
        }
        return out;
    }

    public static String[] getDoorbellVolumes() {
        return texts(VOLUMES);
    }

    /** The commands a scene can send; none for an unknown scene. */
    public static String[] getCmdsBySceneType(int sceneType) {
        return sceneType >= 0 && sceneType < SCENE_CMDS.length ? texts(SCENE_CMDS[sceneType]) : new String[0];
    }

    public static int getSceneDesResId(int sceneType) {
        return pick(SCENE_DES, sceneType);
    }

    public static int getSceneIconResId(int sceneType) {
        return pick(SCENE_ICONS, sceneType);
    }

    public static int getActionIconResId(int actionType) {
        return pick(ACTION_ICONS, actionType);
    }

    /** 0 when the press type has no text. */
    public static int getActionDesResId(int actionType) {
        return pick(ACTION_DES, actionType);
    }
}
