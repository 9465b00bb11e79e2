/*
 * Mutable pair of flags for fetching family member avatars: success, and start. Setters let one
 * instance be updated after it is created.
 */
package com.syvazo.model.family;

public class GetFamilyMemberAvatarsEvent {

    private boolean success;
    private boolean start;

    /**
     * Leaves start at its default of false, so this form reads as a finished fetch.
     */
    public GetFamilyMemberAvatarsEvent(boolean success) {
        this.success = success;
    }

    public GetFamilyMemberAvatarsEvent(boolean start,boolean success) {
        this.success = success;
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "GetFamilyMemberAvatarsEvent{" +
                "success=" + success +
                ", start=" + start +
                '}';
    }
}
