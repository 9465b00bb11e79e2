// Stand-in for the older P2P camera SDK (hsl.p2pipcam): header of an audio chunk.
package hsl.p2pipcam.util;

public class CustomBufferHead {
    public int startcode;
    public int length;
}
