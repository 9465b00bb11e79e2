package plugin;

import com.syvazo.dincore.activtor.api.base.IPluginBindCallBack;
import com.syvazo.dincore.activtor.bean.Plugin;

import java.util.Map;

/** A binder that adds a plugin device to the account and reports through its bind callbacks. */
public interface PluginBinder {
    void addBindCallBack(IPluginBindCallBack callBack);

    void removeBindCallBack(IPluginBindCallBack callBack);

    void configBinder(Map<String, Object> config);

    void bindDevice(Plugin plugin);

    void destroyBinder();

    void stop();
}
