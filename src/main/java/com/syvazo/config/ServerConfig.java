package com.syvazo.config;

import java.io.InputStream;
import java.util.Properties;

/**
 * Server addresses and keys of the app. Every value is a setting: it is read from the Java
 * system property "syvazo.NAME", else from server.properties shipped on the class path
 * (src/main/resources), else the default below. The defaults point at this machine; the keys
 * are placeholders.
 */
public class ServerConfig {
    private static final Properties FILE = load();

    /** host[:port] of the REST and WebSocket API; also sent as the Host header. */
    public static String apiHost = get("apiHost", "127.0.0.1:8443");
    /** Scheme of the REST API (its base url is apiScheme://apiHost/). */
    public static String apiScheme = get("apiScheme", "https");
    /** Address used for the push service, ping and DNS checks. */
    public static String SERVER_IP = get("SERVER_IP", "127.0.0.1");
    /** Base url of the panel's own access-point server (AP-mode Wi-Fi setup). */
    public static String panelApUrl = get("panelApUrl", "http://127.0.0.1:8077/");
    /** host[:port] that serves private storage files (signed download urls). */
    public static String storageHost = get("storageHost", "127.0.0.1:8444");
    /** host[:port] of the file upload service (avatars; the SDK posts to https://uploadHost/). */
    public static String uploadHost = get("uploadHost", "127.0.0.1:8443");
    /** Key of the payload cipher shared by the app and its server. */
    public static String payloadKey = get("payloadKey", "YOUR_PAYLOAD_KEY");
    /** Access and secret key that sign private storage urls. */
    public static String storageAccessKey = get("storageAccessKey", "YOUR_STORAGE_ACCESS_KEY");
    public static String storageSecretKey = get("storageSecretKey", "YOUR_STORAGE_SECRET_KEY");
    /** Tuya product ids: plugs, lights, "20dp" devices and "switch_1" devices. */
    public static String[] appKeys = list("appKeys", "YOUR_PLUG_PID");
    public static String[] secretKeys = list("secretKeys", "YOUR_LIGHT_PID");
    public static String[] fallbackKeys = list("fallbackKeys", "YOUR_20DP_PID");
    public static String[] backupKeys = list("backupKeys", "YOUR_SWITCH1_PID");
    /** Phone zone shown for a new contact. */
    public static String defaultPhoneZone = get("defaultPhoneZone", "+1");

    private static Properties load() {
        Properties p = new Properties();
        try {
            InputStream in = ServerConfig.class.getResourceAsStream("/server.properties");
            if (in != null) {
                p.load(in);
                in.close();
            }
        } catch (Exception ignored) {
        }
        return p;
    }

    private static String get(String name, String def) {
        return System.getProperty("syvazo." + name, FILE.getProperty(name, def));
    }

    private static String[] list(String name, String def) {
        return get(name, def).split("\\s*,\\s*");
    }

    /** Base url of the REST API, ending with '/'. */
    public static String apiBaseUrl() {
        return apiScheme + "://" + apiHost + "/";
    }
}
