package com.syvazo.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.syvazo.model.LanguageUpdataEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's languages, read from a local config: a copy in the app's files dir
 * ({@value #CONFIG_FILE}) if one was saved, else the asset of that name, else English only.
 * The config is {"Data": {name: {"Language": code}}, "Langs": {code: {English text: text}}}.
 * Loading fills the static fields the screens read and posts LanguageUpdataEvent.
 */
public class LanguageHelper {

    public static final String CONFIG_FILE = "language_config.json";
    /** Event type posted when the language data has been (re)loaded. */
    public static String languageLoadedType = "language_loaded";

    /** The whole config; "Data" maps a language name to {"Language": code}. */
    public static Map<String, Object> languageData;
    /** Codes of the available languages. */
    public static List<String> languageList;
    /** English text to text in the app's language (empty for English). */
    public static Map<String, String> languageMap;
    public static Map<String, String> currentLangMap;
    public static Map<String, String> defaultLangMap;
    public static Map<String, String> currentSystemLangsMap;
    /** The phone's language code, e.g. "fr". */
    public static String localeLanguage = Locale.getDefault().getLanguage();

    private static LanguageHelper instance;
    private final Context context;
    private volatile boolean cancelled;

    private LanguageHelper(Context context, String appKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LanguageHelper Share(Context context, String appKey) {
        if (instance == null) {
            instance = new LanguageHelper(context, appKey);
        }
        return instance;
    }

    /** Refreshes the language list from the local config; posts the event when notify or when nothing was loaded before. */
    public void downloadList(boolean reload, boolean notify) {
        cancelled = false;
        boolean first = languageData == null;
        if (reload || first) {
            load();
        }
        if (notify || first) {
            post();
        }
    }

    /** Loads the local config and posts LanguageUpdataEvent. */
    public void readLocalConfig() {
        cancelled = false;
        load();
        post();
    }

    /** Rebuilds the maps of the current language and posts LanguageUpdataEvent. */
    public void reloadLanguageMap() {
        cancelled = false;
        reloadCurrent();
        post();
    }

    /** Drops a pending notification (the activity is going away). */
    public void cancelRequest(boolean unused) {
        cancelled = true;
    }

    /** Rebuilds languageMap and the related maps for the phone's language. */
    public static synchronized void reloadCurrent() {
        if (languageData == null && instance != null) {
            instance.load();
            return;
        }
        String current = languageList != null && languageList.contains(localeLanguage) ? localeLanguage : "en";
        languageMap = orEmpty(getLangsMapWithArray(current));
        currentLangMap = languageMap;
        defaultLangMap = orEmpty(getLangsMapWithArray("en"));
        currentSystemLangsMap = orEmpty(getLangsMapWithArray(localeLanguage));
        StringUtils.localMap = languageMap;
    }

    /** English text to text in the language with this code, or null when the config has none. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> getLangsMapWithArray(String code) {
        if (languageData == null || code == null) {
            return null;
        }
        Object langs = languageData.get("Langs");
        if (!(langs instanceof Map)) {
            return "en".equals(code) ? new HashMap<String, String>() : null;
        }
        Object map = ((Map<String, Object>) langs).get(code);
        if (map instanceof Map) {
            Map<String, String> out = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) map).entrySet()) {
                out.put(e.getKey(), String.valueOf(e.getValue()));
            }
            return out;
        }
        return "en".equals(code) ? new HashMap<String, String>() : null;
    }

    @SuppressWarnings("unchecked")
    private synchronized void load() {
        Map<String, Object> data = null;
        try {
            String text = readConfigText();
            if (text != null) {
                data = JSON.parseObject(text, LinkedHashMap.class);
            }
        } catch (Exception e) {
            Logger.e("LanguageHelper", "language config: " + e.getMessage());
        }
        if (data == null || !(data.get("Data") instanceof Map)) {
            data = new LinkedHashMap<>();
            Map<String, Object> names = new LinkedHashMap<>();
            Map<String, String> english = new HashMap<>();
            english.put("Language", "en");
            names.put("English", english);
            data.put("Data", names);
        }
        List<String> codes = new ArrayList<>();
        for (Object v : ((Map<String, Object>) data.get("Data")).values()) {
            if (v instanceof Map && ((Map<String, Object>) v).get("Language") != null) {
                codes.add(String.valueOf(((Map<String, Object>) v).get("Language")));
            }
        }
        languageData = data;
        languageList = codes;
        reloadCurrent();
    }

    private String readConfigText() throws Exception {
        File saved = new File(context.getFilesDir(), CONFIG_FILE);
        if (saved.exists()) {
            return FileUtils.getFileContents(saved);
        }
        InputStream in;
        try {
            in = context.getAssets().open(CONFIG_FILE);
        } catch (Exception noAsset) {
            return null;
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private void post() {
        if (!cancelled) {
            EventBus.getDefault().post(new LanguageUpdataEvent(languageLoadedType));
        }
    }

    private static Map<String, String> orEmpty(Map<String, String> map) {
        return map == null ? new HashMap<String, String>() : map;
    }
}
