/*
 * Unchecked exception carrying a server Status and its error message. status stays 0, and msgDes
 * stays null, when the constructor used does not set them.
 */
package com.syvazo.http;

public class NetWorkException extends RuntimeException {

    private int status;
    private String msgDes;

    public NetWorkException(int status, String msgDes) {
        super(msgDes);
        this.status = status;
        this.msgDes = msgDes;
    }

    public NetWorkException(String des) {
        super(des);
        this.msgDes = des;
    }

    public NetWorkException() {

    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsgDes() {
        return msgDes;
    }
}
