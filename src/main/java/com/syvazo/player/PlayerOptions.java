package com.syvazo.player;

/**
 * The options an IPCPlayer is built from; the same as a PlayerBuilder.
 */
public class PlayerOptions extends PlayerBuilder {
}
