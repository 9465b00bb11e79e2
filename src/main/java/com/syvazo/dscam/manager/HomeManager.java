package com.syvazo.dscam.manager;

import com.syvazo.module_home.DinHome;

/** The home the app works in: DinHome under the name the camera screens use. */
public final class HomeManager {
    private HomeManager() {
    }

    public static DinHome getInstance() {
        return DinHome.getInstance();
    }
}
