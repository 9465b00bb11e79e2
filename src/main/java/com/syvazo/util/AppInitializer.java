package com.syvazo.util;

import com.syvazo.module.main.view.MainActivity;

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
}
