package com.syvazo.zaltatec.ipc.model;

import com.syvazo.module.settting.camera.CameraIpcDispatcher;

/**
 * Connection parameters and last reported state of one camera, keyed by its did. status is the
 * P2P status the camera reports (0 connecting, 2 online, 8 wrong password, other values failures);
 * -1 until the first report. video_mode, mirror_mode and IPaddress come from the cmd 101 reply.
 */
public class CameraParamsVo {
    private String did;
    private String user;
    private String pwd;
    private String name;
    private int status = -1;
    private int video_mode;
    private int mirror_mode;
    private String IPaddress;

    public boolean isConnect() {
        return status == 2;
    }

    public boolean isConnecting() {
        return status == 0;
    }

    /** Ends the P2P session; a live or pending connection no longer counts. */
    public void disconnect() {
        CameraIpcDispatcher.stopP2p(did);
        if (isConnect() || isConnecting()) {
            status = -1;
        }
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVideo_mode() {
        return video_mode;
    }

    public void setVideo_mode(int video_mode) {
        this.video_mode = video_mode;
    }

    public int getMirror_mode() {
        return mirror_mode;
    }

    public void setMirror_mode(int mirror_mode) {
        this.mirror_mode = mirror_mode;
    }

    public String getIPaddress() {
        return IPaddress;
    }

    public void setIPaddress(String IPaddress) {
        this.IPaddress = IPaddress;
    }
}
