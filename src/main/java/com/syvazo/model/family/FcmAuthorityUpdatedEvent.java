/*
 * Immutable notice that the authority level for a home changed. It carries the home id, an int
 * level, a message text, and a flag saying whether a refresh is needed.
 */
package com.syvazo.model.family;

public class FcmAuthorityUpdatedEvent {

    private final String homeId;
    private final int level;
    private final String message;
    private final boolean needRefresh;

    /**
     * The three-argument form always sets needRefresh to true.
     */
    public FcmAuthorityUpdatedEvent(String homeId, int level, String message) {
        this.homeId = homeId;
        this.level = level;
        this.message = message;
        needRefresh = true;
    }

    /**
     * Lets callers suppress the refresh by passing false.
     */
    public FcmAuthorityUpdatedEvent(String homeId, int level, String message, boolean needRefresh) {
        this.homeId = homeId;
        this.level = level;
        this.message = message;
        this.needRefresh = needRefresh;
    }

    public String getHomeId() {
        return homeId;
    }

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    @Override
    public String toString() {
        return "FcmAuthorityUpdatedEvent{" +
                "homeId='" + homeId + '\'' +
                ", level=" + level +
                ", message='" + message + '\'' +
                ", needRefresh=" + needRefresh +
                '}';
    }
}
