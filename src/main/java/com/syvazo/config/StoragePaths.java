package com.syvazo.config;

import java.io.File;

/** Folders the app keeps files in, under the cache folder given at start. */
public class StoragePaths {
    private static final StoragePaths INSTANCE = new StoragePaths();
    private String root = System.getProperty("java.io.tmpdir");

    public static StoragePaths getInstance() {
        return INSTANCE;
    }

    public void init(String cacheDir) {
        root = cacheDir;
    }

    /** Folder of saved pictures (snapshots, avatars), ending with a separator. */
    public String getImageFolder() {
        return folder("image");
    }

    /** Folder of the downloaded plugin bundle (main.jsbundle), ending with a separator. */
    public String getDinnetRnFolder() {
        return folder("dinnet_rn");
    }

    private String folder(String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
