// Stand-in for the app's cloud server: the in-memory state (accounts, panels with arm state and
// settings, accessories, contacts, members, events) and the reply to each endpoint that the app's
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
            NOT_USERS_DEVICE = -25, CODE_USED = -27, NO_PERMISSION = -403, NOT_FOUND = -404;

    /** Sends a frame over the sockets of one panel (by device token). */
    public interface Pusher {
        void push(String deviceToken, String action, String cmd, String messageId, JsonElement result, long delayMs);
    }

    /** One reply: Status, plain Result (encoded by the server) and ErrorMessage. */
    public static class Reply {
        public final int status;
        public final JsonElement result;
        public final String error;

        Reply(int status, JsonElement result, String error) {
            this.status = status;
            this.result = result;
            this.error = error;
        }
    }

    final Map<String, JsonObject> accounts = new LinkedHashMap<>();   // uid -> account
    final Map<String, JsonObject> panels = new LinkedHashMap<>();     // deviceid -> panel
    private final Map<String, String> shareCodes = new LinkedHashMap<>();
    final Map<String, JsonObject> homes = new LinkedHashMap<>();         // home_id -> home
    private final Map<String, String[]> homeCodes = new LinkedHashMap<>(); // code -> home_id, level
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
        addPanel("panel-ap", "aptoken-1", "New panel");   // the panel whose access point the add flow meets
    }

    /** A panel's state (its "ipcs", "plugins"...), for tests that set it up or read it back. */
    public synchronized JsonObject panel(String deviceId) {
        return panels.get(deviceId);
    }

    /** The current token of an account, as a login hands it out ("" if there is none). */
    public synchronized String token(String uid) {
        JsonObject a = accounts.get(uid);
        return a == null ? "" : a.get("token").getAsString();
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
        p.add("plugins", new JsonArray());
        p.add("contacts", new JsonArray());
        p.add("events", new JsonArray());
        p.add("ipcs", new JsonArray());
        p.add("tuyaevents", new JsonArray());
        p.add("doorbells", new JsonArray());
        JsonObject s = new JsonObject();
        s.addProperty("exitdelay", 30);
        s.addProperty("entrydelay", 30);
        s.addProperty("sirentime", 180);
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
        r.add("eventlist", p.getAsJsonArray("events"));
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
                - r.get("rc_keypad").getAsInt() - r.get("wireless_siren").getAsInt() - r.get("relay").getAsInt());
        r.add("tuya", p.has("tuya") ? p.get("tuya") : new JsonObject());
        r.add("ping", new JsonArray());
        r.addProperty("nettype", 1);
        r.addProperty("ischarge", true);
        r.addProperty("batterylevel", 100);
        r.add("sim", s.get("sim"));
        r.add("simstatus", s.get("simstatus"));
        r.addProperty("hasdevicetextset", !s.get("devicetext").getAsString().isEmpty());
        r.addProperty("isupdatemode", false);
        r.add("knock_over_to_sos", s.get("knock_over_to_sos"));
        r.add("timezone", s.get("timezone"));
        return r;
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
                wl.add("HomeWifi");
                wl.add("Office");
                r.add("wifi_list", wl);
                return ok(r);
            }
            case "setwifi":
                ap.addProperty("wifi", str(q, "ssid", "wifi", "name"));
                return ok(null);
            case "setdhcp":
            case "setstaticip":
                ap.addProperty("wifi", "lan");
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

    /** Replies to one cloud endpoint; key is the path without app id and version, e.g. "/device/sendcmd". */
    public synchronized Reply handle(String key, JsonObject q, String token) {
        switch (key) {
            case "/auth/getusersetting": {
                JsonObject a = accounts.get(str(q, "uid", "username", "account"));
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
            case "/auth/getuserphonekey":
                return ok(new JsonPrimitive(newId().substring(0, 6)));
            case "/auth/forgetchangepwd": {
                for (JsonObject a : accounts.values()) {
                    String who = str(q, "uid", "phone", "mail", "email");
                    if (who.equals(a.get("uid").getAsString()) || who.equals(a.get("phone").getAsString()) || who.equals(a.get("mail").getAsString())) {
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
                return ok(null);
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
                }
                return ok(userResult(a));
            }
            case "/auth/bindmail":
                a.addProperty("mail", str(q, "mail", "email"));
                return ok(null);
            case "/auth/unbindmail":
                a.addProperty("mail", "");
                return ok(null);
            case "/auth/bindphone":
                a.addProperty("pendingphone", str(q, "phone"));
                return ok(userResult(a));
            case "/auth/verifybindphone":
                a.addProperty("phone", a.has("pendingphone") ? a.get("pendingphone").getAsString() : str(q, "phone"));
                return ok(userResult(a));
            case "/auth/unbindphone":
            case "/auth/verifyunbindphone":
                a.addProperty("phone", "");
                return ok(userResult(a));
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
                return ok(userResult(a));
            }
            case "/news/list":
                return ok(new JsonArray());
            default:
                break;
        }
        if (key.startsWith("/home/")) {
            return handleHome(key, q, a);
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
                return ok(found.size() > 0 ? found.get(0) : null);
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
        JsonObject s = p.getAsJsonObject("settings");
        String uid = a.get("uid").getAsString();
        switch (key) {
            case "/device/threeinone":
            case "/device/homepage":
            case "/device/geteventlistping":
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
            case "/device/listeventlist":
                return ok(p.getAsJsonArray("events"));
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
                    JsonObject m = new JsonObject();
                    JsonObject acc = accounts.get(e.getKey());
                    m.addProperty("uid", e.getKey());
                    m.addProperty("user", e.getKey());
                    m.add("permission", e.getValue());
                    m.addProperty("photo", acc == null ? "" : acc.get("photo").getAsString());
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
                return ok(byCategory(p, str(q, "category", "type")));
            case "/device/listdoorsensorsetting":
                return ok(byCategory(p, "door_sensor"));
            case "/device/listrelaysetting":
                return ok(byCategory(p, "relay"));
            case "/device/list-customize-smartplugs":
                return ok(byCategory(p, "smart_plug"));
            case "/device/listnewackplugindata":
                return ok(new JsonArray());
            case "/device/listipcdata": {   // the cameras by provider, each as added (its "data") with its id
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
                return ok(new JsonArray());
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
                    o.addProperty("id", newId());
                }
                list.add(o);
                return ok(null);
            }
            case "/device/modifyipc":
            case "/device/modifyipcjson":
            case "/device/deleteipc":
            case "/device/modifydoorbell":
            case "/device/deletedoorbell": {
                JsonArray arr = p.getAsJsonArray(key.contains("ipc") ? "ipcs" : "doorbells");
                String id = str(q, "id", "ipcid", "doorbellid", "pid");
                for (int i = 0; i < arr.size(); i++) {
                    JsonObject o = arr.get(i).getAsJsonObject();
                    if (id.equals(str(o, "id", "ipcid", "doorbellid", "pid"))) {
                        if (key.contains("delete")) {
                            arr.remove(i);
                        } else {
                            for (Map.Entry<String, JsonElement> e : q.entrySet()) {
                                o.add(e.getKey(), e.getValue());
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
                JsonObject r = new JsonObject();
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
            default:
                // Settings reads (listdevicesetting, get-advanced-settings, sirentime, exitdelaytime,
                // listentrydelaysetting, listhomearmsetting, getrdasetting, getsostext, getsimdata, ...)
                // answer the panel's settings, which SET_ commands change.
                return ok(s.deepCopy());
        }
    }

    private Reply sendCmd(JsonObject q, JsonObject a, JsonObject p) {
        final String cmd = str(q, "cmd");
        String msgId = str(q, "messageid", "msgid", "taskid", "message_id");
        if (msgId.isEmpty()) {
            msgId = newId();
        }
        long now = System.currentTimeMillis() * 1000000L;
        JsonObject result = new JsonObject();
        result.addProperty("gmtime", now);
        if ("TASK_ARM".equals(cmd)) {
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
        } else if (cmd.startsWith("SET_") || cmd.startsWith("UPDATE_")) {
            JsonObject s = p.getAsJsonObject("settings");
            for (Map.Entry<String, JsonElement> e : q.entrySet()) {
                String k = e.getKey();
                if (!k.equals("cmd") && !k.equals("gmtime") && !k.equals("messageid") && !k.equals("userid")
                        && !k.equals("devtoken") && !k.equals("deviceid") && !k.equals("force")) {
                    s.add(k, e.getValue());
                    result.add(k, e.getValue());
                }
            }
            if (cmd.equals("SET_DEVICE_PASSWORD") || cmd.equals("SET_PASSWORD")) {
                p.addProperty("password", str(q, "password", "pwd"));
            }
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
}
