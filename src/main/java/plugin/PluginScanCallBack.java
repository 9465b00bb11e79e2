package plugin;

/** Listener that a plugin scanner reports its scan to (IPluginScanner.addScanCallBack). */
public interface PluginScanCallBack {
}
