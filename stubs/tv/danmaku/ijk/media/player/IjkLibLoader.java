// Stand-in for the IJK media player (no decoder): IjkLibLoader, the native library loader.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
