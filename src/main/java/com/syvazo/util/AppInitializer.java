package com.syvazo.util;

import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.Builder;
import com.syvazo.module.settting.ui.ModifyASKPlugsFragment;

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

    /** Opens the editor of an accessory that is not an official plug, to rename or delete it. */
    public void toModifyNotOfficalPlugsNameFragment(String name, String plugId, String subCategory) {
        Builder builder = new Builder().setName(name).setId(plugId).setType(subCategory).setAdd(false)
                .setOffical(false).setShowDelete(true).setShowwave(false);
        open(builder);
    }

    private void open(Builder builder) {
        MainActivity mainActivity = activity.get();
        if (mainActivity != null) {
            mainActivity.addCommonFragment(ModifyASKPlugsFragment.newInstance(builder));
        }
    }
}
