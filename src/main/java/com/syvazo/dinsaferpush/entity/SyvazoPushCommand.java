/*
 * Holds a push channel and a string map set once in the constructor and read back through getters;
 * BaseSyvazoPushReceiver builds one for token and command broadcasts.
 */
package com.syvazo.dinsaferpush.entity;

import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.annotation.DontProguard;

import java.util.Map;

/**
 * A provider command (such as the token registration) with the channel it came from.
 */
@DontProguard
public class SyvazoPushCommand {
    private PushChannel pushChannel;
    private Map<String, String> extra;

    /**
     * Both arguments are stored as given, with no copy of the map, and either may be null.
     */
    public SyvazoPushCommand(PushChannel pushChannel, Map<String, String> extra) {
        this.pushChannel = pushChannel;
        this.extra = extra;
    }

    public PushChannel getPushChannel() {
        return pushChannel;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "SyvazoPushCommand{pushChannel=" + pushChannel + ", extra=" + extra + '}';
    }
}
