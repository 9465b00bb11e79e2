package com.syvazo.dscam.storage;

import com.syvazo.config.StoragePaths;

import java.io.File;

/** The camera screens' folders: the app's picture folder (StoragePaths) and two beside it. */
public class LocalStorageConfig {
    private static final LocalStorageConfig INSTANCE = new LocalStorageConfig();

    public static LocalStorageConfig getInstance() {
        return INSTANCE;
    }

    public String getImageFolder() {
        return StoragePaths.getInstance().getImageFolder();
    }

    /** Prefix of the app's own pictures (camera covers go under it + ".ipc"). */
    public String getAppImageFolder() {
        return sibling("app_image");
    }

    /** Downloaded motion-event recordings, one folder per event. */
    public String getRecordEventFolder() {
        return sibling("record_event");
    }

    private String sibling(String name) {
        File dir = new File(new File(getImageFolder()).getParentFile(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
