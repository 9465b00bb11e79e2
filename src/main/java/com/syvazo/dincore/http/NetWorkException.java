/*
 * Unchecked exception that carries a server status code alongside its message. The status stays 0
 * when a constructor without one is used, and it can be set afterwards.
 */
package com.syvazo.dincore.http;

public class NetWorkException extends RuntimeException {

    private int status;
    private String message;

    public NetWorkException() {
        super();
    }

    public NetWorkException(String msg) {
        super(msg);
        message = msg;
    }

    public NetWorkException(int status, String message) {
        super(message);
        this.status = status;
        this.message = message;
    }

    public String getMsgDes() {
        return message;
    }

    public int getStatus(){
        return status;
    }
    public void setStatus(int status){
        this.status = status;
    }
}
