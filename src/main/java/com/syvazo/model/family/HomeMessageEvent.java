/*
 * Immutable wrapper around a single message string given at construction.
 */
package com.syvazo.model.family;

public class HomeMessageEvent {

    private final String msg;

    public HomeMessageEvent(String msg){
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
