// Stand-in for the outside parts of the camera link: the e2e relay server and the camera or
// doorbell behind it. It listens on local UDP and speaks MSCT and KCP through the app's own
// transport classes: "estab" opens a KCP channel (acked with option 192 = 0), "term" closes it,
// any other confirmable request is acked and answered with a result; on a KCP channel each JSON
// command is answered with the same JSON plus "status": 1, and values it sets are kept; a
// "channel_request" on a media channel (video, audio, snapshot) is answered with the bytes set for
// that channel type in {@code media}; a doorbell's chime commands (add, rename, delete, test, list,
// reset) work on the chimes it keeps.
package com.syvazo.dssupport.msctlib.sim;

import com.syvazo.dssupport.msctlib.convert.SecretConverter;
import com.syvazo.dssupport.msctlib.convert.SenderCredential;
import com.syvazo.dssupport.msctlib.kcp.IKcpCallBack;
import com.syvazo.dssupport.msctlib.kcp.KcpClientImpl;
import com.syvazo.dssupport.msctlib.msct.Exoption;
import com.syvazo.dssupport.msctlib.msct.MessageType;
import com.syvazo.dssupport.msctlib.msct.MsctContext;
import com.syvazo.dssupport.msctlib.msct.MsctDataFactory;
import com.syvazo.dssupport.msctlib.msct.MsctResponse;
import com.syvazo.dssupport.msctlib.msct.Utils;
import com.syvazo.dssupport.msctlib.netty.IMsctSender;
import com.syvazo.dssupport.msctlib.netty.ISenderCallBack;
import com.syvazo.dssupport.msctlib.transport.NioSender;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CamRelaySim implements ISenderCallBack {
    public final NioSender server = new NioSender();
    /** Values the app set through commands, by key. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    /** What the camera sends on a media channel of a type (KcpClientImpl.TYPE_*) when asked. */
    public final Map<Integer, byte[]> media = new ConcurrentHashMap<>();
    /** A doorbell's paired chimes, by id, in the order added. */
    public final Map<String, JSONObject> chimes = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    private final IMsctSender endpoint;
    private final String chatSecret;

    /** endSecret: the secret of the app end; cameraId: the device the app talks to. */
    public CamRelaySim(String endSecret, String cameraId, String chatSecret) {
        this.chatSecret = chatSecret;
        endpoint = server.creatMsct(cameraId, endSecret, null, chatSecret);
        endpoint.addSenderCallBack(this);
        server.open();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() {
        server.close();
    }

    @Override
    public void onReceive(MsctResponse response) {
        MsctContext ctx = response.getMsctContext();
        if (ctx.header.msgType != MessageType.CON) return;
        String method = Utils.unSignByteToString(ctx.ShouldGetOptionHeader(Exoption.OPTION_METHOD));
        String key = Utils.unSignByteToString(ctx.ShouldGetOptionHeader(Exoption.OPTION_AES));
        server.setRemoteAddress(new InetSocketAddress(response.getSrcIP(), response.getSrcPort()));
        int code = 0;
        String error = "";
        try {
            JSONObject payload = new JSONObject(ctx.getPayloadString() == null ? "{}" : ctx.getPayloadString());
            int sess = payload.optInt("sess_id", -1);
            if ("estab".equals(method)) {
                int channel = payload.getJSONArray("channel_white_list").getInt(0) & 0x7f;
                if (sess <= 0) throw new IllegalArgumentException("bad sess_id");
                openChannel(response.getSrcIP(), response.getSrcPort(), channel, sess);
            } else if ("term".equals(method)) {
                Iterator<Map.Entry<Integer, KcpClientImpl>> it = server.kcpManager.kcpClients.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, KcpClientImpl> e = it.next();
                    if (e.getValue().getSessionID() == sess) {
                        e.getValue().close();
                        it.remove();
                    }
                }
            }
        } catch (Exception e) {
            code = 1;
            error = String.valueOf(e.getMessage());
        }
        reply(MessageType.ACK, response.getMessageId(), key, code, error, "{}");
        if (!"estab".equals(method) && !"term".equals(method)) {
            reply(MessageType.NOCON, response.getMessageId(), key, code, error, "{\"method\":\"" + method + "\",\"status\":1}");
        }
    }

    private void reply(int type, String msgId, String key, int code, String error, String payload) {
        MsctDataFactory.Builder b = new MsctDataFactory.Builder(type, MsctContext.ChannelType.NORCHAN1,
                new SenderCredential(key, endpoint.getEnd_secret()))
                .addOptionHeader(Exoption.OPTION_MSGID, msgId)
                .addOptionHeader(Exoption.OPTION_AES, key)
                .addOptionHeader(Exoption.OPTION_STATUS, code)
                .addPayload(payload);
        if (code != 0) b.addOptionHeader(Exoption.OPTION_MESSAGE, error);
        endpoint.send(b.build());
    }

    private void openChannel(String ip, int port, final int channel, int sess) {
        final KcpClientImpl kcp = server.createClient(ip, port, channel, sess);
        kcp.setConvert(new SecretConverter(chatSecret));
        kcp.setCallBack(new IKcpCallBack() {
            @Override
            public void onMessage(int conv, byte[] msg) {
                try {
                    JSONObject cmd = new JSONObject(new String(msg, "UTF-8"));
                    if ("channel_request".equals(cmd.optString("cmd")) && media.containsKey(channel)) {
                        kcp.sendByte(media.get(channel));
                        return;
                    }
                    if (chime(cmd)) {
                        kcp.sendString(cmd.put("status", 1).toString());
                        return;
                    }
                    for (Iterator<String> keys = cmd.keys(); keys.hasNext(); ) {
                        String k = keys.next();
                        if (!"cmd".equals(k)) state.put(k, cmd.get(k));
                    }
                    kcp.sendString(cmd.put("status", 1).toString());
                } catch (Exception e) {
                    kcp.sendString("{\"status\":-1}");
                }
            }

            @Override
            public void onException(String msg) {
            }

            @Override
            public void onClose() {
            }
        });
        kcp.connect();
    }

    /** A doorbell's chime commands: the chimes it paired kept by id, the list answered from them. */
    private boolean chime(JSONObject cmd) throws Exception {
        String name = cmd.optString("cmd");
        String id = cmd.optString("chime_id");
        if ("add_chime".equals(name) || "rename_chime".equals(name)) {
            JSONObject chime = chimes.containsKey(id) ? chimes.get(id) : new JSONObject().put("id", id);
            chimes.put(id, chime.put("name", cmd.optString("chime_name")));
        } else if ("del_chime".equals(name)) {
            chimes.remove(id);
        } else if ("test_chime".equals(name)) {
            state.put("tested_chime", id);
        } else if ("reset".equals(name)) {
            chimes.clear();
        } else if ("get_chime_list".equals(name)) {
            JSONArray list = new JSONArray();
            for (JSONObject chime : chimes.values()) {
                list.put(chime);
            }
            cmd.put("list", list);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onConnenct() {
    }

    @Override
    public void onDisconnect(String msg) {
    }

    @Override
    public void onReconnect() {
    }
}
