package com.syvazo.player;

/**
 * Player state shared by the playback screens; playMode 3 is the mode that takes no progress updates.
 */
public class PlayerConstants {
    public static int playMode = 0;
}
