/*
 * Immutable notice that a member was deleted from a home. It holds a home id, a message, and a
 * refresh flag.
 */
package com.syvazo.model.family;

public class FcmMemberDeleteEvent {

    private final String homeId;
    private final String message;
    private final boolean needRefresh;

    /**
     * The two-argument form always sets needRefresh to true.
     */
    public FcmMemberDeleteEvent(String homeId, String message) {
        this.homeId = homeId;
        this.message = message;
        needRefresh = true;
    }
    /**
     * Lets callers choose whether a refresh is needed.
     */
    public FcmMemberDeleteEvent(String homeId, String message,boolean needRefresh) {
        this.homeId = homeId;
        this.message = message;
        this.needRefresh = needRefresh;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getMessage() {
        return message;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    @Override
    public String toString() {
        return "FcmMemberDeleteEvent{" +
                "homeId='" + homeId + '\'' +
                ", message='" + message + '\'' +
                ", needRefresh=" + needRefresh +
                '}';
    }
}
