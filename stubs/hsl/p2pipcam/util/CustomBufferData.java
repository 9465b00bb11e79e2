// Stand-in for the older P2P camera SDK (hsl.p2pipcam): one audio chunk.
package hsl.p2pipcam.util;

public class CustomBufferData {
    public CustomBufferHead head;
    public byte[] data;
}
