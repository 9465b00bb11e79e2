package com.syvazo.model;

public class IPCThumbnailClick {
    private int position;
    public IPCThumbnailClick(int position) { this.position = position; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
