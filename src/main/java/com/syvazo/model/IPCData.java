package com.syvazo.model;

import com.hichip.content.HiChipDefines;
import com.syvazo.player.MyCamera;

/**
 * A HiChip camera of the camera list: its server data (key is the camera's raw JSON), the
 * controls it offers, its SDK camera and the display parameters last read from it.
 */
public class IPCData {
    private String id;
    private String name;
    private String key;
    private String description;
    private String snapshot;
    private boolean canMove;
    private boolean canListen;
    private boolean canTalk;
    private MyCamera camera;
    private HiChipDefines.HI_P2P_S_DISPLAY displayParma;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getSnapshot() { return snapshot; }

    public void setSnapshot(String snapshot) { this.snapshot = snapshot; }

    public boolean isCanMove() { return canMove; }

    public void setCanMove(boolean canMove) { this.canMove = canMove; }

    public boolean isCanListen() { return canListen; }

    public void setCanListen(boolean canListen) { this.canListen = canListen; }

    public boolean isCanTalk() { return canTalk; }

    public void setCanTalk(boolean canTalk) { this.canTalk = canTalk; }

    public MyCamera getCamera() { return camera; }

    public void setCamera(MyCamera camera) { this.camera = camera; }

    public HiChipDefines.HI_P2P_S_DISPLAY getDisplayParma() { return displayParma; }

    public void setDisplayParma(HiChipDefines.HI_P2P_S_DISPLAY displayParma) { this.displayParma = displayParma; }

    /** Logged in (session state 4). */
    public boolean isConnect() {
        return camera != null && camera.getConnectState() == 4;
    }

    /** The last connection attempt was refused for the password (session state 3). */
    public boolean isWrongPassword() {
        return camera != null && camera.getConnectState() == 3;
    }
}
