// Stand-in for the older P2P camera SDK (hsl.p2pipcam): CustomBuffer, a queue of audio chunks.
package hsl.p2pipcam.util;

import java.util.LinkedList;

public class CustomBuffer {
    private final LinkedList<CustomBufferData> queue = new LinkedList<>();

    public synchronized boolean addData(CustomBufferData data) {
        queue.addLast(data);
        return true;
    }

    public synchronized CustomBufferData RemoveData() {
        return queue.isEmpty() ? null : queue.removeFirst();
    }

    public synchronized void ClearAll() {
        queue.clear();
    }
}
