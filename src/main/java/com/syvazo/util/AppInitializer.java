package com.syvazo.util;

import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.Builder;
import com.syvazo.module.settting.ui.ModifyASKPlugsFragment;
import com.syvazo.module.settting.ui.RelayControlFragment;
import com.syvazo.module.settting.ui.SmartButtonSceneFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Set up by MainActivity when it is created: keeps that activity so that screens without one
 * at hand can open their next page through it.
 */
public class AppInitializer {
    private static AppInitializer instance;

    private final WeakReference<MainActivity> activity;

    private AppInitializer(MainActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static void init(MainActivity activity) {
        instance = new AppInitializer(activity);
    }

    public static AppInitializer getInstance() {
        return instance;
    }

    /** Opens the accessory editor for a scanned or listed plug: data is its code JSON, which is also its id. */
    public void toModifyPlugsNameFragment(String name, String data, boolean isAdd, boolean isOffical) {
        Builder builder = new Builder().setName(name).setId(data).setData(data).setAdd(isAdd)
                .setOffical(isOffical).setShowDelete(!isAdd).setShowwave(false);
        open(builder);
    }

    /**
     * A tap on a row of the accessory list: a relay (sub category "12") opens its up/stop/down page,
     * a smart button ("3B") its scenes and press actions;
     * any other accessory its editor, to rename or delete it, a siren ("21", "22") with its test and
     * settings. The editor's data is the accessory's id, sendid, stype, advancesetting and lighteffect.
     */
    public void toModifyNotOfficalPlugsNameFragment(String name, String plugId, String subCategory, String advanceSetting, boolean lightEffect) {
        MainActivity mainActivity = activity.get();
        if ("12".equals(subCategory) && mainActivity != null) {
            mainActivity.addCommonFragment(RelayControlFragment.newInstance(0, name, plugId, plugId, subCategory));
            return;
        }
        if ("3B".equals(subCategory) && mainActivity != null) {
            mainActivity.addCommonFragment(SmartButtonSceneFragment.newInstance());
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("id", plugId).put("sendid", plugId).put("stype", subCategory).put("advancesetting", advanceSetting).put("lighteffect", lightEffect);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean siren = "21".equals(subCategory) || "22".equals(subCategory);
        Builder builder = new Builder().setName(name).setId(plugId).setType(subCategory).setAdd(false)
                .setOffical(false).setShowDelete(true).setShowwave(false).setData(data)
                .setShowSiren(siren).setShowSirenTest(siren);
        open(builder);
    }

    private void open(Builder builder) {
        MainActivity mainActivity = activity.get();
        if (mainActivity != null) {
            mainActivity.addCommonFragment(ModifyASKPlugsFragment.newInstance(builder));
        }
    }
}
