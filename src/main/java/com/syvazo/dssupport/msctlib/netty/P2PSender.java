/*
 * Manages KCP sessions and signaling senders on top of one shared NioSender transport, and passes
 * its connection events on to registered status listeners. The createKcp overloads send a CON
 * "estab" request through the given IMsctSender and build the KCP client only when the ack reports
 * status 0. createDirectKcp builds the client at once with no request. removeKcp sends a "term"
 * request, then drops and closes the client from nioSender's kcpManager map. removeDirectKcp only
 * drops and closes. remoteIp and remotePort are shared by the ack handlers and updateRemoteIpPort,
 * so an address update changes where later acked clients connect.
 */
package com.syvazo.dssupport.msctlib.netty;

import androidx.annotation.Keep;

import com.syvazo.dssupport.msctlib.MsctLog;
import com.syvazo.dssupport.msctlib.RandomStringUtils;
import com.syvazo.dssupport.msctlib.kcp.IKcpCreateCallBack;
import com.syvazo.dssupport.msctlib.kcp.KcpClientImpl;
import com.syvazo.dssupport.msctlib.msct.Exoption;
import com.syvazo.dssupport.msctlib.msct.IMsg;
import com.syvazo.dssupport.msctlib.msct.MessageType;
import com.syvazo.dssupport.msctlib.msct.MsctContext;
import com.syvazo.dssupport.msctlib.msct.MsctDataFactory;
import com.syvazo.dssupport.msctlib.msct.MsctResponse;
import com.syvazo.dssupport.msctlib.msct.Utils;
import com.syvazo.dssupport.msctlib.queue.IRequestCallBack;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.syvazo.dssupport.msctlib.convert.SecretConverter;
import com.syvazo.dssupport.msctlib.convert.SenderCredential;

import com.syvazo.dssupport.msctlib.transport.ConnectionEventListener;
import com.syvazo.dssupport.msctlib.transport.NioSender;

public class P2PSender implements IMultipleSender, ConnectionEventListener {
    /**
     * Plain list notified in registration order by onConnenct, onDisconnect and onReconnect.
     * addStatusListener skips duplicates by equals, so a listener added twice is still called once
     * per event.
     */
    public List<IMultipleSenderCallBack> statusListeners;

    public NioSender nioSender;
    /**
     * Sixteen random characters generated once per instance. Every estab and term request uses
     * this value both as the credential id and as the OPTION_AES header, so all sessions opened by
     * one instance share it.
     */
    public String clientId = RandomStringUtils.getRandomALLChar(16);

    public String remoteIp;
    public int remotePort;

    @Keep
    public P2PSender(String ip, int port) {


        nioSender = new NioSender();
        this.remoteIp = ip;
        this.remotePort = port;
        nioSender.addListener(this);
        nioSender.setRemoteAddress(new InetSocketAddress(ip, port));


        statusListeners = new ArrayList<IMultipleSenderCallBack>();
    }


    @Override
    public void addStatusListener(IMultipleSenderCallBack listener) {
        if (statusListeners.contains(listener)) {
            return;
        }
        statusListeners.add(listener);
    }


    @Override
    public void createDirectKcp(IMsctSender sender, int channel, final IKcpCreateCallBack callBack) {
        // nioSender is public and not final, so it can be cleared from outside. Every local
        // failure in this class reports code 1.
        if (nioSender == null) {
            if (callBack != null) {
                callBack.onError(1, "sender is null");
            }
            return;
        }


        // A new random session id is used and no estab request is sent, so the peer at
        // sender.getIP():getPort() must already accept this session. The estab path instead
        // connects to remoteIp/remotePort.
        int sessionID = RandomStringUtils.getSessionID();

        KcpClientImpl kcpClient = nioSender.createClient(sender.getIP(), sender.getPort(), channel, sessionID
        );
        // The converter is attached before onCreate, so the callback never receives a client
        // without the chat secret applied.
        SecretConverter converter = new SecretConverter(sender.getChat_secret());
        kcpClient.setConvert(converter);
        if (callBack != null) {
            callBack.onCreate(kcpClient);
        }


    }

    @Override
    public void createKcp(IMsctSender sender, final int channel, final IKcpCreateCallBack callBack) {
        if (nioSender == null) {
            if (callBack != null) {
                callBack.onError(1, "sender is null");
            }
            return;
        }
        final int sessionID = RandomStringUtils.getSessionID();

        // The conversation id combines session and channel. Its channel part is taken back out by
        // getChannelID and sent as the only entry of channel_white_list.
        final int convid = KcpClientImpl.getConvByType(sessionID, channel);

        Map<String, Object> payload = new HashMap<String, Object>();

        payload.put("sess_id", sessionID);
        payload.put("channel_white_list", new int[]{
                com.syvazo.dssupport.msctlib.msct.Utils.getChannelID(convid)
        });

        payload.put("readable", true);

        MsctLog.i("sender", "sess_id:" + sessionID);
        MsctLog.i("sender", "channel:" + com.syvazo.dssupport.msctlib.msct.Utils.getChannelID(convid));
        // Request timestamp in whole seconds since the epoch. For example, 1700000000123 ms
        // becomes 1700000000.
        payload.put("__time", System.currentTimeMillis() / 1000);

        // Signs the request with this instance's clientId and the sender's end secret.
        SenderCredential credential = new SenderCredential(clientId, sender.getEnd_secret());
        MsctDataFactory dataFactory = new MsctDataFactory.Builder(MessageType.CON, MsctContext.ChannelType.NORCHAN1, credential)
                .addOptionHeader(Exoption.OPTION_END_ID, sender.getEnd_id())
                .addOptionHeader(Exoption.OPTION_GROUP_ID, sender.getGroup_id())
                .addOptionHeader(Exoption.OPTION_RECEIVER_ID, sender.getTarget_id())
                .addOptionHeader(Exoption.OPTION_AES, clientId)
                .addOptionHeader(Exoption.OPTION_METHOD, "estab")
                .addOptionHeader(Exoption.OPTION_MSGID, RandomStringUtils.getMessageId())
                .setIsNeedResult(false)
                .setCallBack(new IRequestCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResultEvent(IMsg response) {
                    }

                    // Runs only when callBack is non-null and the ack carries OPTION_STATUS. An
                    // ack with no option headers, or with no status header, produces no callback
                    // at all. A status of 5, for example, becomes onError(5, text from
                    // OPTION_MESSAGE).
                    @Override
                    public void onAckEvent(IMsg response) {
                        if (callBack != null) {
                            MsctResponse r = (MsctResponse) response;
                            if (r.getMsctContext().hasOptionHeader()) {
                                // 192 carries the result code, 193 the error message
                                if (r.getMsctContext().hasOptionHeader(Exoption.OPTION_STATUS)) {
                                    int code = Utils.byteArrayToUnInt(Utils.unSignByteToByte(r.getMsctContext().options.get(Exoption.OPTION_STATUS).data));
                                    if (code != 0) {
                                        String e = Utils.unSignByteToString(r.getMsctContext().options.get(Exoption.OPTION_MESSAGE).data);
                                        callBack.onError(code, e);

                                    } else {
                                        // remoteIp and remotePort are read when the ack arrives,
                                        // not when createKcp was called. If updateRemoteIpPort ran
                                        // in between, the new address is used. sessionID and
                                        // channel are captured finals, so the client matches the
                                        // convid that was announced.
                                        KcpClientImpl kcpClient = nioSender.createClient(remoteIp, remotePort, channel, sessionID
                                        );
                                        kcpClient.setConvert(new SecretConverter(sender.getChat_secret()));
                                        callBack.onCreate(kcpClient);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onReStart() {

                    }

                    @Override
                    public void onTimeOut() {

                    }

                    @Override
                    public void onFail() {
                        // A send failure is reported as code 1, the same code as the
                        // null-transport case, so callers cannot tell the two apart by code.
                        if (callBack != null) {
                            callBack.onError(1, "send failed");
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                })
                .addPayload(payload)
                .build();

        sender.send(dataFactory);
    }

    @Override
    public void createKcp(IMsctSender sender, final int sessionID, final int channel, final IKcpCreateCallBack callBack) {
        if (nioSender == null) {
            if (callBack != null) {
                callBack.onError(1, "sender is null");
            }
            return;
        }

        // The convid is derived exactly as in the other overload, so the same session and channel
        // always produce the same whitelist entry.
        final int convid = KcpClientImpl.getConvByType(sessionID, channel);

        Map<String, Object> payload = new HashMap<String, Object>();

        payload.put("sess_id", sessionID);
        payload.put("readable", true);
        payload.put("channel_white_list", new int[]{
                com.syvazo.dssupport.msctlib.msct.Utils.getChannelID(convid)
        });

        payload.put("readable", true);

        MsctLog.i("sender", "sess_id:" + sessionID);
        MsctLog.i("sender", "channel:" + com.syvazo.dssupport.msctlib.msct.Utils.getChannelID(convid));
        payload.put("__time", System.currentTimeMillis() / 1000);

        SenderCredential credential = new SenderCredential(clientId, sender.getEnd_secret());
        MsctDataFactory dataFactory = new MsctDataFactory.Builder(MessageType.CON, MsctContext.ChannelType.NORCHAN1, credential)
                .addOptionHeader(Exoption.OPTION_END_ID, sender.getEnd_id())
                .addOptionHeader(Exoption.OPTION_GROUP_ID, sender.getGroup_id())
                .addOptionHeader(Exoption.OPTION_RECEIVER_ID, sender.getTarget_id())
                .addOptionHeader(Exoption.OPTION_AES, clientId)
                .addOptionHeader(Exoption.OPTION_METHOD, "estab")
                .addOptionHeader(Exoption.OPTION_MSGID, RandomStringUtils.getMessageId())
                .setIsNeedResult(false)
                .setCallBack(new IRequestCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResultEvent(IMsg response) {
                    }

                    @Override
                    public void onAckEvent(IMsg response) {
                        if (callBack != null) {
                            MsctResponse r = (MsctResponse) response;
                            if (r.getMsctContext().hasOptionHeader()) {
                                // 192 carries the result code, 193 the error message
                                if (r.getMsctContext().hasOptionHeader(Exoption.OPTION_STATUS)) {
                                    int code = Utils.byteArrayToUnInt(Utils.unSignByteToByte(r.getMsctContext().options.get(Exoption.OPTION_STATUS).data));
                                    if (code != 0) {
                                        String e = Utils.unSignByteToString(r.getMsctContext().options.get(Exoption.OPTION_MESSAGE).data);
                                        callBack.onError(code, e);

                                    } else {
                                        KcpClientImpl kcpClient = nioSender.createClient(remoteIp, remotePort, channel, sessionID
                                        );
                                        kcpClient.setConvert(new SecretConverter(sender.getChat_secret()));
                                        callBack.onCreate(kcpClient);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onReStart() {

                    }

                    @Override
                    public void onTimeOut() {

                    }

                    @Override
                    public void onFail() {
                        if (callBack != null) {
                            callBack.onError(1, "send failed");
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                })
                .addPayload(payload)
                .build();

        sender.send(dataFactory);
    }

    @Override
    public void removeDirectKcp(IMsctSender sender, int sessionId) {
        if (nioSender == null) {
            return;
        }

        KcpClientImpl kcp = nioSender.kcpManager.kcpClients.get(sessionId);
        if (kcp == null) {
            return;
        }

        // The return value of remove is checked again rather than reusing the earlier get, so only
        // the instance actually taken out of the map is closed.
        kcp = nioSender.kcpManager.kcpClients.remove(sessionId);
        if (kcp != null) {
            kcp.close();
        }

    }

    @Override
    public void removeKcp(IMsctSender sender, int sessionId) {
        if (nioSender == null) {
            return;
        }

        // Returning early on an unknown id means no term request is sent for sessions this
        // transport does not hold.
        KcpClientImpl kcpClient = nioSender.kcpManager.kcpClients.get(sessionId);

        if (kcpClient == null) {
            return;
        }

        Map<String, Object> payload = new HashMap<String, Object>();

        // The session id sent is read back from the client itself. The header set has no
        // OPTION_RECEIVER_ID, unlike the estab requests.
        payload.put("sess_id", kcpClient.getSessionID());
        payload.put("__time", System.currentTimeMillis() / 1000);

        SenderCredential credential = new SenderCredential(clientId, sender.getEnd_secret());
        MsctDataFactory dataFactory = new MsctDataFactory.Builder(MessageType.CON, MsctContext.ChannelType.NORCHAN1, credential)
                .addOptionHeader(Exoption.OPTION_END_ID, sender.getEnd_id())
                .addOptionHeader(Exoption.OPTION_GROUP_ID, sender.getGroup_id())
                .addOptionHeader(Exoption.OPTION_AES, clientId)
                .addOptionHeader(Exoption.OPTION_METHOD, "term")
                .addOptionHeader(Exoption.OPTION_MSGID, RandomStringUtils.getMessageId())
                .setIsNeedResult(false)
                .addPayload(payload)
                .build();

        // No callback is attached and the local client is removed right after sending, without
        // waiting for the peer. A lost term message still leaves this side closed.
        sender.send(dataFactory);


        KcpClientImpl kcp = nioSender.kcpManager.kcpClients.remove(sessionId);
        if (kcp != null) {
            kcp.close();
        }


    }

    @Override
    public void removeMsct(String chid) {

        List<IMsctSender> senders = nioSender.senderManager.senders;
        for (IMsctSender sender : senders) {
            if (sender.getEnd_id().equals(chid)) {
                sender.release();
                nioSender.senderManager.remove(sender);
                break;
            }
        }

    }

    @Override
    public IMsctSender createHeartBitMsct(String endid, String end_secret, String chat_secret, String url) {
        return nioSender.createHeartBitMsct(endid, end_secret, chat_secret, url);
    }

    @Override
    public IMsctSender createHeartBitMsct(String groupid, String endid, String end_secret, String chat_secret, String url) {
        return nioSender.createHeartBitMsct(groupid, endid, end_secret, chat_secret, url);
    }

    @Override
    public IMsctSender createMsct(String endid, String end_secret, String chat_secret, String url) {
        return nioSender.creatMsct(endid, end_secret, chat_secret, url);
    }


    @Override
    public IMsctSender createMsct(String groupid, String endid, String end_secret, String chat_secret, String url) {
        return nioSender.creatMsct(groupid, endid, end_secret, chat_secret, url);
    }


    @Override
    public void removeStatusListener(IMultipleSenderCallBack listener) {
        statusListeners.remove(listener);
    }

    @Override
    public void connect() {
        nioSender.open();
    }

    @Override
    public void disConnect() {
        nioSender.close();
    }

    @Override
    public String getLocalIp() {
        return nioSender.getLocalIp();
    }

    @Override
    public int getLocalPort() {
        return nioSender.getLocalPort();
    }

    @Override
    public void onConnenct() {
        for (IMultipleSenderCallBack listener : statusListeners) {
            listener.onConnenct();
        }
    }

    @Override
    public void onDisconnect(String errormsg) {
        for (IMultipleSenderCallBack listener : statusListeners) {
            listener.onDisconnect(errormsg);
        }
    }

    @Override
    public void onReconnect() {
        for (IMultipleSenderCallBack listener : statusListeners) {
            listener.onReconnect();
        }
    }

    @Override
    public boolean isConnect() {
        return nioSender.isConnect();
    }

    @Override
    public void updateRemoteIpPort(String ip, int port, IRemoteAddressUpdatedCallBack callBack) {
        this.remoteIp = ip;
        this.remotePort = port;
        nioSender.updateRemoteAddress(ip, port, callBack);

    }
}
