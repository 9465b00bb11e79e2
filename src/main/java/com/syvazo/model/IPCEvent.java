package com.syvazo.model;

/**
 * A camera's connection dropped during live view; open camera screens close. It may carry the
 * camera's new key (its JSON data).
 */
public class IPCEvent {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
