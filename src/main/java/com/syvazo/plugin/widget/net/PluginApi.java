/*
 * Builds the plugin-widget requests (login, timer tasks, add-on configuration) and sends them
 * through a Retrofit service whose OkHttp client runs every call through SignInterceptor. Each
 * request method packs its arguments into a JSONObject and stamps it with "gmtime" via getGMTime.
 * It puts that object in a parameter map under "json", and most methods also add the user token
 * from AppInfo and a "gm" flag. The map and the app id then go to the matching PluginService
 * method. The returned Call is not executed here, and init must run once before getApi returns
 * anything but null.
 */
package com.syvazo.plugin.widget.net;

import com.syvazo.http.ByteUtils;
import com.syvazo.http.ResultConverterFactory;
import com.syvazo.plugin.widget.util.AppInfo;
import com.syvazo.util.Logger;
import com.syvazo.plugin.widget.util.PluginUtil;
import com.syvazo.plugin.widget.model.AiFollowPluginInfo;
import com.syvazo.plugin.widget.model.ListConfInfo;
import com.syvazo.plugin.widget.model.LoginResponse;
import com.syvazo.plugin.widget.model.OneConfInfo;
import com.syvazo.plugin.widget.model.PluginModel;
import com.syvazo.plugin.widget.model.StringResponseEntry;
import com.syvazo.plugin.widget.model.TimeTaskInfo;
import com.syvazo.plugin.widget.model.TimeTaskModel;
import com.syvazo.plugin.widget.model.TuyaPlugInfo;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class PluginApi {
    /**
     * Only the connect timeout uses this 60,000 ms value; the write and read timeouts are set to
     * 20,000 ms directly below.
     */
    private final int TIMEOUT = 1000 * 60;
    /**
     * Keys shared with SignInterceptor, which re-stamps "gmtime" inside the json payload and
     * appends "gm"=1 on its own.
     */
    public static String GM_TIME_KEY = "gmtime";
    public static String GM_KEY = "gm";
    private PluginService service;
    private String domain;
    private OkHttpClient.Builder clientBuilder;
    private Retrofit retrofit;

    private static PluginApi instance;

    /**
     * Reads the base URL from AppInfo once, so a domain changed later in AppInfo is not seen by
     * this instance.
     */
    private PluginApi() {

        domain = AppInfo.getInstance().getDomain();
        // SignInterceptor is attached here, so every call made through service is rewritten before
        // sending and fails with an IOException on a non-2xx response.
        clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new SignInterceptor())
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(1000 * 20, TimeUnit.MILLISECONDS)
                .readTimeout(1000 * 20, TimeUnit.MILLISECONDS);
        retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(ResultConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(domain)
                .build();

        service = retrofit.create(PluginService.class);

    }


    /**
     * Double-checked lock: only the first call builds the client, and repeated calls do nothing.
     */
    public static void init() {
        if (instance == null) {
            synchronized (PluginApi.class) {
                if (instance == null) {
                    instance = new PluginApi();
                }
            }
        }
    }

    /**
     * Returns null until init has run; SignInterceptor calls this for every json field it
     * rewrites.
     */
    public static PluginApi getApi() {

        return instance;

    }

    /**
     * Adds a fresh "gmtime" to the given object, mutating it, and returns the ByteUtils.getSC form
     * of its JSON text.
     */
    public String getRC4StringWithGMTime(JSONObject jsonObject) {
        return ByteUtils.getSC(getGMTime(jsonObject).toString());
    }

    /**
     * Mutates and returns the same object; "gmtime" is the current milliseconds times 1000, so a
     * reading of 2,500 ms is stored as 2,500,000. A JSONException is only printed.
     */
    public JSONObject getGMTime(JSONObject jsonObject){
        try {
            jsonObject.put(GM_TIME_KEY, System.currentTimeMillis() * 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Adds "gm"=1 to the map in place and returns that same map.
     */
    public Map<String, Object> getGM(Map<String, Object> params){
        params.put(GM_KEY, 1);
        return params;
    }

    /**
     * Sends only uid and password, with no token, gmtime or gm added here; SignInterceptor still
     * stamps the json and appends gm.
     */
    public Call<LoginResponse> login(String uuid, String token){
        Map<String, Object> params = new HashMap<>();
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("uid", uuid);
            paramJson.put("password", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", paramJson);
        return service.Login(params, AppInfo.getInstance().getAppId());
    }


    /**
     * As in the other request builders, a JSON failure is only printed and the request is still
     * built with whatever fields were set.
     */
    public Call<TimeTaskInfo> getTimeTaskInfoCall(String user_device_id) {
        Map<String, Object> params = new HashMap<>();
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("deviceid", user_device_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("json", getGMTime(paramJson));
        params.put("token", AppInfo.getInstance().getUserToken());
        params = getGM(params);
        return service.getTimeTaskInfoCall(params, AppInfo.getInstance().getAppId());
    }

    public Call<OneConfInfo> getOneConfCall(String user_device_id, String  conf_type) {
        Map<String, Object> params = new HashMap<>();
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("deviceid", user_device_id);
            paramJson.put("addontype", conf_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("json", getGMTime(paramJson));
        params.put("token", AppInfo.getInstance().getUserToken());
        params = getGM(params);
        return service.getOneConfCall(params, AppInfo.getInstance().getAppId());
    }


    /**
     * conf is sent as the JSON text of {enable, message}, a string inside the payload rather than
     * a nested object.
     */
    public Call<StringResponseEntry> modifyAntiInterfere(String user_device_id,boolean enable, String message) {
        Map<String, Object> params = new HashMap<>();
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("deviceid", user_device_id);
            paramJson.put("addontype", "ANTINTERER");
            JSONObject messJson = new JSONObject();
            messJson.put("enable",enable);
            messJson.put("message",message);
            paramJson.put("conf",messJson.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("json", getGMTime(paramJson));
        params.put("token", AppInfo.getInstance().getUserToken());
        params = getGM(params);
        return service.modifyAntiInterfere(params, AppInfo.getInstance().getAppId());
    }

    public Call<ListConfInfo> getListConfCall(String user_device_id, String conf_type){
        Map<String, Object> params = new HashMap<>();
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("deviceid", user_device_id);
            paramJson.put("addontype", conf_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("json", getGMTime(paramJson));
        params.put("token", AppInfo.getInstance().getUserToken());
        params = getGM(params);
        return service.getListConfCall(params, AppInfo.getInstance().getAppId());
    }


    /**
     * Each follow entry becomes {enable, id, name, code}, and conf holds the array as a string,
     * "[]" for an empty list.
     */
    public Call<StringResponseEntry> modifyAiFollow(String user_device_id,
                                                    String follow_start_type, String id, ArrayList<AiFollowPluginInfo> followPluginInfos) {
        Map<String, Object> params = new HashMap<>();
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("deviceid", user_device_id);
            paramJson.put("addontype", "SMARTFOLLOWING");
            paramJson.put("addonid", id);
            paramJson.put("type", follow_start_type);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < followPluginInfos.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("enable", followPluginInfos.get(i).isEnable());
                jsonObject.put("id", followPluginInfos.get(i).getId());
                jsonObject.put("name", followPluginInfos.get(i).getName());
                // smart_plug entries get no code field; switch entries take the code of the Tuya
                // plug with the same id, or keep "switch" when none matches; any other code is
                // sent unchanged.
                if (!followPluginInfos.get(i).getCode().equals("smart_plug")){
                    String pluginCode = followPluginInfos.get(i).getCode();
                    switch (followPluginInfos.get(i).getCode()) {
                        case "switch":
                            // use the code of the matching Tuya plug
                            for (TuyaPlugInfo tuya : AppInfo.getInstance().getTuya_plug()) {
                                if (followPluginInfos.get(i).getId().equals(tuya.getId())) {
                                    pluginCode = tuya.getCode();
                                    break;
                                }
                            }
                            break;
                    }
                    jsonObject.put("code",pluginCode);
                }
                jsonArray.put(jsonObject);
            }
            paramJson.put("conf", jsonArray.toString());
            Logger.d(getClass().getSimpleName(),"data: "+paramJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("json", getGMTime(paramJson));
        params.put("token", AppInfo.getInstance().getUserToken());
        params = getGM(params);
        return service.modifyAiFollow(params, AppInfo.getInstance().getAppId());
    }

    public Call<StringResponseEntry> modifyTimeTask(String user_device_id,
                                                    String id, TimeTaskModel timeTaskModel) {
        Map<String, Object> params = new HashMap<>();
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("deviceid", user_device_id);
            paramJson.put("addontype", "TIMER");
            paramJson.put("addonid", id);

            JSONObject task = new JSONObject();
            // The minute is zero-padded to two digits (5 becomes "05"), while the hour set below
            // is sent unpadded.
            task.put("minute", PluginUtil.addZeroForNum(String.valueOf(timeTaskModel.getTimeMin()), 2));
            task.put("name", timeTaskModel.getLabel());
            task.put("color", timeTaskModel.getColorStr());
            task.put("on", timeTaskModel.isOpen());
            // executeTime is only sent for tasks whose repeat days give a count of zero.
            if(PluginUtil.getRepeatCount(timeTaskModel.getDays())==0){
                // one-off task: next execution time, shifted from the local to the server time zone
                long timeZone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                // The AppInfo offset is treated as hours and converted to seconds.
                long server_timeZone= AppInfo.getInstance().getOffset()*60*60;
                SimpleDateFormat now = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long LocalNow=System.currentTimeMillis();
                long long_date_now=0;
                try {
                    // This is the current time truncated to the minute, in epoch seconds; a parse
                    // failure leaves 0.
                    Timestamp time=Timestamp.valueOf(now.format(LocalNow)+":00");
                    long_date_now = time.getTime() / 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String data=format.format(LocalNow)+" "+PluginUtil.addZeroForNum(String.valueOf(timeTaskModel.getTimeHour()),2)+":"+PluginUtil.addZeroForNum(String.valueOf(timeTaskModel.getTimeMin()),2)+":00";
                Logger.d(getClass().getSimpleName(),"data: "+data);
                long long_date =0;
                try {
                    Timestamp time=Timestamp.valueOf(data);
                    // A parse failure leaves long_date at 0, which then falls before now and gets
                    // the one-day push below.
                    long_date = time.getTime() / 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Worked example: a local offset of 28,800 s and a server offset of 3 h (10,800 s)
                // shift the time by +18,000 s. If the shifted time is still before the current
                // minute, one day (86,400 s) is added, pushing it to the next day.
                long_date=long_date - server_timeZone+timeZone;
                if(long_date<long_date_now){
                    long_date+=1*24*3600;
                }

                Logger.d(getClass().getSimpleName(),"long time"+long_date);
                task.put("executeTime", long_date);
            }


            task.put("cmd", timeTaskModel.getCmd());
            JSONArray smartPlugArray = new JSONArray();
            JSONArray tuyaPlugArray = new JSONArray();
            JSONArray tuyaBulbArray = new JSONArray();
            task.put("hour", String.valueOf(timeTaskModel.getTimeHour()));
            JSONArray daysArray = new JSONArray();
            // Days are copied index for index, so repeat keeps the model's order.
            for (int i = 0; i < timeTaskModel.getDays().size(); i++) {
                daysArray.put(i, timeTaskModel.getDays().get(i));
            }
            task.put("repeat", daysArray);

            int smartPlugTmp = 0;
            int tuyaPlugTmp = 0;
            int tuyaBulbTmp = 0;
            for (int i=0;i<timeTaskModel.getPlugins().size();i++) {
                PluginModel plugin = timeTaskModel.getPlugins().get(i);
                JSONObject plugJson = new JSONObject();
                plugJson.put("on", plugin.isEnabel());
                plugJson.put("id", plugin.getId());
                // smart_plug entries are sent with code "smartPlug", time 0 and their id repeated
                // as pluginid; switch entries take the matching Tuya plug's code as above.
                if (!plugin.getCode().equals("smart_plug")){
                   String pluginCode = plugin.getCode();
                    switch (plugin.getCode()) {
                        case "switch":
                            // use the code of the matching Tuya plug
                            for (TuyaPlugInfo tuya : AppInfo.getInstance().getTuya_plug()) {
                                if (plugin.getId().equals(tuya.getId())) {
                                    pluginCode = tuya.getCode();
                                    break;
                                }
                            }
                            break;

                    }
                    plugJson.put("code",pluginCode);
                }else {
                    plugJson.put("code","smartPlug");
                    plugJson.put("time",0);
                    plugJson.put("pluginid",plugin.getId());
                }
                plugJson.put("name",plugin.getName());

                // Buckets by the model's original code, not the rewritten one: smart_plug, switch
                // and switch_led go to smartplug, tuyaplug and tuyabulb. An entry with any other
                // code is built but left out of all three.
                if (plugin.getCode().equals("smart_plug")) {
                    smartPlugArray.put(smartPlugTmp, plugJson);
                    smartPlugTmp++;
                } else if (plugin.getCode().equals("switch")){
                    tuyaPlugArray.put(tuyaPlugTmp, plugJson);
                    tuyaPlugTmp++;
                }else if (plugin.getCode().equals("switch_led")){
                    tuyaBulbArray.put(tuyaBulbTmp, plugJson);
                    tuyaBulbTmp++;
                }

            }
            // Empty arrays are omitted rather than sent as [].
            if (smartPlugArray.length() > 0) {
                task.put("smartplug", smartPlugArray);
            }
            if (tuyaPlugArray.length() > 0) {
                task.put("tuyaplug", tuyaPlugArray);
            }
            if (tuyaBulbArray.length() > 0) {
                task.put("tuyabulb", tuyaBulbArray);
            }

            paramJson.put("conf", task.toString());

            Logger.d(getClass().getSimpleName(), "data: " + paramJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("json", getGMTime(paramJson));
        params.put("token", AppInfo.getInstance().getUserToken());
        params = getGM(params);
        return service.modifyTimeTask(params, AppInfo.getInstance().getAppId());
    }

    /**
     * Removes a timer through the generic deleteConf endpoint, identified by deviceid, addonid and
     * addontype TIMER.
     */
    public Call<StringResponseEntry> deleteTimeTask(String user_device_id, String id) {
        Map<String, Object> params = new HashMap<>();
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("deviceid", user_device_id);
            paramJson.put("addonid", id);
            paramJson.put("addontype", "TIMER");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("json", getGMTime(paramJson));
        params.put("token", AppInfo.getInstance().getUserToken());
        params = getGM(params);
        return service.deleteConf(params, AppInfo.getInstance().getAppId());
    }
}
