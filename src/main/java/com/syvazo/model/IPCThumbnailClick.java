package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IPCThumbnailClick implements Serializable {
    private int position;
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public IPCThumbnailClick(int position) { this.position = position; }
}
