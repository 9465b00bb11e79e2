/*
 * Holds a device's link state and its pending commands. The e2e keys come from onE2eLogin, or from
 * loginHomeE2E, which connect starts on its own when none are set. connect builds the MSCT sender,
 * arms a timeout, and asks for the command channel; the channel callback marks the device online.
 * submit stores each outgoing command map by its cmd so that handlerKcpResponse can merge it into
 * the matching reply. msctSender, cmdClient, login and loggingIn are shared across callback
 * threads and guarded by the device's own lock. disconnect tears everything down so that connect
 * can start over.
 */
package com.syvazo.dssupport.msctlib.device;

import com.syvazo.dincore.common.Device;
import com.syvazo.dincore.common.IDefaultCallBack2;
import com.syvazo.dincore.utils.MapUtils;
import com.syvazo.dssupport.msctlib.DSSDK;
import com.syvazo.dssupport.msctlib.MsctLog;
import com.syvazo.dssupport.msctlib.RandomStringUtils;
import com.syvazo.dssupport.msctlib.kcp.IKcpCallBack;
import com.syvazo.dssupport.msctlib.kcp.IKcpCreateCallBack;
import com.syvazo.dssupport.msctlib.kcp.KcpClientImpl;
import com.syvazo.dssupport.msctlib.msct.MsctResponse;
import com.syvazo.dssupport.msctlib.netty.IMsctSender;
import com.syvazo.dssupport.msctlib.netty.IMultipleSender;
import com.syvazo.dssupport.msctlib.netty.ISenderCallBack;
import com.syvazo.module_dscam.bean.DsCamE2ELoginResponse;
import com.syvazo.module_dscam.bean.DsCamListResponse;
import com.syvazo.module_home.DinHome;
import com.syvazo.module_home.bean.E2EInfo;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A camera or doorbell reached through the e2e relay. "connect" registers an MSCT sender for the
 * app's e2e end (the keys of the e2e login) aimed at the device's end id, then opens a JSON KCP
 * channel with "estab"; commands go out on that channel as JSON and each reply, or an MSCT push,
 * goes through handlerKcpResponse and is dispatched by its "cmd". Info "networkState" follows the
 * link: -1 offline, 0 connecting, 1 online.
 */
public class AddressAwareDevice extends Device implements ISenderCallBack, IKcpCallBack {
    /**
     * Values kept under info key networkState; only ONLINE makes channelManager.connected true.
     */
    public static final int NETWORK_STATE_OFFLINE = -1;
    public static final int NETWORK_STATE_CONNECTING = 0;
    public static final int NETWORK_STATE_ONLINE = 1;
    /**
     * Milliseconds a connect attempt waits for its command channel before it is abandoned.
     */
    public static long CONNECT_TIMEOUT = 20000;

    /** State of the command channel. */
    public static class ChannelManager {
        /**
         * Volatile because it is written from callback and timer threads and read without a lock,
         * for example by submit.
         */
        volatile boolean connected;

        public boolean isConnected() {
            return connected;
        }
    }

    protected String TAG = getClass().getSimpleName();
    public final ChannelManager channelManager = new ChannelManager();
    protected final IMultipleSender multipleSender;
    protected final String homeId, endId, groupId;
    protected IMsctSender msctSender;
    protected KcpClientImpl cmdClient;
    private DsCamE2ELoginResponse.ResultBean login;
    /**
     * Last submitted map per cmd. A second submit of the same cmd before its reply replaces the
     * first.
     */
    private final Map<String, Map> requests = new HashMap<>();
    private Timer connectTimer;
    /**
     * Set while the home e2e login is pending, so repeated connect calls don't start a second
     * login.
     */
    private boolean loggingIn;

    public AddressAwareDevice(IMultipleSender sender, String homeId, DsCamListResponse.ResultBean bean, String provider) {
        // The shorter constructor does the setup; name and addr are then added only when non-null.
        this(sender, bean.getPid(), homeId, bean.getEnd_id(), bean.getGroup_id(), bean.getAddtime(), provider);
        put("name", bean.getName());
        put("addr", bean.getAddr());
    }

    public AddressAwareDevice(IMultipleSender sender, String pid, String homeId, String endId, String groupId, Long addTime, String provider) {
        this.multipleSender = sender;
        this.homeId = homeId;
        this.endId = endId;
        this.groupId = groupId;
        setId(pid);
        setSubCategory(provider);
        put("provider", provider);
        put("addtime", addTime);
        put("networkState", NETWORK_STATE_OFFLINE);
    }

    private void put(String key, Object value) {
        // Null values are skipped, so a null never clears an entry that is already in info.
        if (value != null) getInfo().put(key, value);
    }

    /** Keys of the app's e2e end, from the e2e login answer; connect needs them. */
    public void onE2eLogin(DsCamE2ELoginResponse.ResultBean login) {
        this.login = login;
    }

    /**
     * Without keys the device asks the server for its home's e2e end (the app's end in the home's
     * group and the relay it is reached through), points the relay sender at that relay, then connects.
     */
    private void loginHomeE2E() {
        loggingIn = true;
        setNetworkState(NETWORK_STATE_CONNECTING);
        DinHome.getInstance().loginHomeE2E(homeId, new IDefaultCallBack2<E2EInfo>() {
            @Override
            public void onSuccess(E2EInfo info) {
                DsCamE2ELoginResponse.ResultBean keys = new DsCamE2ELoginResponse.ResultBean();
                keys.setEnd_id(info.getEnd_id());
                keys.setEnd_secret(info.getEnd_secret());
                keys.setGroup_id(info.getGroup_id());
                keys.setChat_secret(info.getChat_secret());
                String host = info.getHost();
                // Splits at the last colon: "h:4000" gives domain h and port 4000. colon > 0 needs
                // a non-empty host; with no colon the relay address is left as it was. A
                // non-numeric port makes parseInt throw.
                int colon = host == null ? -1 : host.lastIndexOf(':');
                if (colon > 0) {
                    DSSDK.getInstance().setDomain(host.substring(0, colon));
                    DSSDK.getInstance().setPort(Integer.parseInt(host.substring(colon + 1)));
                }
                // login and loggingIn change together under the device lock, so the synchronized
                // connect sees them consistently.
                synchronized (AddressAwareDevice.this) {
                    login = keys;
                    loggingIn = false;
                }
                // Called outside the lock; connect takes the lock itself, and with login now set
                // it goes on to build the link.
                connect();
            }

            @Override
            public void onError(int code, String msg) {
                synchronized (AddressAwareDevice.this) {
                    loggingIn = false;
                }
                setNetworkState(NETWORK_STATE_OFFLINE);
                dispatchResult("connect", result("connect", false, "e2e login: " + msg));
            }
        });
    }

    /**
     * Builds the map shape listeners receive: cmd, status 1 or 0, and errorMessage only when one
     * is given.
     */
    private static Map result(String cmd, boolean ok, String error) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", cmd);
        map.put("status", ok ? 1 : 0);
        if (error != null) map.put("errorMessage", error);
        return map;
    }

    private void setNetworkState(int state) {
        put("networkState", state);
        channelManager.connected = state == NETWORK_STATE_ONLINE;
    }

    public synchronized void connect() {
        // Returns if the device is already online or an attempt is in progress, since msctSender
        // is set from the start of an attempt until disconnect.
        if (channelManager.isConnected() || msctSender != null) return;
        // With a relay sender but no keys, the first call starts the home login and returns. Login
        // success calls connect again.
        if (multipleSender != null && login == null && homeId != null && !loggingIn) {
            loginHomeE2E();
            return;
        }
        // While a login is pending, further calls do nothing; the login's outcome reports the
        // result.
        if (loggingIn) return;
        if (multipleSender == null || login == null) {
            setNetworkState(NETWORK_STATE_OFFLINE);
            dispatchResult("connect", result("connect", false, "no e2e login"));
            return;
        }
        setNetworkState(NETWORK_STATE_CONNECTING);
        dispatchResult("connect_status_changed", result("connect_status_changed", true, null));
        msctSender = multipleSender.createMsct(getId(), login.getEnd_id(), login.getEnd_secret(), login.getGroup_id(), login.getChat_secret());
        msctSender.setTarget_id(endId);
        msctSender.addSenderCallBack(this);
        // The attempt's sender is captured so that a late channel callback can tell whether this
        // attempt is still the current one.
        final IMsctSender sender = msctSender;
        // A daemon timer that fires onConnectFail after CONNECT_TIMEOUT unless the channel
        // callback cancels it first.
        connectTimer = new Timer(true);
        connectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                onConnectFail("connect timeout");
            }
        }, CONNECT_TIMEOUT);
        createKcp(KcpClientImpl.TYPE_JSON, RandomStringUtils.getSessionID(), new IKcpCreateCallBack() {
            @Override
            public void onCreate(KcpClientImpl kcp) {
                synchronized (AddressAwareDevice.this) {
                    // disconnect or a newer connect replaced msctSender, so the channel is closed
                    // through the old sender instead of being adopted.
                    if (msctSender != sender) {
                        multipleSender.removeKcp(sender, kcp.getConv());
                        return;
                    }
                    if (connectTimer != null) connectTimer.cancel();
                    cmdClient = kcp;
                    kcp.setCallBack(AddressAwareDevice.this);
                    kcp.connect();
                    setNetworkState(NETWORK_STATE_ONLINE);
                }
                // Listeners are notified outside the device lock.
                dispatchResult("connect", result("connect", true, null));
                dispatchResult("connect_status_changed", result("connect_status_changed", true, null));
            }

            @Override
            public void onError(int code, String msg) {
                onConnectFail(code + ":" + msg);
            }
        });
    }

    private void onConnectFail(String msg) {
        synchronized (this) {
            // A timer or error that arrives after success is ignored. The check takes the lock so
            // it is ordered with onCreate.
            if (channelManager.isConnected()) return;
        }
        // Clears msctSender along with the rest, so a later connect can start a fresh attempt.
        disconnect();
        dispatchResult("connect", result("connect", false, msg));
    }

    /** Opens a KCP channel of the given type to the device; fails when the device has no sender. */
    public void createKcp(int type, int sessId, IKcpCreateCallBack callBack) {
        // Read once into a local, so a concurrent disconnect cannot null it between the check and
        // the call.
        IMsctSender sender = msctSender;
        if (sender == null) {
            callBack.onError(-1, "device is not connected");
            return;
        }
        multipleSender.createKcp(sender, sessId, type, callBack);
    }

    /** Closes a KCP channel; the transport keys channels by conv. */
    public void removeKcp(int conv) {
        if (msctSender != null) multipleSender.removeKcp(msctSender, conv);
    }

    public synchronized void disconnect() {
        if (connectTimer != null) connectTimer.cancel();
        // The command channel is closed first, because removeKcp does nothing once msctSender is
        // null.
        if (cmdClient != null) removeKcp(cmdClient.getConv());
        cmdClient = null;
        if (msctSender != null) {
            msctSender.removeSenderCallBack(this);
            multipleSender.removeMsct(msctSender.getEnd_id());
            msctSender = null;
        }
        setNetworkState(NETWORK_STATE_OFFLINE);
        // Reported with status 1; the offline state itself is read from info networkState.
        dispatchResult("connect_status_changed", result("connect_status_changed", true, null));
    }

    /** The device was deleted on the server: drop the link and the device. */
    public void deleteDirect() {
        disconnect();
        remove();
    }

    public void setNameDirect(String name) {
        put("name", name);
    }

    /** The relay moved: reopen the link if one was up. */
    public void onRemoteAddressUpdated() {
        // A link that is down is left down; only a live link is rebuilt against the new relay.
        if (channelManager.isConnected()) {
            disconnect();
            connect();
        }
    }

    public void sendByte(byte[] data) {
        // A local copy, so a concurrent disconnect cannot null the channel between the check and
        // the send.
        KcpClientImpl client = cmdClient;
        if (client == null) {
            MsctLog.e(TAG, "sendByte: no command channel");
            return;
        }
        client.sendByte(data);
    }

    /** A reply or push from the device; status 1 is success. */
    public void handlerKcpResponse(JSONObject result) {
        String cmd = result.optString("cmd");
        boolean ok = result.optInt("status", 0) == 1;
        Map ret = MapUtils.fromJson(result);
        Map request;
        synchronized (requests) {
            // Removed so a request is merged into only one answer; a push with the same cmd also
            // takes it.
            request = requests.remove(cmd);
        }
        // Request fields missing from a successful reply are copied into it. Example: submit
        // {cmd:set_gray, gray:1} and reply {cmd:set_gray, status:1} dispatch a map that includes
        // gray 1.
        if (ok && request != null) {
            for (Object key : request.keySet()) {
                if (!"cmd".equals(key) && !ret.containsKey(key)) ret.put(key, request.get(key));
            }
        }
        // Only these two commands also cache their value in info, under gray or floodlight.
        if (ok && ("set_gray".equals(cmd) || "set_floodlight".equals(cmd))) {
            String key = "set_gray".equals(cmd) ? "gray" : "floodlight";
            put(key, ret.get(key));
        }
        dispatchResult(cmd, ret);
    }

    @Override
    public void submit(Map map) {
        String cmd = (String) map.get("cmd");
        if ("connect".equals(cmd)) {
            connect();
            return;
        }
        if ("disconnect".equals(cmd)) {
            disconnect();
            return;
        }
        // Commands other than connect and disconnect are rejected at once with status 0 while
        // offline.
        if (!channelManager.isConnected()) {
            dispatchResult(cmd, result(cmd, false, "device is not connected"));
            return;
        }
        synchronized (requests) {
            // Stored before sending, so a reply that arrives quickly still finds its request.
            requests.put(cmd, map);
        }
        sendByte(new JSONObject(map).toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void destory() {
        disconnect();
        super.destory();
    }

    @Override
    public void onMessage(int conv, byte[] msg) {
        try {
            // Each message on the command channel must be UTF-8 JSON. One that fails to parse is
            // logged and dropped.
            handlerKcpResponse(new JSONObject(new String(msg, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            MsctLog.e(TAG, "bad reply: " + e.getMessage());
        }
    }

    @Override
    public void onException(String msg) {
        MsctLog.e(TAG, "kcp exception: " + msg);
    }

    @Override
    public void onClose() {
        // The command channel closing takes the whole link down.
        disconnect();
    }

    @Override
    public void onReceive(MsctResponse response) {
        // MSCT pushes with a JSON payload go through the same dispatch as channel replies; those
        // without a payload are ignored.
        String payload = response.getMsctContext() == null ? null : response.getMsctContext().getPayloadString();
        if (payload == null) return;
        try {
            handlerKcpResponse(new JSONObject(payload));
        } catch (Exception e) {
            MsctLog.e(TAG, "bad push: " + e.getMessage());
        }
    }

    @Override
    public void onConnenct() {
    }

    @Override
    public void onDisconnect(String msg) {
        // Only a live link is torn down; a drop during connecting is left to the timeout.
        if (channelManager.isConnected()) disconnect();
    }

    @Override
    public void onReconnect() {
        // After the relay sender reconnects, a live link is rebuilt.
        onRemoteAddressUpdated();
    }
}
