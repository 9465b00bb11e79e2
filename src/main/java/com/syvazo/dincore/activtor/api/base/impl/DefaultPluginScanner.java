package com.syvazo.dincore.activtor.api.base.impl;

import com.syvazo.common.ApiProvider;
import com.syvazo.dincore.activtor.api.base.IPluginScanner;
import com.syvazo.dincore.activtor.bean.Plugin;
import com.syvazo.http.ByteUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import plugin.PluginScanCallBack;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Looks a plugin's code up on the app's server (the plugin QR-code scan call) and reports the
 * plugin it names, or the error, to the activators added as callbacks.
 */
public class DefaultPluginScanner implements IPluginScanner {
    private final List<PluginScanCallBack> callBacks = new CopyOnWriteArrayList<>();

    @Override
    public void addScanCallBack(PluginScanCallBack callBack) {
        if (callBack != null && !callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
    }

    @Override
    public void removeScanCallBack(PluginScanCallBack callBack) {
        callBacks.remove(callBack);
    }

    @Override
    public void destroyScanner() {
        callBacks.clear();
    }

    /** mac: the plugin's code; name: the panel's device id. */
    @Override
    public void scan(final String code, String deviceId, Map<String, Object> config) {
        ApiProvider.getApi().getNewQRCodeScan(code, deviceId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject o = new JSONObject(response.body().string());
                    if (o.getInt("Status") != 1) {
                        report(o.getInt("Status"), o.optString("ErrorMessage"), null);
                        return;
                    }
                    JSONObject r = new JSONObject(ByteUtils.getReverSC(o.getString("Result")));
                    Plugin plugin = new Plugin(r.optString("id", code));
                    plugin.setQrCode(code);
                    plugin.setPluginName(r.optString("name"));
                    plugin.setPluginTypeName(r.optString("stype"));
                    plugin.setSourceData(r.toString());
                    report(1, "", plugin);
                } catch (Exception e) {
                    report(-1, "Error on parse scan result.", null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                report(-1, t.getMessage(), null);
            }
        });
    }

    private void report(int status, String msg, Plugin plugin) {
        for (PluginScanCallBack cb : callBacks) {
            if (cb instanceof BasePluginActivator) {
                ((BasePluginActivator) cb).onScanResult(status, msg, plugin);
            }
        }
    }
}
