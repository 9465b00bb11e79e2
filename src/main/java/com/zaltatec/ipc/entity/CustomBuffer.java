package com.zaltatec.ipc.entity;

import java.util.LinkedList;

/**
 * A thread-safe FIFO of audio chunks between the receiving callback and the AudioPlayer.
 */
public class CustomBuffer {
    private final LinkedList<CustomBufferData> queue = new LinkedList<>();

    public synchronized void addData(CustomBufferData data) {
        queue.addLast(data);
    }

    /** The oldest chunk, or null when the buffer is empty. */
    public synchronized CustomBufferData RemoveData() {
        return queue.isEmpty() ? null : queue.removeFirst();
    }

    public synchronized void ClearAll() {
        queue.clear();
    }
}
