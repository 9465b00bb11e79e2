package com.syvazo.plugin.widget.model;

/** The anti-interference add-on's conf: whether it is on and the message it sends. */
public class AntiInterfereInfo {
    private boolean enable;
    private String message;

    public boolean isEnable() {
        return enable;
    }

    public String getMessage() {
        return message;
    }
}
