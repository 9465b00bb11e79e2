package com.syvazo.model;

/**
 * The camera card at this index of the camera list was deleted.
 */
public class DeleteIPCEvent {
    private final int deleteIndex;

    public DeleteIPCEvent(int deleteIndex) {
        this.deleteIndex = deleteIndex;
    }

    public int getDeleteIndex() {
        return deleteIndex;
    }
}
