/*
 * Holds one received message's channel, title, description and payload map, fixed at construction
 * and read through getters. BaseSyvazoPushReceiver builds one from the intent extras for
 * notification, message and click broadcasts.
 */
package com.syvazo.dinsaferpush.entity;

import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.annotation.DontProguard;

import java.util.Map;

/**
 * A notification or data message: title, description and the payload map ("extra").
 */
@DontProguard
public class SyvazoPushMessage {
    private PushChannel pushChannel;
    private String title;
    private String description;
    private Map<String, String> extra;

    /**
     * Values are kept as given, with no null checks and no copying; the receiver passes null for
     * any extra the intent lacks, including the channel.
     */
    public SyvazoPushMessage(PushChannel pushChannel, String title, String description, Map<String, String> extra) {
        this.pushChannel = pushChannel;
        this.title = title;
        this.description = description;
        this.extra = extra;
    }

    public PushChannel getPushChannel() {
        return pushChannel;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        // Title and description are quoted, so a null title prints as title='null'.
        return "SyvazoPushMessage{pushChannel=" + pushChannel + ", title='" + title
                + "', description='" + description + "', extra=" + extra + '}';
    }
}
