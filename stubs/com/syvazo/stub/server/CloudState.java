// Stand-in for the app's cloud server: the in-memory state (accounts, panels with arm state and
// settings, accessories, contacts, members, events, cloud-storage plans, services and gift codes)
// and the reply to each endpoint that the app's
// ApiService calls. It commands no real panel; CloudStandIn serves it over TLS and a WebSocket.
package com.syvazo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CloudState {
    /** Status codes the app checks. */
    public static final int OK = 1, NOT_LOGGED_IN = -12, BAD_USER_OR_PASSWORD = -18, NAME_TAKEN = -22,
            NOT_USERS_DEVICE = -25, CODE_USED = -27, NOT_PAID = -30, WRONG_CODE = -52, NO_PERMISSION = -403, NOT_FOUND = -404,
            DEVICE_OFFLINE = -24;

    /** Sends a frame over the sockets of one panel (by device token). */
    public interface Pusher {
        void push(String deviceToken, String action, String cmd, String messageId, JsonElement result, long delayMs);
    }

    /** One reply: Status, plain Result (encoded by the server) and ErrorMessage. */
    public static class Reply {
        public final int status;
        public final JsonElement result;
        public final String error;
        /** Sent as the body itself, not wrapped in Status/Result. */
        public boolean raw;

        Reply(int status, JsonElement result, String error) {
            this.status = status;
            this.result = result;
            this.error = error;
        }
    }

    final Map<String, JsonObject> accounts = new LinkedHashMap<>();   // uid -> account
    final Map<String, JsonObject> panels = new LinkedHashMap<>();     // deviceid -> panel
    private final Map<String, String> shareCodes = new LinkedHashMap<>();
    final JsonArray news = new JsonArray();       // the promotions /news/list hands out
    final JsonArray feedback = new JsonArray();   // what /feedback/new received
    private final Map<String, JsonObject> qrCodes = new LinkedHashMap<>();   // accessory QR short id -> its data
    final Map<String, JsonObject> homes = new LinkedHashMap<>();         // home_id -> home
    private final Map<String, JsonArray> motionRecords = new LinkedHashMap<>(); // home_id -> records
    private final Map<String, String[]> homeCodes = new LinkedHashMap<>(); // code -> home_id, level
    private final Map<String, Integer> giftCodes = new LinkedHashMap<>();   // code -> days of family service
    /** The app's e2e end in a home's group (end_id, end_secret, group_id, chat_secret) and the relay "host" (ip:port); set by the tests. */
    public JsonObject e2e;
    private final JsonArray plans = new JsonArray();                          // the plans on sale
    private Pusher pusher;

    public CloudState() {
        JsonObject user = addAccount("demo", "demo1234");
        JsonObject panel = addPanel("panel-1", "devtoken-1", "Home");
        bind(user, panel, 30);
        JsonArray plugins = panel.getAsJsonArray("plugins");
        plugins.add(plugin("door-1", "Front door", "door_sensor", "0B"));
        plugins.add(plugin("pir-1", "Hall motion", "pir", "09"));
        plugins.add(plugin("remote-1", "Key fob", "remote_controller", "01"));
        JsonObject contact = new JsonObject();
        contact.addProperty("id", "contact-1");
        contact.addProperty("contactid", "contact-1");
        contact.addProperty("name", "Neighbour");
        contact.addProperty("phone", "+1 5550100");
        contact.addProperty("sms", true);
        contact.addProperty("push", false);
        panel.getAsJsonArray("contacts").add(contact);
        addPanel("panel-ap", "aptoken-1", "New panel");
        addPlan(0, "family_30", 30, 4.99, 0);
        addPlan(0, "family_365", 365, 49.99, 17);
        addPlan(1, "single_camera_30", 30, 2.99, 0);
        addGiftCode("GIFT-DEMO-30", 30);   // the panel whose access point the add flow meets
    }

    /** The current token of an account, as a login hands it out ("" if there is none). */
    public synchronized String token(String uid) {
        JsonObject a = accounts.get(uid);
        return a == null ? "" : a.get("token").getAsString();
    }

    /** A panel's state (its "ipcs", "plugins"...), for tests that set it up or read it back. */
    public synchronized JsonObject panel(String deviceId) {
        return panels.get(deviceId);
    }

    /** Takes an account out of a panel's members. */
    public synchronized void removeMember(String uid, String deviceId) {
        panels.get(deviceId).getAsJsonObject("members").remove(uid);
        accounts.get(uid).getAsJsonArray("devices").remove(new JsonPrimitive(deviceId));
    }

    /** An account (by uid or by its bound "zone phone"), as the server holds it; null if none. */
    public synchronized JsonObject account(String who) {
        for (JsonObject a : accounts.values()) {
            if (who.equals(a.get("uid").getAsString()) || who.equals(a.get("phone").getAsString())) {
                return a;
            }
        }
        return null;
    }

    /** Makes an account a member of a panel with the given permission. */
    public synchronized void addMember(String uid, String deviceId, int permission) {
        bind(accounts.get(uid), panels.get(deviceId), permission);
    }

    public void setPusher(Pusher pusher) {
        this.pusher = pusher;
    }

    public synchronized JsonObject addAccount(String uid, String password) {
        JsonObject a = new JsonObject();
        a.addProperty("uid", uid);
        a.addProperty("password", password);
        a.addProperty("token", newId());
        a.addProperty("mail", "");
        a.addProperty("phone", "");
        a.addProperty("photo", "");
        a.add("devices", new JsonArray());
        accounts.put(uid, a);
        return a;
    }

    public synchronized JsonObject addPanel(String deviceId, String deviceToken, String name) {
        JsonObject p = new JsonObject();
        p.addProperty("deviceid", deviceId);
        p.addProperty("devicetoken", deviceToken);
        p.addProperty("name", name);
        p.addProperty("armstate", 2);
        p.addProperty("sosalarm", false);
        p.addProperty("password", "");
        p.addProperty("wifi", "");
        p.add("members", new JsonObject());   // uid -> permission
        p.add("membersettings", new JsonObject());   // uid -> a member's push, SMS and call switches
        p.add("plugins", new JsonArray());
        p.add("contacts", new JsonArray());
        p.add("events", new JsonArray());
        p.add("ipcs", new JsonArray());
        p.add("tuyaevents", new JsonArray());
        p.add("doorbells", new JsonArray());
        JsonObject s = new JsonObject();
        s.addProperty("exitdelay", 30);
        s.addProperty("entrydelay", 30);
        s.addProperty("sirentime", 3);   // minutes, one of /device/sirentime's options
        s.addProperty("timezone", "UTC");
        s.addProperty("knock_over_to_sos", false);
        s.addProperty("currenthardwareversion", "1.0.0");
        s.addProperty("sostext", "");
        s.addProperty("devicetext", "");
        s.addProperty("readytoarm", false);
        s.addProperty("sim", 0);
        s.addProperty("simstatus", false);
        p.add("settings", s);
        panels.put(deviceId, p);
        return p;
    }

    private static JsonObject plugin(String id, String name, String category, String stype) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("pluginid", id);
        o.addProperty("name", name);
        o.addProperty("category", category);
        o.addProperty("stype", stype);
        o.addProperty("enable", true);
        return o;
    }

    private static void bind(JsonObject account, JsonObject panel, int permission) {
        String id = panel.get("deviceid").getAsString();
        JsonArray devs = account.getAsJsonArray("devices");
        if (!devs.contains(new JsonPrimitive(id))) {
            devs.add(id);
        }
        panel.getAsJsonObject("members").addProperty(account.get("uid").getAsString(), permission);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String str(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return "";
    }

    private static Reply ok(JsonElement result) {
        return new Reply(OK, result, "");
    }

    private static Reply fail(int status, String message) {
        return new Reply(status, null, message);
    }

    private JsonObject accountByToken(String token) {
        for (JsonObject a : accounts.values()) {
            if (a.get("token").getAsString().equals(token)) {
                return a;
            }
        }
        return null;
    }

    JsonObject panelByToken(String deviceToken) {
        for (JsonObject p : panels.values()) {
            if (p.get("devicetoken").getAsString().equals(deviceToken)) {
                return p;
            }
        }
        return null;
    }

    /** Whether a socket handshake "userToken&deviceToken" may join: 1 yes, -1 unknown user, -2 unknown panel. */
    public synchronized int socketLogin(String userToken, String deviceToken) {
        JsonObject a = accountByToken(userToken);
        if (a == null) {
            return -1;
        }
        JsonObject p = panelByToken(deviceToken);
        return p == null ? -2 : 1;
    }

    /** The user's view of one account: what the login screens and CommonDataUtil read. */
    private JsonObject userResult(JsonObject a) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"uid", "token", "mail", "phone", "photo"}) {
            r.add(k, a.get(k));
        }
        r.add("user_id", a.get("uid"));
        r.addProperty("isbind", !a.get("mail").getAsString().isEmpty() || !a.get("phone").getAsString().isEmpty());
        JsonArray devs = new JsonArray();
        for (JsonElement id : a.getAsJsonArray("devices")) {
            JsonObject p = panels.get(id.getAsString());
            if (p == null) {
                continue;
            }
            JsonObject d = new JsonObject();
            d.add("deviceid", p.get("deviceid"));
            d.add("name", p.get("name"));
            d.add("permission", p.getAsJsonObject("members").get(a.get("uid").getAsString()));
            d.addProperty("time", System.currentTimeMillis() * 1000000L);
            devs.add(d);
        }
        r.add("device", devs);
        return r;
    }

    /** The panel's page data (threeinone / homepage). */
    private JsonObject panelResult(JsonObject p, JsonObject a) {
        JsonObject r = new JsonObject();
        JsonObject s = p.getAsJsonObject("settings");
        r.add("deviceid", p.get("deviceid"));
        r.add("devicetoken", p.get("devicetoken"));
        r.add("name", p.get("name"));
        r.add("permission", p.getAsJsonObject("members").get(a.get("uid").getAsString()));
        r.add("armstate", p.get("armstate"));
        r.add("sosalarm", p.get("sosalarm"));
        r.add("eventlist", events(p, 0, 20));   // the newest page; older ones come by /device/listeventlist
        JsonObject adv = new JsonObject();
        adv.add("exitdelay", s.get("exitdelay"));
        adv.add("entrydelay", s.get("entrydelay"));
        adv.add("currenthardwareversion", s.get("currenthardwareversion"));
        r.add("advanced_setting", adv);
        r.add("smartplugdata", byCategory(p, "smart_plug"));
        r.addProperty("relay", byCategory(p, "relay").size());
        r.addProperty("doorwin", byCategory(p, "door_sensor").size());
        r.addProperty("smart_plug", byCategory(p, "smart_plug").size());
        r.addProperty("rc_keypad", byCategory(p, "remote_controller").size() + byCategory(p, "keypad").size());
        r.addProperty("wireless_siren", byCategory(p, "siren").size());
        r.addProperty("ipc_camera", p.getAsJsonArray("ipcs").size());
        r.addProperty("doorbell", p.getAsJsonArray("doorbells").size());
        r.addProperty("security_accessories", p.getAsJsonArray("plugins").size() - r.get("smart_plug").getAsInt()
                - r.get("rc_keypad").getAsInt() - r.get("wireless_siren").getAsInt() - r.get("relay").getAsInt()
                - r.get("doorwin").getAsInt());   // door sensors count under door/window, as the app files them
        r.add("tuya", p.has("tuya") ? p.get("tuya") : new JsonObject());
        r.add("ping", new JsonArray());
        r.addProperty("nettype", 1);
        r.addProperty("ischarge", true);
        r.addProperty("batterylevel", 100);
        r.add("sim", s.get("sim"));
        r.add("simstatus", s.get("simstatus"));
        r.addProperty("hasdevicetextset", !s.get("devicetext").getAsString().isEmpty() || s.has("lang"));   // SET_DEVICE_TEXT(_NEW) keeps lang
        r.addProperty("isupdatemode", false);
        r.add("knock_over_to_sos", s.get("knock_over_to_sos"));
        r.add("timezone", s.get("timezone"));
        return r;
    }

    /** The panel's events newest first, from offset, at most limit of them. */
    private static JsonArray events(JsonObject p, int offset, int limit) {
        JsonArray all = p.getAsJsonArray("events"), out = new JsonArray();
        for (int i = all.size() - 1 - offset; i >= 0 && out.size() < limit; i--) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonArray byCategory(JsonObject p, String category) {
        JsonArray out = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("plugins")) {
            if (category == null || category.isEmpty() || category.equals(str(e.getAsJsonObject(), "category"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** A field that may hold JSON as text. */
    private static JsonElement parsed(JsonElement e) {
        if (e != null && e.isJsonPrimitive()) {
            try {
                return com.google.gson.JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ex) {
                return e;
            }
        }
        return e;
    }

    private static JsonArray single(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.remove("gmtime");
        c.remove("deviceid");
        JsonArray a = new JsonArray();
        a.add(c);
        return a;
    }
    /** Puts a plan on sale: product type 0 family, 1 single camera; save is the discount in %. */
    public synchronized void addPlan(int productType, String productId, int days, double price, int save) {
        JsonObject plan = new JsonObject();
        plan.addProperty("product_type", productType);
        plan.addProperty("product_id", productId);
        plan.addProperty("days", days);
        plan.addProperty("price", price);
        plan.addProperty("trans_currency", "USD");
        plan.addProperty("save", save);
        plans.add(plan);
    }

    /** A gift code worth some days of family service; it can be redeemed once. */
    public synchronized void addGiftCode(String code, int days) {
        giftCodes.put(code, days);
    }

    /** Cloud storage: the service flags, the account's service cards, the plans, gift codes and orders. */
    private Reply handleIap(String key, JsonObject q, JsonObject a) {
        if (!a.has("services")) {
            a.add("services", new JsonArray());
        }
        JsonArray services = a.getAsJsonArray("services");
        switch (key) {
            case "/iap/getserviceopen": {
                JsonObject r = new JsonObject();
                for (String type : new String[]{"DSCAM", "DSCAM_V006", "zaltatec", "DSDOORBELL"}) {
                    r.addProperty(type, true);
                }
                return ok(r);
            }
            case "/iap/listproductschedules":
                return ok(serviceCards(services));
            case "/iap/listcloudstorageservice": {
                Map<Integer, JsonObject> byType = new LinkedHashMap<>();
                for (JsonElement e : plans) {
                    int type = e.getAsJsonObject().get("product_type").getAsInt();
                    if (!byType.containsKey(type)) {
                        JsonObject group = new JsonObject();
                        group.addProperty("product_type", type);
                        group.add("items", new JsonArray());
                        byType.put(type, group);
                    }
                    byType.get(type).getAsJsonArray("items").add(e);
                }
                JsonArray out = new JsonArray();
                for (JsonObject group : byType.values()) {
                    out.add(group);
                }
                return ok(out);
            }
            case "/iap/redeemgiftcode": {
                Integer days = giftCodes.remove(str(q, "code"));
                if (days == null) {
                    return fail(CODE_USED, "code used or unknown");
                }
                extend(services, 0, "", days);
                return ok(serviceCards(services));
            }
            case "/iap/createorder": {
                // The store's purchase token stands for the payment; without one there is no order.
                if (str(q, "purchase_token").isEmpty()) {
                    return fail(NOT_PAID, "not paid");
                }
                for (JsonElement e : plans) {
                    JsonObject plan = e.getAsJsonObject();
                    if (plan.get("product_id").getAsString().equals(str(q, "product_id"))) {
                        extend(services, plan.get("product_type").getAsInt(), str(q, "device_id"), plan.get("days").getAsInt());
                        return ok(serviceCards(services));
                    }
                }
                return fail(NOT_PAID, "no such plan");
            }
            default:
                return ok(null);
        }
    }

    /** Adds days to the service of that type (and device), from its end if it still runs, else from now. */
    private static void extend(JsonArray services, int type, String pid, int days) {
        long now = System.currentTimeMillis() * 1000000L;
        long span = days * 86400000L * 1000000L;
        for (JsonElement e : services) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("service_type").getAsInt() == type && s.get("pid").getAsString().equals(pid)) {
                s.addProperty("expires_date", Math.max(now, s.get("expires_date").getAsLong()) + span);
                return;
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("service_type", type);
        s.addProperty("pid", pid);
        s.addProperty("name", type == 0 ? "Family service" : "Single camera service");
        s.addProperty("expires_date", now + span);
        services.add(s);
    }

    /** The service cards with status (normal 1, expired 2) and days left as of now. */
    private static JsonArray serviceCards(JsonArray services) {
        long now = System.currentTimeMillis() * 1000000L;
        JsonArray out = new JsonArray();
        for (JsonElement e : services) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            long left = s.get("expires_date").getAsLong() - now;
            s.addProperty("status", left > 0 ? 1 : 2);
            s.addProperty("remaining_days", left > 0 ? (int) ((left / 1000000L + 86399999L) / 86400000L) : 0);
            out.add(s);
        }
        return out;
    }


    /** The Wi-Fi networks the panel met over its access point sees. */
    static final String[] AP_NETWORKS = {"HomeWifi", "Office"};

    /** Replies to the panel's own access-point server (AP-mode setup). */
    public synchronized Reply handleAp(String path, JsonObject q) {
        JsonObject ap = panels.get("panel-ap");
        String key = path.replaceAll("^/+|/+$", "");
        switch (key) {
            case "listwlan":
            case "refreshlistwlan": {
                JsonObject r = new JsonObject();
                r.add("token", ap.get("devicetoken"));
                r.addProperty("online_status", !ap.get("wifi").getAsString().isEmpty());
                JsonArray wl = new JsonArray();
                for (String n : AP_NETWORKS) {
                    wl.add(n);
                }
                r.add("wifi_list", wl);
                return ok(r);
            }
            case "setwifi": {
                // the panel gets online only on a network it sees
                String ssid = str(q, "ssid", "wifi", "name");
                ap.addProperty("wifi", java.util.Arrays.asList(AP_NETWORKS).contains(ssid) ? ssid : "");
                return ok(null);
            }
            case "setdhcp":
            case "setstaticip":
                ap.addProperty("wifi", "lan");
                ap.addProperty("ip", key.equals("setdhcp") ? "dhcp" : str(q, "ip"));
                return ok(null);
            case "exitap":
                ap.addProperty("apmode", false);
                return ok(null);
            case "passwordauthentication":
            case "passwordauthenticationnoexitap": {
                String pwd = ap.get("password").getAsString();
                return pwd.isEmpty() || pwd.equals(str(q, "password", "pwd")) ? ok(null) : fail(BAD_USER_OR_PASSWORD, "wrong password");
            }
            default:
                return ok(null);
        }
    }

    private final Map<String, byte[]> uploads = new LinkedHashMap<>();   // key -> file the upload service stored

    /** A file the upload service holds (an avatar's "photo" key names one); null if none. */
    public synchronized byte[] upload(String key) {
        return uploads.get(key);
    }

    /** The upload service's form post: a file with a token that /uploader/getuptoken handed out; replies its key. */
    public synchronized Reply upload(String upToken, byte[] file) throws java.security.NoSuchAlgorithmException {
        boolean issued = false;
        for (JsonObject a : accounts.values()) {
            issued |= a.has("uptoken") && a.get("uptoken").getAsString().equals(upToken);
        }
        JsonObject r = new JsonObject();
        Reply reply;
        if (issued && file != null) {
            String hash = java.util.Base64.getUrlEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-1").digest(file));
            uploads.put(hash, file);
            r.addProperty("hash", hash);
            r.addProperty("key", hash);   // no key given: the hash names the file
            reply = ok(r);
        } else {
            r.addProperty("error", issued ? "file is empty" : "bad token");
            reply = new Reply(NO_PERMISSION, r, "");
        }
        reply.raw = true;
        return reply;
    }

    /** Replies to one cloud endpoint; key is the path without app id and version, e.g. "/device/sendcmd". */
    public synchronized Reply handle(String key, JsonObject q, String token) {
        switch (key) {
            case "/auth/getusersetting": {
                JsonObject a = account(str(q, "uid", "username", "account"));
                for (JsonObject o : accounts.values()) {   // the SDK's login also takes a mail or phone
                    String who = str(q, "account");
                    if (a == null && !who.isEmpty() && (who.equals(o.get("mail").getAsString()) || who.equals(o.get("phone").getAsString()))) {
                        a = o;
                    }
                }
                if (a == null || !a.get("password").getAsString().equals(str(q, "password", "pwd"))) {
                    return fail(BAD_USER_OR_PASSWORD, "wrong uid or password");
                }
                a.addProperty("token", newId());
                return ok(userResult(a));
            }
            case "/auth/autoregister": {
                JsonObject a = addAccount("user" + newId().substring(0, 8), newId().substring(0, 10));
                JsonObject r = userResult(a);
                r.add("password", a.get("password"));
                return ok(r);
            }
            case "/auth/getuserphonekey": {
                // The reset key goes to the app, the code by text message to the bound phone.
                JsonObject a = account(str(q, "uid", "phone"));
                if (a == null) {
                    return fail(BAD_USER_OR_PASSWORD, "no such account");
                }
                JsonObject r = new JsonObject();
                r.add("phone", a.get("phone"));
                r.addProperty("key", "");
                if (!a.get("phone").getAsString().isEmpty()) {
                    r.addProperty("key", newId().substring(0, 6));
                    // The code is only stored on the account, and resetcode is the key followed by
                    // it. This stub sends no text message, so a test can read smscode back through
                    // account(uid). The service it stands in for texts the code to the bound
                    // phone.
                    a.addProperty("smscode", String.valueOf(1000 + (int) (Math.random() * 9000)));
                    a.addProperty("resetcode", r.get("key").getAsString() + a.get("smscode").getAsString());
                }
                return ok(r);
            }
            case "/auth/forgetchangepwd": {
                for (JsonObject a : accounts.values()) {
                    String who = str(q, "uid", "phone", "mail", "email");
                    if (who.equals(a.get("uid").getAsString()) || who.equals(a.get("phone").getAsString()) || who.equals(a.get("mail").getAsString())) {
                        if (a.has("resetcode") && !a.get("resetcode").getAsString().equals(str(q, "code"))) {
                            return fail(WRONG_CODE, "wrong code");
                        }
                        a.addProperty("password", str(q, "password", "newpassword", "pwd"));
                        a.addProperty("token", newId());
                        return ok(userResult(a));
                    }
                }
                return fail(BAD_USER_OR_PASSWORD, "no such account");
            }
            case "/device/verifywithtmpdevice":
                return verifyWithTmpDevice(q, token);
            default:
                break;
        }
        JsonObject a = accountByToken(token);
        if (a == null) {
            return fail(NOT_LOGGED_IN, "not logged in");
        }
        if (key.startsWith("/iap/")) {
            return handleIap(key, q, a);
        }
        switch (key) {
            case "/auth/getuserdata":
                return ok(userResult(a));
            case "/auth/logout":
                a.addProperty("token", newId());
                return ok(null);
            case "/auth/changepwd": {
                String old = str(q, "oldpassword", "old_password", "oldpwd");
                if (!old.isEmpty() && !old.equals(a.get("password").getAsString())) {
                    return fail(BAD_USER_OR_PASSWORD, "wrong password");
                }
                a.addProperty("password", str(q, "newpassword", "password", "pwd"));
                a.addProperty("token", newId());   // the app keeps the new token it gets back
                return ok(a.get("token"));
            }
            case "/auth/modifyuid":
            case "/auth/modifyuidpsw": {
                String uid = str(q, "newuid", "uid");
                if (!uid.equals(a.get("uid").getAsString())) {
                    if (accounts.containsKey(uid)) {
                        return fail(NAME_TAKEN, "uid exists");
                    }
                    accounts.remove(a.get("uid").getAsString());
                    for (JsonObject p : panels.values()) {
                        JsonObject m = p.getAsJsonObject("members");
                        JsonElement perm = m.remove(a.get("uid").getAsString());
                        if (perm != null) {
                            m.add(uid, perm);
                        }
                    }
                    a.addProperty("uid", uid);
                    accounts.put(uid, a);
                }
                if (key.endsWith("psw")) {
                    a.addProperty("password", str(q, "password", "pwd"));
                    return ok(userResult(a));
                }
                return ok(null);
            }
            case "/auth/bindmail":
                a.addProperty("mail", str(q, "mail", "email"));
                return ok(null);
            case "/auth/unbindmail":
                a.addProperty("mail", "");
                return ok(null);
            case "/auth/bindphone":
            case "/auth/unbindphone": {
                // A key goes to the app and a code by text message; the verify step takes key + code.
                String phoneKey = newId().substring(0, 6);
                a.addProperty("pendingphone", key.equals("/auth/bindphone") ? str(q, "phone") : "");
                // As with the reset code, nothing is texted here: the code stays on the account in
                // smscode, and phonecode holds the key followed by it.
                a.addProperty("smscode", String.valueOf(1000 + (int) (Math.random() * 9000)));
                a.addProperty("phonecode", phoneKey + a.get("smscode").getAsString());
                return ok(new JsonPrimitive(phoneKey));
            }
            case "/auth/verifybindphone":
            case "/auth/verifyunbindphone":
                if (!a.has("phonecode") || !a.get("phonecode").getAsString().equals(str(q, "code"))) {
                    return fail(WRONG_CODE, "wrong code");
                }
                a.remove("phonecode");
                a.add("phone", a.get("pendingphone"));
                return ok(null);
            case "/uploader/getuptoken": {
                // An upload token as the upload service reads it: access key, signature, base64url policy.
                String policy = "{\"scope\":\"avatars\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
                a.addProperty("uptoken", "standin:" + newId() + ":" + java.util.Base64.getUrlEncoder()
                        .encodeToString(policy.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                return ok(a.get("uptoken"));
            }
            case "/auth/modifyuserinfos":
                a.addProperty("photo", str(q, "photo", "image", "key"));
                return ok(null);
            case "/auth/deleteaccount":
                accounts.remove(a.get("uid").getAsString());
                for (JsonObject p : panels.values()) {
                    p.getAsJsonObject("members").remove(a.get("uid").getAsString());
                }
                return ok(null);
            case "/device/listmydevices":
                return ok(userResult(a).get("device"));
            case "/device/adddevicebysharecode": {
                String code = str(q, "code", "sharecode");
                String id = shareCodes.remove(code);
                if (id == null) {
                    return fail(CODE_USED, "code used");
                }
                JsonObject p = panels.get(id);
                bind(a, p, 10);
                JsonObject r = new JsonObject();   // no uid: the panel joins the signed-in account
                r.add("deviceid", p.get("deviceid"));
                r.add("devicename", p.get("name"));
                return ok(r);
            }
            case "/news/list":
                return ok(news);
            case "/feedback/new":
                feedback.add(q.deepCopy());
                return ok(null);
            case "/pluginqrcode/scan": {
                String[] seg = str(q, "path").replaceAll("^/+", "").split("/");
                JsonObject data = seg.length > 3 ? qrCodes.get(seg[3]) : null;
                if (data == null) {   // refused with an HTTP error, as the app's failure path (illegal ID) expects
                    Reply refused = new Reply(NOT_FOUND, new JsonObject(), "unknown code");
                    refused.raw = true;
                    return refused;
                }
                Reply r = ok(data.deepCopy());
                r.raw = true;
                return r;
            }
            default:
                break;
        }
        if (key.equals("/home/e2e-login")) {   // the app's e2e end in the home's group and its relay, as a test sets them
            return e2e == null ? fail(NOT_USERS_DEVICE, "no e2e relay") : ok(e2e.deepCopy());
        }
        if (key.startsWith("/home/")) {
            return handleHome(key, q, a);
        }
        if (key.equals("/ipc/count-event-motion-records") || key.equals("/ipc/list-event-motion-records")) {
            return eventSegments(key, q, a);
        }
        if (key.equals("/ipc/list-motion-records") || key.equals("/ipc/delete-motion-records")) {
            return handleMotionRecords(key, q, a);
        }
        if (key.startsWith("/deviceaddon/") && !key.equals("/deviceaddon/listaddonverbyappver")) {
            JsonObject p = panelFor(q, a);
            return p == null ? fail(NOT_USERS_DEVICE, "device does not belong to user") : handleAddon(key, q, p);
        }
        if (key.startsWith("/auth/") || key.startsWith("/domain/") || key.startsWith("/feedback/")
                || key.startsWith("/logs/") || key.startsWith("/uploader/") || key.startsWith("/tuya/")
                || key.startsWith("/deviceaddon/") || key.startsWith("/pluginqrcode/")
                || key.equals("/device/addclientlog")) {
            return ok(null);
        }
        JsonObject p = panelFor(q, a);
        if (p == null) {
            return fail(NOT_USERS_DEVICE, "device does not belong to user");
        }
        return handlePanel(key, q, a, p);
    }

    /** Homes of the newer SDK: name, members (uid to level, 30 admin) and invitation codes. */
    private Reply handleHome(String key, JsonObject q, JsonObject a) {
        String uid = a.get("uid").getAsString();
        if (key.equals("/home/new-home")) {
            JsonObject h = new JsonObject();
            h.addProperty("home_id", newId());
            h.addProperty("home_name", str(q, "home_name"));
            h.add("members", new JsonObject());
            h.getAsJsonObject("members").addProperty(uid, 30);
            homes.put(h.get("home_id").getAsString(), h);
            JsonObject r = new JsonObject();
            r.add("home_id", h.get("home_id"));
            return ok(r);
        }
        if (key.equals("/home/list-homes")) {
            JsonArray list = new JsonArray();
            for (JsonObject h : homes.values()) {
                if (h.getAsJsonObject("members").has(uid)) {
                    JsonObject r = new JsonObject();
                    r.add("home_id", h.get("home_id"));
                    r.add("home_name", h.get("home_name"));
                    r.add("level", h.getAsJsonObject("members").get(uid));
                    list.add(r);
                }
            }
            return ok(list);
        }
        if (key.equals("/home/check-invitation-code")) {
            String[] code = homeCodes.remove(str(q, "code"));
            JsonObject h = code == null ? null : homes.get(code[0]);
            if (h == null) {
                return fail(CODE_USED, "code used");
            }
            h.getAsJsonObject("members").addProperty(uid, Integer.parseInt(code[1]));
            JsonObject r = new JsonObject();
            r.add("home_id", h.get("home_id"));
            r.add("home_name", h.get("home_name"));
            r.addProperty("level", Integer.parseInt(code[1]));
            return ok(r);
        }
        JsonObject h = homes.get(str(q, "home_id"));
        JsonElement level = h == null ? null : h.getAsJsonObject("members").get(uid);
        if (level == null) {
            return fail(NOT_USERS_DEVICE, "home does not belong to user");
        }
        boolean admin = level.getAsInt() >= 30;
        JsonObject members = h.getAsJsonObject("members");
        switch (key) {
            case "/home/get-info": {
                JsonObject r = new JsonObject();
                r.add("name", h.get("home_name"));
                r.add("level", level);
                return ok(r);
            }
            case "/home/list-members": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonElement> m : members.entrySet()) {
                    JsonObject r = new JsonObject();
                    r.addProperty("user_id", m.getKey());
                    r.addProperty("uid", m.getKey());
                    r.add("level", m.getValue());
                    list.add(r);
                }
                return ok(list);
            }
            case "/home/is-only-admin": {
                int admins = 0;
                for (Map.Entry<String, JsonElement> m : members.entrySet()) {
                    admins += m.getValue().getAsInt() >= 30 ? 1 : 0;
                }
                return ok(new JsonPrimitive(admin && admins == 1));
            }
            default:
                break;
        }
        if (!admin) {
            return fail(NO_PERMISSION, "not an admin of the home");
        }
        switch (key) {
            case "/home/rename-home":
                h.add("home_name", q.get("home_name"));
                return ok(null);
            case "/home/delete-home":
            case "/home/force-delete-home":
                homes.remove(h.get("home_id").getAsString());
                return ok(null);
            case "/home/new-invitation-code": {
                String code = newId().substring(0, 8);
                homeCodes.put(code, new String[]{h.get("home_id").getAsString(), str(q, "level")});
                return ok(new JsonPrimitive(code));
            }
            case "/home/delete-member":
                members.remove(str(q, "user_id"));
                return ok(null);
            default:
                return fail(NOT_FOUND, "unknown home call");
        }
    }

    /** Adds a camera's motion record to a home (as the camera's upload would); returns its event id. */
    public synchronized String addMotionRecord(String homeId, String ipcId, String provider, long recordTime) {
        JsonObject r = new JsonObject();
        r.addProperty("event_id", newId());
        r.addProperty("id", r.get("event_id").getAsString());
        r.addProperty("ipc_id", ipcId);
        r.addProperty("provider", provider);
        r.addProperty("recordtime", recordTime);
        if (!motionRecords.containsKey(homeId)) {
            motionRecords.put(homeId, new JsonArray());
        }
        motionRecords.get(homeId).add(r);
        return r.get("event_id").getAsString();
    }

    /** The video segments (their urls, in order) of a motion event, as the camera uploaded them. */
    public synchronized void setMotionSegments(String homeId, String eventId, String... urls) {
        for (JsonElement e : motionRecords.get(homeId)) {
            if (e.getAsJsonObject().get("event_id").getAsString().equals(eventId)) {
                JsonArray list = new JsonArray();
                for (String url : urls) {
                    list.add(url);
                }
                e.getAsJsonObject().add("segments", list);
            }
        }
    }

    /** A motion event's segment count, or a page of its segments (index and url) from "page" on. */
    private Reply eventSegments(String key, JsonObject q, JsonObject a) {
        String homeId = str(q, "home_id");
        if (panelFor(q, a) == null && (!homes.containsKey(homeId) || !homes.get(homeId).getAsJsonObject("members").has(a.get("uid").getAsString()))) {
            return fail(NOT_USERS_DEVICE, "home does not belong to user");
        }
        JsonArray segments = new JsonArray();
        for (JsonElement e : motionRecords.containsKey(homeId) ? motionRecords.get(homeId) : new JsonArray()) {
            if (e.getAsJsonObject().get("event_id").getAsString().equals(str(q, "event_id")) && e.getAsJsonObject().has("segments")) {
                segments = e.getAsJsonObject().getAsJsonArray("segments");
            }
        }
        if (key.equals("/ipc/count-event-motion-records")) {
            return ok(new JsonPrimitive(String.valueOf(segments.size())));
        }
        JsonArray page = new JsonArray();
        int from = q.get("page").getAsInt();
        for (int i = from; i < segments.size() && i < from + q.get("page_size").getAsInt(); i++) {
            JsonObject r = new JsonObject();
            r.addProperty("index", i);
            r.add("url", segments.get(i));
            page.add(r);
        }
        return ok(page);
    }

    /** A home's motion records: newest first, of the given providers, older than timestamp (-1: all). */
    private Reply handleMotionRecords(String key, JsonObject q, JsonObject a) {
        String homeId = str(q, "home_id");
        JsonObject h = homes.get(homeId);
        if (h != null ? !h.getAsJsonObject("members").has(a.get("uid").getAsString()) : panelFor(q, a) == null) {
            return fail(NOT_USERS_DEVICE, "home does not belong to user");
        }
        JsonArray all = motionRecords.containsKey(homeId) ? motionRecords.get(homeId) : new JsonArray();
        if (key.equals("/ipc/delete-motion-records")) {
            for (JsonElement id : q.getAsJsonArray("event_ids")) {
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (all.get(i).getAsJsonObject().get("event_id").getAsString().equals(id.getAsString())) {
                        all.remove(i);
                    }
                }
            }
            return ok(null);
        }
        long before = q.has("timestamp") ? q.get("timestamp").getAsLong() : -1;
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : all) {
            JsonObject r = e.getAsJsonObject();
            if (q.getAsJsonArray("providers").contains(r.get("provider")) && (before < 0 || r.get("recordtime").getAsLong() < before)) {
                list.add(r);
            }
        }
        list.sort((x, y) -> Long.compare(y.get("recordtime").getAsLong(), x.get("recordtime").getAsLong()));
        JsonArray page = new JsonArray();
        for (int i = 0; i < list.size() && i < q.get("page_size").getAsInt(); i++) {
            page.add(list.get(i));
        }
        return ok(page);
    }

    /**
     * A panel's add-on configurations (the smart widget's timers, anti-interference, AI follow):
     * {addonid, addontype, type, conf}. A set without addonid replaces the one of the same add-on
     * type and type, an empty addonid adds one.
     */
    private Reply handleAddon(String key, JsonObject q, JsonObject p) {
        if (!p.has("addons")) {
            p.add("addons", new JsonArray());
        }
        JsonArray addons = p.getAsJsonArray("addons");
        String addonType = key.equals("/deviceaddon/listtimetask") ? "TIMER" : str(q, "addontype");
        String id = str(q, "addonid");
        JsonArray found = new JsonArray();
        JsonObject match = null;
        for (JsonElement e : addons) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("addontype").getAsString().equals(addonType)) {
                found.add(c);
                if (q.has("addonid") ? c.get("addonid").getAsString().equals(id) : c.get("type").getAsString().equals(str(q, "type"))) {
                    match = c;
                }
            }
        }
        switch (key) {
            case "/deviceaddon/getaddonconf":
                return found.size() > 0 ? ok(found.get(0)) : fail(NOT_FOUND, "no such add-on conf");
            case "/deviceaddon/listaddonconf":
            case "/deviceaddon/listtimetask":
                return ok(found);
            case "/deviceaddon/deleteaddonconf":
                if (match != null && q.has("addonid")) {
                    addons.remove(match);
                }
                return ok(null);
            case "/deviceaddon/setaddonconf":
                if (match == null) {
                    match = new JsonObject();
                    match.addProperty("addonid", newId());
                    match.addProperty("addontype", addonType);
                    addons.add(match);
                }
                match.addProperty("type", str(q, "type"));
                match.addProperty("conf", str(q, "conf"));
                return ok(match.get("addonid"));
            default:
                return fail(NOT_FOUND, "unknown add-on call");
        }
    }

    private JsonObject panelFor(JsonObject q, JsonObject a) {
        JsonObject p = panels.get(str(q, "deviceid", "devid", "device_id", "home_id", "id"));
        if (p == null) {
            p = panelByToken(str(q, "devtoken", "devicetoken", "device_token"));
        }
        if (p == null && a.getAsJsonArray("devices").size() == 1) {
            p = panels.get(a.getAsJsonArray("devices").get(0).getAsString());
        }
        if (p == null || !p.getAsJsonObject("members").has(a.get("uid").getAsString())) {
            return null;
        }
        return p;
    }

    private Reply handlePanel(String key, JsonObject q, JsonObject a, JsonObject p) {
        Reply accessory = accessoryReply(key, q, p);
        if (accessory != null) {
            return accessory;
        }
        JsonObject s = p.getAsJsonObject("settings");
        String uid = a.get("uid").getAsString();
        switch (key) {
            case "/device/threeinone":
            case "/device/homepage":
            case "/device/geteventlistping":
                if (p.has("offline") && p.get("offline").getAsBoolean()) {
                    return fail(DEVICE_OFFLINE, "device offline");
                }
                return ok(panelResult(p, a));
            case "/device/getdevicetoken": {
                JsonObject r = new JsonObject();
                r.add("token", p.get("devicetoken"));
                return ok(r);
            }
            case "/device/sendcmd":
                return sendCmd(q, a, p);
            case "/device/settuyaaccount": {
                // the panel's linked Tuya account, handed back in its page data
                JsonObject t = new JsonObject();
                t.addProperty("username", str(q, "username"));
                t.addProperty("passwd", str(q, "passwd"));
                t.addProperty("countrycode", str(q, "countrycode"));
                t.addProperty("uid", str(q, "uid"));
                p.add("tuya", t);
                return ok(null);
            }
            case "/device/c-save-event-list": {
                JsonObject ev = new JsonObject();
                for (String k : new String[]{"tuyadeviceid", "cmd", "type", "name"}) {
                    ev.addProperty(k, str(q, k));
                }
                p.getAsJsonArray("tuyaevents").add(ev);
                return ok(null);
            }
            case "/device/listeventlist": {
                String offset = str(q, "offset"), limit = str(q, "limit");
                return ok(events(p, offset.isEmpty() ? 0 : Integer.parseInt(offset), limit.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(limit)));
            }
            case "/device/modifydevicename":
                p.addProperty("name", str(q, "name", "devicename"));
                return ok(null);
            case "/device/removeuserdevice":
            case "/device/unbinduser": {
                String who = key.equals("/device/unbinduser") ? str(q, "uid", "userid", "memberid") : uid;
                p.getAsJsonObject("members").remove(who);
                JsonObject m = accounts.get(who);
                if (m != null) {
                    m.getAsJsonArray("devices").remove(p.get("deviceid"));
                }
                return ok(null);
            }
            case "/device/generatesharecode": {
                String code = newId().substring(0, 8);
                shareCodes.put(code, p.get("deviceid").getAsString());
                return ok(new JsonPrimitive(code));
            }
            case "/device/listmembersetting": {
                JsonArray out = new JsonArray();
                for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("members").entrySet()) {
                    JsonObject kept = p.getAsJsonObject("membersettings").getAsJsonObject(e.getKey());
                    JsonObject m = kept == null ? new JsonObject() : kept.deepCopy();
                    JsonObject acc = accounts.get(e.getKey());
                    m.addProperty("uid", e.getKey());
                    m.addProperty("user", e.getKey());
                    m.add("permission", e.getValue());
                    m.addProperty("photo", acc == null ? "" : acc.get("photo").getAsString());
                    m.addProperty("phone", acc == null ? "" : acc.get("phone").getAsString());   // the account's bound phone
                    out.add(m);
                }
                return ok(out);
            }
            case "/device/modifyuserpermission":
                p.getAsJsonObject("members").addProperty(str(q, "uid", "userid", "memberid"), Integer.parseInt(str(q, "permission", "level")));
                return ok(null);
            case "/device/listemergencycontacts":
                return ok(p.getAsJsonArray("contacts"));
            case "/device/addmulticontactmanually": {
                JsonElement list = parsed(q.get("contacts"));
                if (list == null || !list.isJsonArray()) {
                    list = single(q);
                }
                for (JsonElement c : list.getAsJsonArray()) {
                    JsonObject o = c.getAsJsonObject().deepCopy();
                    o.addProperty("id", newId());
                    o.add("contactid", o.get("id"));
                    p.getAsJsonArray("contacts").add(o);
                }
                return ok(null);
            }
            case "/device/modifycontactmanually":
            case "/device/modifydevicecontact":
            case "/device/deletecontactmanually": {
                JsonElement given = parsed(q.get("contact"));
                JsonObject src = given != null && given.isJsonObject() ? given.getAsJsonObject() : q;
                String id = str(src, "contactid", "id");
                if (key.equals("/device/modifydevicecontact") && p.getAsJsonObject("members").has(str(src, "uid"))) {
                    p.getAsJsonObject("members").add(str(src, "uid"), src.get("permission"));   // a member's role
                    p.getAsJsonObject("membersettings").add(str(src, "uid"), src.deepCopy());   // and switches
                    return ok(null);
                }
                JsonArray cs = p.getAsJsonArray("contacts");
                for (int i = 0; i < cs.size(); i++) {
                    JsonObject c = cs.get(i).getAsJsonObject();
                    if (id.equals(str(c, "id"))) {
                        if (key.startsWith("/device/delete")) {
                            cs.remove(i);
                        } else {
                            for (Map.Entry<String, JsonElement> e : src.entrySet()) {
                                if (!e.getKey().equals("gmtime") && !e.getKey().equals("deviceid") && !e.getKey().equals("id")) {
                                    c.add(e.getKey(), e.getValue());
                                }
                            }
                        }
                        return ok(null);
                    }
                }
                return ok(null);
            }
            case "/device/listspecifypluginsetting":
            case "/device/listpluginsettingbytype":
            case "/device/listaccessorysetting":
            case "/device/getplugindatas":
                if (key.equals("/device/listpluginsettingbytype") && "0".equals(str(q, "type"))) {   // the panel's cameras
                    JsonArray datas = new JsonArray();
                    for (JsonElement e : p.getAsJsonArray("ipcs")) {
                        JsonObject o = e.getAsJsonObject();
                        JsonObject cam = o.has("data") && o.get("data").isJsonObject() ? o.getAsJsonObject("data").deepCopy() : o.deepCopy();
                        cam.add("id", o.get("id"));
                        datas.add(cam);
                    }
                    JsonObject r = new JsonObject();
                    r.add("datas", datas);
                    r.addProperty("gmtime", System.currentTimeMillis() * 1000000L);
                    return ok(r);
                }
                if ("3".equals(str(q, "type"))) {   // the home grid's official smart plugs
                    JsonObject r = new JsonObject();
                    r.add("smartplugdata", byCategory(p, "smart_plug"));
                    return ok(r);
                }
                return ok(byCategory(p, str(q, "category", "type")));
            case "/device/listhomearmsetting": {   // the accessories, each marked if the last SET_HOMEARM kept it armed
                JsonArray r = new JsonArray();
                for (JsonElement e : p.getAsJsonArray("plugins")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("homearm", s.has("homearm") && s.getAsJsonArray("homearm").contains(o.get("id")));
                    r.add(o);
                }
                return ok(r);
            }
            case "/device/listdoorsensorsetting":
                return ok(byCategory(p, "door_sensor"));
            case "/device/listrelaysetting":
                return ok(byCategory(p, "relay"));
            case "/device/list-customize-smartplugs":
                return ok(byCategory(p, "smart_plug"));
            case "/device/listnewackplugindata":
                return ok(new JsonArray());
            case "/device/listipcdata": {   // the cameras by provider, each as added (its "data") with its id
                if (q.has("providers")) {   // the newer list: the asked providers' cameras and doorbells in one list
                    JsonArray flat = new JsonArray();
                    for (String list : new String[]{"ipcs", "doorbells"}) {
                        for (JsonElement e : p.getAsJsonArray(list)) {
                            JsonObject o = e.getAsJsonObject();
                            JsonObject cam = o.has("data") && o.get("data").isJsonObject() ? o.getAsJsonObject("data") : o;
                            if (q.get("providers").toString().contains("\"" + str(cam, "provider") + "\"")) {
                                flat.add(cam.deepCopy());
                            }
                        }
                    }
                    return ok(flat);
                }
                JsonObject byProvider = new JsonObject();
                for (JsonElement e : p.getAsJsonArray("ipcs")) {
                    JsonObject o = e.getAsJsonObject();
                    JsonObject cam = o.has("data") && o.get("data").isJsonObject() ? o.getAsJsonObject("data").deepCopy() : o.deepCopy();
                    cam.add("id", o.get("id"));
                    String provider = str(cam, "provider");
                    if (!byProvider.has(provider)) {
                        byProvider.add(provider, new JsonArray());
                    }
                    byProvider.getAsJsonArray(provider).add(cam);
                }
                JsonObject r = new JsonObject();
                r.add("ipcdata", byProvider);
                r.addProperty("gmtime", System.currentTimeMillis() * 1000000L);
                return ok(r);
            }
            case "/device/listdoorbelldata":
            case "/device/listdoorbellcapture":
                return ok(p.getAsJsonArray("doorbells"));
            case "/device/list-motion-records":
                return cameraRecords(key, q, p);
            case "/device/addipc":
            case "/device/adddoorbell": {
                JsonObject o = q.deepCopy();
                o.remove("gmtime");
                JsonArray list = p.getAsJsonArray(key.endsWith("ipc") ? "ipcs" : "doorbells");
                String known = o.has("data") && o.get("data").isJsonObject() ? str(o.getAsJsonObject("data"), "id") : "";
                for (JsonElement e : list) {   // a camera sent again with its id (new password, name): kept in place
                    if (!known.isEmpty() && known.equals(str(e.getAsJsonObject(), "id"))) {
                        e.getAsJsonObject().add("data", o.get("data"));
                        return ok(null);
                    }
                }
                if (!o.has("id")) {
                    o.addProperty("id", known.isEmpty() ? newId() : known);   // the camera's own id ("!I…") if it has one
                }
                list.add(o);
                if (key.endsWith("ipc")) {   // a new camera: the panel reports it as an added plugin, category 2
                    pushResult(p, "ADD_PLUGIN", q, o.get("id"), 2);
                }
                return ok(null);
            }
            case "/device/modifyipc":
            case "/device/modifyipcjson":
            case "/device/deleteipc":
            case "/device/modifydoorbell":
            case "/device/deletedoorbell": {
                JsonArray arr = p.getAsJsonArray(key.contains("ipc") ? "ipcs" : "doorbells");
                String id = str(q, "id", "ipcid", "doorbellid", "pid");
                JsonElement whole = id.isEmpty() ? parsed(q.get("data")) : null;   // modifyipc: the camera's data, its id inside
                if (whole != null && whole.isJsonObject()) {
                    id = str(whole.getAsJsonObject(), "id");
                }
                for (int i = 0; i < arr.size(); i++) {
                    JsonObject o = arr.get(i).getAsJsonObject();
                    if (id.equals(str(o, "id", "ipcid", "doorbellid", "pid"))) {
                        if (key.contains("delete")) {
                            arr.remove(i);
                            if (key.endsWith("ipc")) {
                                pushResult(p, "DELETE_PLUGIN", q, o.get("id"), 2);
                            }
                        } else {
                            for (Map.Entry<String, JsonElement> e : q.entrySet()) {
                                o.add(e.getKey(), e.getValue());
                            }
                            if (whole != null && whole.isJsonObject()) {
                                o.add("data", whole);
                            }
                        }
                        break;
                    }
                }
                return ok(null);
            }
            case "/device/userverifydevicepwd": {
                String pwd = p.get("password").getAsString();
                return pwd.isEmpty() || pwd.equals(str(q, "password", "pwd")) ? ok(null) : fail(BAD_USER_OR_PASSWORD, "wrong password");
            }
            case "/device/getsosstate": {
                JsonObject r = p.has("sos") && p.get("sosalarm").getAsBoolean() ? p.getAsJsonObject("sos").deepCopy() : new JsonObject();
                r.add("sosalarm", p.get("sosalarm"));
                return ok(r);
            }
            case "/device/getdevicestatus": {
                JsonObject r = new JsonObject();
                r.add("armstate", p.get("armstate"));
                r.add("name", p.get("name"));
                r.addProperty("online", true);
                return ok(r);
            }
            case "/device/sirentime": {
                JsonObject r = new JsonObject();
                r.add("time", s.get("sirentime"));
                JsonArray options = new JsonArray();
                for (int m : new int[]{0, 1, 3, 5, 10}) {
                    options.add(m);
                }
                r.add("options", options);
                return ok(r);
            }
            case "/device/getrdasetting": {
                JsonObject r = new JsonObject();
                r.addProperty("count", byCategory(p, "door_sensor").size());
                r.add("enable", s.get("readytoarm"));
                r.addProperty("url", "");
                return ok(r);
            }
            case "/device/getcmsdata": {
                JsonArray r = new JsonArray();
                if (s.has("cms")) {
                    r.add(parsed(s.get("cms")));
                }
                return ok(r);
            }
            case "/device/gettimezonesetting":
                return ok(s.get("timezone"));
            case "/device/getintimidationalarmsetting":
                return ok(s.get("sostext"));
            case "/device/exitdelaytime": {
                JsonObject r = new JsonObject();
                r.add("time", s.get("exitdelay"));
                r.addProperty("exitdelaysound", s.has("exitdelaysound") && s.get("exitdelaysound").getAsBoolean());
                return ok(r);
            }
            default:
                // Settings reads (listdevicesetting, get-advanced-settings, sirentime, exitdelaytime,
                // listentrydelaysetting, listhomearmsetting, getrdasetting, getsostext, getsimdata, ...)
                // answer the panel's settings, which SET_ commands change.
                return ok(s.deepCopy());
        }
    }

    private Reply sendCmd(JsonObject q, JsonObject a, JsonObject p) {
        final String cmd = str(q, "cmd");
        String pwd = p.get("password").getAsString();
        if (cmd.equals("RESET_DEVICE") && !pwd.isEmpty() && !pwd.equals(str(q, "password", "pwd"))) {
            return fail(BAD_USER_OR_PASSWORD, "wrong password");   // as the panel's other password checks
        }
        String msgId = str(q, "messageid", "msgid", "taskid", "message_id");
        if (msgId.isEmpty()) {
            msgId = newId();
        }
        long now = System.currentTimeMillis() * 1000000L;
        JsonObject result = new JsonObject();
        result.addProperty("gmtime", now);
        JsonArray open = new JsonArray();   // doors left open stop an arm unless it is forced
        for (JsonElement e : p.getAsJsonArray("plugins")) {
            if (e.getAsJsonObject().has("open") && e.getAsJsonObject().get("open").getAsBoolean()) {
                open.add(e);
            }
        }
        if (("TASK_ARM".equals(cmd) || "TASK_HOMEARM".equals(cmd)) && open.size() > 0
                && p.getAsJsonObject("settings").get("readytoarm").getAsBoolean() && !"true".equals(str(q, "force"))) {
            result.add("plugins", open);
            result.addProperty("force", true);
        } else if (accessoryCmd(cmd, q, p, result)) {
            // an accessory command: its result is filled in
        } else if ("TASK_ARM".equals(cmd)) {
            p.addProperty("armstate", 0);
        } else if ("TASK_HOMEARM".equals(cmd)) {
            p.addProperty("armstate", 1);
        } else if ("TASK_DISARM".equals(cmd)) {
            p.addProperty("armstate", 2);
            p.addProperty("sosalarm", false);
        } else if (cmd.startsWith("TASK_") && cmd.endsWith("SOS")) {
            p.addProperty("sosalarm", true);
            result.addProperty("time", now);
            result.add("uid", a.get("uid"));
            result.add("photo", a.get("photo"));
            result.addProperty("pluginid", "");
            result.addProperty("pluginname", "");
            result.addProperty("isdevice", false);
            result.add("intimidationmessage", p.getAsJsonObject("settings").get("sostext"));
            result.addProperty("category", "");
            result.addProperty("subcategory", "");
            result.addProperty("sostype", cmd);
            p.add("sos", result.deepCopy());   // what /device/getsosstate tells while the alarm lasts
        } else if (cmd.startsWith("SET_") || cmd.startsWith("UPDATE_")) {
            JsonObject s = p.getAsJsonObject("settings");
            for (Map.Entry<String, JsonElement> e : q.entrySet()) {
                String k = e.getKey();
                if (!k.equals("cmd") && !k.equals("gmtime") && !k.equals("messageid") && !k.equals("userid")
                        && !k.equals("devtoken") && !k.equals("deviceid") && !k.equals("force") && !k.equals("gm")
                        && !k.equals("path")) {   // the request's path is no setting: the result holds only what was set
                    s.add(k, e.getValue());
                    result.add(k, e.getValue());
                }
            }
            if (cmd.equals("SET_SMART_PLUG_ENABLE")) {
                for (JsonElement e : p.getAsJsonArray("plugins")) {
                    if (str(q, "pluginid").equals(str(e.getAsJsonObject(), "id"))) {
                        e.getAsJsonObject().addProperty("enable", "1".equals(str(q, "plugin_item_smart_plug_enable")));
                    }
                }
            }
            if (cmd.equals("SET_DEVICE_PASSWORD") || cmd.equals("SET_PASSWORD")) {
                p.addProperty("password", str(q, "password", "pwd"));
            } else if (cmd.equals("SET_KNOCK_OVER_TO_SOS")) {   // kept as the flag the home page reads
                s.addProperty("knock_over_to_sos", "1".equals(str(q, "knock_over_to_sos")));
            } else if (cmd.equals("SET_READYTOARM")) {
                s.addProperty("readytoarm", Boolean.parseBoolean(str(q, "enable")));
            } else if (cmd.equals("SET_CMS_INFO")) {
                s.add("cms", q.get("data"));
            } else if (cmd.equals("SET_SIRENTIME") || cmd.equals("SET_EXITDELAY") || cmd.equals("SET_ENTRYDELAY")) {
                s.add(cmd.substring(4).toLowerCase(), q.get("time"));
            }
        }
        if (cmd.equals("RESET_DEVICE")) {   // a factory reset unbinds every member
            for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("members").entrySet()) {
                JsonObject m = accounts.get(e.getKey());
                if (m != null) {
                    m.getAsJsonArray("devices").remove(p.get("deviceid"));
                }
            }
            p.add("members", new JsonObject());
        }
        if (cmd.startsWith("TASK_")) {
            JsonObject ev = new JsonObject();
            ev.addProperty("messageid", msgId);
            ev.addProperty("cmdtype", cmd);
            ev.addProperty("cmdname", cmd);
            ev.addProperty("time", now);
            ev.addProperty("result", 1);
            ev.add("uid", a.get("uid"));
            ev.add("user", a.get("uid"));
            ev.add("photo", a.get("photo"));
            p.getAsJsonArray("events").add(ev);
        }
        if (pusher != null) {
            String dt = p.get("devicetoken").getAsString();
            JsonObject ack = new JsonObject();
            ack.addProperty("gmtime", now);
            pusher.push(dt, "/device/cmdack", cmd, msgId, ack, 100);
            pusher.push(dt, "/device/result", cmd, msgId, result, 300);
        }
        return ok(null);
    }

    /** The add flow polls this until the panel it set up over its access point is online: then it is bound to the user. */
    private Reply verifyWithTmpDevice(JsonObject q, String token) {
        JsonObject p = panelByToken(str(q, "tmptoken", "devtoken", "devicetoken", "aptoken", "token"));
        if (p == null || p.get("wifi").getAsString().isEmpty()) {
            return fail(0, "device not online yet");
        }
        JsonObject a = accountByToken(token);
        if (a == null) {
            return fail(NOT_LOGGED_IN, "not logged in");
        }
        if (p.getAsJsonObject("members").size() == 0) {
            bind(a, p, 30);
        }
        JsonObject dev = new JsonObject();
        dev.add("deviceid", p.get("deviceid"));
        dev.add("device_token", p.get("devicetoken"));
        dev.addProperty("haspasswordset", !p.get("password").getAsString().isEmpty());
        JsonObject r = new JsonObject();
        r.add("user", userResult(a));
        r.add("device", dev);
        return ok(r);
    }

    // ---- accessories: QR codes, the panel's accessories and doorbell snapshots ----

    /** An accessory made with a QR code: the code's short id (after its "!") and the data a scan answers. */
    public synchronized void addQrCode(String shortId, JsonObject data) {
        qrCodes.put(shortId, data);
    }

    /** An accessory's button is pressed: a panel listening (SET_TIGGLE_MODE) reports it as TIGGLE_PLUGIN. */
    public synchronized boolean triggerAccessory(String deviceId, JsonObject data) {
        JsonObject p = panels.get(deviceId);
        if (pusher == null || !p.has("tiggle") || !p.get("tiggle").getAsBoolean()) {
            return false;
        }
        JsonObject r = data.deepCopy();
        r.addProperty("gmtime", System.currentTimeMillis() * 1000000L);
        pusher.push(p.get("devicetoken").getAsString(), "/device/result", "TIGGLE_PLUGIN", newId(), r, 100);
        return true;
    }

    /** A doorbell snapshot taken at time (ns). */
    public synchronized void addCapture(String deviceId, String id, String img, long time) {
        JsonObject p = panels.get(deviceId);
        if (!p.has("captures")) {
            p.add("captures", new JsonArray());
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("img", img);
        c.addProperty("recordtime", time);
        p.getAsJsonArray("captures").add(c);
    }

    // ---- what the panel (or another member) does that the app hears over its socket ----

    /** An accessory raises an alarm (cmd e.g. TASK_SOS): the panel is in alarm and reports it. */
    public synchronized void sosAlarm(String deviceId, String cmd, String pluginId, String pluginName, String subcategory) {
        JsonObject p = panels.get(deviceId);
        JsonObject r = new JsonObject();
        r.addProperty("gmtime", System.currentTimeMillis() * 1000000L);
        r.addProperty("time", System.currentTimeMillis() * 1000000L);
        r.addProperty("uid", "");
        r.addProperty("photo", "");
        r.addProperty("pluginid", pluginId);
        r.addProperty("pluginname", pluginName);
        r.addProperty("isdevice", false);
        r.addProperty("intimidationmessage", "");
        r.addProperty("category", "");
        r.addProperty("subcategory", subcategory);
        r.addProperty("sostype", cmd);
        p.addProperty("sosalarm", true);
        p.add("sos", r.deepCopy());
        push(p, cmd, r);
    }

    /** Another member (operator) changes uid's permission on a panel; -1 takes uid out of it. */
    public synchronized void changePermission(String operator, String uid, String deviceId, int permission, String message) {
        if (permission == -1) {
            removeMember(uid, deviceId);
        } else {
            addMember(uid, deviceId, permission);
        }
        JsonObject r = new JsonObject();
        r.addProperty("uid", uid);
        r.addProperty("operator", operator);
        r.addProperty("newpermission", permission);
        r.addProperty("message", message);
        push(panels.get(deviceId), "UPDATE_AUTH", r);
    }

    /** The panel is reset on the panel itself: it unbinds every member and says so. */
    public synchronized void resetPanel(String deviceId, String message) {
        JsonObject p = panels.get(deviceId);
        for (String uid : new java.util.ArrayList<>(p.getAsJsonObject("members").keySet())) {
            removeMember(uid, deviceId);
        }
        JsonObject r = new JsonObject();
        r.addProperty("deviceid", deviceId);
        r.addProperty("message", message);
        push(p, "RESET_DEVICE", r);
    }

    /** A doorbell rings: its snapshot is kept and the panel reports it. */
    public synchronized void ringDoorbell(String deviceId, String id, String img, String message) {
        addCapture(deviceId, id, img, System.currentTimeMillis() * 1000000L);
        JsonObject r = new JsonObject();
        r.addProperty("img", img);
        r.addProperty("message", message);
        push(panels.get(deviceId), "DOORBELL_CAPTURE", r);
    }

    /** A camera of the panel records a motion (its clip under video on the storage host) and the panel reports it; returns the record's id. */
    public synchronized String motionDetected(String deviceId, String ipcId, String ipcName, String video, String message) {
        String id = newId();
        addCameraRecord(deviceId, id, ipcName, video, System.currentTimeMillis() * 1000000L);
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("ipc_id", ipcId);
        r.addProperty("ipcname", ipcName);
        r.addProperty("message", message);
        push(panels.get(deviceId), "IPC_MOTION_DETECTED", r);
        return id;
    }

    private void push(JsonObject p, String cmd, JsonObject result) {
        push(p, cmd, newId(), result);
    }

    private void push(JsonObject p, String cmd, String msgId, JsonObject result) {
        if (!result.has("gmtime")) {
            result.addProperty("gmtime", System.currentTimeMillis() * 1000000L);
        }
        if (pusher != null) {
            pusher.push(p.get("devicetoken").getAsString(), "/device/result", cmd, msgId, result, 100);
        }
    }

    /** A plugin added or deleted by a cloud call (q with its messageid): the panel's result, as after its commands. */
    private void pushResult(JsonObject p, String cmd, JsonObject q, JsonElement pluginId, int category) {
        String msgId = str(q, "messageid");
        JsonObject r = new JsonObject();
        r.add("pluginid", pluginId);
        r.addProperty("category", category);
        push(p, cmd, msgId.isEmpty() ? newId() : msgId, r);
    }

    /** A panel camera's motion recording made at time (ns), its clip kept under video on the storage host. */
    public synchronized void addCameraRecord(String deviceId, String id, String ipcName, String video, long time) {
        JsonObject p = panels.get(deviceId);
        if (!p.has("motions")) {
            p.add("motions", new JsonArray());
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("ipcname", ipcName);
        c.addProperty("video", video);
        c.addProperty("recordtime", time);
        p.getAsJsonArray("motions").add(c);
    }

    /** A panel's camera motion recordings: newest first before time (-1: from the newest), ten a page; delete; a clip's address. */
    private Reply cameraRecords(String key, JsonObject q, JsonObject p) {
        JsonArray all = p.has("motions") ? p.getAsJsonArray("motions") : new JsonArray();
        JsonObject match = null;
        for (JsonElement e : all) {
            match = str(q, "id").equals(str(e.getAsJsonObject(), "id")) ? e.getAsJsonObject() : match;
        }
        if (key.equals("/device/delete-motion-records")) {
            all.remove(match);
            return match == null ? fail(NOT_FOUND, "no such record") : ok(null);
        }
        if (key.equals("/device/get-ipc-video-url")) {
            return match == null ? fail(NOT_FOUND, "no such record")
                    : ok(new com.google.gson.JsonPrimitive("https://" + com.syvazo.config.ServerConfig.storageHost + "/" + str(match, "video")));
        }
        long before = str(q, "time").isEmpty() || str(q, "time").startsWith("-") ? Long.MAX_VALUE : Long.parseLong(str(q, "time"));
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("recordtime").getAsLong() < before) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((x, y) -> Long.compare(y.get("recordtime").getAsLong(), x.get("recordtime").getAsLong()));
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size() && i < 10; i++) {
            out.add(list.get(i));
        }
        return ok(out);
    }

    private static JsonObject pluginBy(JsonObject p, String key, String value) {
        for (JsonElement e : p.getAsJsonArray("plugins")) {
            if (!value.isEmpty() && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The category of an accessory added by its stype, as the panel files it. */
    private static String categoryOf(String stype) {
        switch (stype) {
            case "21":
            case "22":
                return "siren";
            case "11":
            case "16":
            case "19":
            case "1C":
                return "door_sensor";
            case "12":
                return "relay";
            default:
                return "security";
        }
    }

    /** An accessory's category as the app's result handling numbers it (0 the security accessories). */
    private static int categoryNumber(String category) {
        switch (category) {
            case "remote_controller":
            case "keypad":
                return 1;
            case "smart_plug":
                return 3;
            case "siren":
                return 4;
            case "relay":
                return 12;
            case "door_sensor":
                return 111;
            default:
                return 0;
        }
    }

    private Reply accessoryReply(String key, JsonObject q, JsonObject p) {
        String category = str(q, "category");
        if (key.equals("/device/listspecifypluginsetting") && category.matches("\\d+")) {
            // Numbered lists: 3 the panel's smart plugs, 20 its other accessories.
            JsonArray datas = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("plugins")) {
                JsonObject o = e.getAsJsonObject();
                if ("smart_plug".equals(str(o, "category")) == category.equals("3")) {
                    JsonObject d = o.deepCopy();
                    d.add("plugin_item_sub_category", o.get("stype"));
                    d.add("plugin_item_decode_id", o.get("id"));
                    datas.add(d);
                }
            }
            JsonObject r = new JsonObject();
            r.add("datas", datas);
            r.add("smartplug", byCategory(p, "smart_plug"));
            return ok(r);
        }
        if (key.equals("/device/deleteipc") && pluginBy(p, "id", str(q, "id")) != null) {
            JsonObject plug = pluginBy(p, "id", str(q, "id"));   // a plug or accessory deleted from its editor
            p.getAsJsonArray("plugins").remove(plug);
            pushResult(p, "DELETE_PLUGIN", q, plug.get("id"), categoryNumber(str(plug, "category")));
            return ok(null);
        }
        if (key.equals("/device/getrdasetting")) {
            JsonObject r = new JsonObject();
            r.add("enable", p.getAsJsonObject("settings").get("readytoarm"));
            r.addProperty("count", byCategory(p, "door_sensor").size());
            r.addProperty("url", "");
            return ok(r);
        }
        if (key.equals("/device/listdoorbellcapture")) {
            // Newest first, those before the time given, ten a page.
            long before = Long.parseLong(str(q, "time").isEmpty() ? String.valueOf(Long.MAX_VALUE) : str(q, "time"));
            java.util.List<JsonObject> list = new java.util.ArrayList<>();
            if (p.has("captures")) {
                for (JsonElement e : p.getAsJsonArray("captures")) {
                    if (e.getAsJsonObject().get("recordtime").getAsLong() < before) {
                        list.add(e.getAsJsonObject());
                    }
                }
            }
            list.sort((x, y) -> Long.compare(y.get("recordtime").getAsLong(), x.get("recordtime").getAsLong()));
            JsonArray out = new JsonArray();
            for (int i = 0; i < list.size() && i < 10; i++) {
                out.add(list.get(i));
            }
            return ok(out);
        }
        if (key.equals("/device/delete-motion-records") || key.equals("/device/get-ipc-video-url")) {
            return cameraRecords(key, q, p);
        }
        if (key.equals("/device/deletedoorbellcapture") && p.has("captures")) {
            JsonArray cs = p.getAsJsonArray("captures");
            for (int i = 0; i < cs.size(); i++) {
                if (str(q, "id").equals(str(cs.get(i).getAsJsonObject(), "id"))) {
                    cs.remove(i);
                    break;
                }
            }
            return ok(null);
        }
        return null;
    }

    /** Panel commands on accessories; false for other commands. */
    private boolean accessoryCmd(String cmd, JsonObject q, JsonObject p, JsonObject result) {
        JsonElement given = parsed(q.get("data"));
        JsonObject data = given != null && given.isJsonObject() ? given.getAsJsonObject() : new JsonObject();
        JsonObject plug;
        switch (cmd) {
            case "ADD_NEWASKPLUGIN":
                plug = data.deepCopy();
                if (!plug.has("id")) {
                    plug.add("id", plug.has("sendid") ? plug.get("sendid") : new JsonPrimitive(newId()));
                }
                plug.add("pluginid", plug.get("id"));
                plug.addProperty("category", categoryOf(str(plug, "stype")));
                plug.addProperty("enable", true);
                p.getAsJsonArray("plugins").add(plug);
                for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                    result.add(e.getKey(), e.getValue());
                }
                return true;
            case "SET_NEWASKPLUGINDATA":   // data: the accessory's JSON, or a plug's bare id
                plug = pluginBy(p, "id", given != null && given.isJsonPrimitive() ? given.getAsString() : str(data, "id"));
                if (plug != null) {
                    plug.addProperty("name", str(q, "name"));
                    result.add("pluginid", plug.get("id"));
                }
                result.addProperty("name", str(q, "name"));
                return true;
            case "DELETE_NEWASKPLUGIN":
            case "DELETE_PLUGIN":
                plug = pluginBy(p, "id", str(q, "id", "pluginid"));
                if (plug == null) {
                    plug = pluginBy(p, "sendid", str(q, "sendid"));
                }
                if (plug != null) {
                    p.getAsJsonArray("plugins").remove(plug);
                    result.add("pluginid", plug.get("id"));
                    result.add("stype", plug.get("stype"));
                    result.addProperty("category", categoryNumber(str(plug, "category")));
                }
                return true;
            case "SET_NEWASKSIRENDATA":
                plug = pluginBy(p, "sendid", str(q, "sendid"));
                if (plug != null) {
                    plug.addProperty("advancesetting", str(q, "advancesetting"));
                }
                result.addProperty("sendid", str(q, "sendid"));
                result.addProperty("advancesetting", str(q, "advancesetting"));
                return true;
            case "TEST_SIREN":
            case "RELAY_ACTION":
            case "CUSTOMIZE_BUTTON":
            case "SET_SMART_PLUG_ENABLE":
                plug = pluginBy(p, "sendid", str(q, "sendid"));
                if (plug == null) {
                    plug = pluginBy(p, "id", str(q, "pluginid"));
                }
                if (plug != null && cmd.equals("TEST_SIREN")) {
                    plug.addProperty("tested", plug.has("tested") ? plug.get("tested").getAsInt() + 1 : 1);
                } else if (plug != null && cmd.equals("RELAY_ACTION")) {
                    plug.addProperty("action", str(q, "action"));
                } else if (plug != null && cmd.equals("SET_SMART_PLUG_ENABLE")) {
                    plug.addProperty("enable", !"0".equals(str(q, "plugin_item_smart_plug_enable")));
                } else if (cmd.equals("CUSTOMIZE_BUTTON")) {
                    p.addProperty("custombutton", str(q, "pluginid"));
                }
                for (Map.Entry<String, JsonElement> e : q.entrySet()) {
                    if (!e.getKey().equals("devtoken") && !e.getKey().equals("userid")) {
                        result.add(e.getKey(), e.getValue());
                    }
                }
                return true;
            case "SET_TIGGLE_MODE":
                p.addProperty("tiggle", !"false".equals(str(q, "enable")));
                return true;
            default:
                return false;
        }
    }
}
