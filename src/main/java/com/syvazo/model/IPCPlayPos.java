package com.syvazo.model;

/**
 * The position a recording being played has reached.
 */
public class IPCPlayPos {
    private final int pos;

    public IPCPlayPos(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
