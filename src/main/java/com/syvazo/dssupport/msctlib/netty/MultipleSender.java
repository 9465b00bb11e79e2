/*
 * Manages one UDP client that many senders share. It builds senders and registers them with the
 * client's registry, binds and closes the datagram channel, and opens or closes KCP sessions. A
 * normal KCP session is asked for by sending an "estab" control message through a sender, and the
 * KCP client is built and handed to the caller only when the ack carries a zero status. Direct
 * sessions skip that exchange. The client reports connection events back to this object, which
 * passes them on to its status listeners. connect is the step that hands the bound channel to the
 * KCP manager.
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

import io.netty.channel.ChannelFuture;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.syvazo.dssupport.msctlib.convert.SecretConverter;
import com.syvazo.dssupport.msctlib.convert.SenderCredential;

import com.syvazo.dssupport.msctlib.registry.SenderRegistry;

import com.syvazo.dssupport.msctlib.transport.ConnectionEventListener;
import com.syvazo.dssupport.msctlib.transport.KcpManager;
import com.syvazo.dssupport.msctlib.transport.MsctClient;
import com.syvazo.dssupport.msctlib.transport.MsctSenderImpl;

public class MultipleSender implements IMultipleSender ,  ConnectionEventListener {
    /**
     * The single transport behind every sender made here. Its senderRegistry, kcpManager and
     * connection listeners are all reached through this field.
     */
    public MsctClient client;
    /**
     * Filled through addStatusListener, which skips duplicates. Listeners are notified in
     * registration order.
     */
    public List<IMultipleSenderCallBack> statusListeners;

    @Keep
    public MultipleSender(String host, int port) {
        client = new MsctClient();
        remoteHost = host;
        remotePort = port;
        client.addConnectionListener(this);
        client.setRemoteAddress(new InetSocketAddress(host, port));
        statusListeners = new ArrayList<>();
    }

    /**
     * Read when an estab ack arrives, not when it is requested, so an updateRemoteIpPort in
     * between changes which address the new KCP client targets.
     */
    public String remoteHost;
    public int remotePort;

    /**
     * Field initializers run before the constructor body, so this is set once per instance. Every
     * sender created here shares it, both as the credential key and as the OPTION_AES header value
     * in estab and term messages.
     */
    public String randomKey = RandomStringUtils.getRandomALLChar(16);

    @Override
    public IMsctSender createMsct(String end_id,String end_secret,String group_id,String chat_secret) {


        MsctSenderImpl sender = new MsctSenderImpl(client);
        sender.endId = end_id;
        sender.endSecret = end_secret;
        sender.groupId = group_id;
        sender.chatSecret = chat_secret;
        sender.secretHolder.secret = chat_secret;
        // Registration lets the client route events and disconnect notices to this sender.
        // removeMsct undoes it.
        client.senderRegistry.addSender(sender);
        return sender;
    }

    @Override
    public IMsctSender createMsct(String nickName, String end_id, String end_secret, String group_id, String chat_secret) {

        MsctSenderImpl sender = new MsctSenderImpl(client);
        sender.nickName = nickName;
        sender.endId = end_id;
        sender.endSecret = end_secret;
        sender.groupId = group_id;
        sender.chatSecret = chat_secret;
        sender.secretHolder.secret = chat_secret;
        client.senderRegistry.addSender(sender);
        return sender;
    }

    @Override
    public IMsctSender createHeartBitMsct(String end_id, String end_secret, String group_id, String chat_secret) {

        MsctSenderImpl sender = new MsctSenderImpl(client);
        sender.endId = end_id;
        sender.endSecret = end_secret;
        sender.groupId = group_id;
        sender.chatSecret = chat_secret;
        sender.secretHolder.secret = chat_secret;
        // Goes to the heartbeat list of the registry rather than the normal sender list, so
        // removeMsct, which only searches senders, will not find it.
        client.senderRegistry.addHeartBitSender(sender);

        return sender;
    }

    @Override
    public IMsctSender createHeartBitMsct(String nickName,String end_id, String end_secret, String group_id, String chat_secret) {

        MsctSenderImpl sender = new MsctSenderImpl(client);
        sender.nickName = nickName;
        sender.endId = end_id;
        sender.endSecret = end_secret;
        sender.groupId = group_id;
        sender.chatSecret = chat_secret;
        sender.secretHolder.secret = chat_secret;
        client.senderRegistry.addHeartBitSender(sender);

        return sender;
    }

    @Override
    public void removeMsct(String end_id) {
        for(IMsctSender msctSender : client.senderRegistry.senders)
        {
            if(msctSender.getEnd_id().equals(end_id))
            {
                // Released before it is unlinked, so the sender shuts down while the registry
                // still lists it.
                msctSender.release();
                SenderRegistry senderRegistry = client.senderRegistry;
                synchronized (SenderRegistry.LOCK) {
                    senderRegistry.senders.remove(msctSender);
                }
                // Stops the loop right after the list has changed, so the iterator is never
                // advanced over the altered list.
                break;
            }
        }
    }

    @Override
    public void addStatusListener(IMultipleSenderCallBack senderCallBack) {
        if(statusListeners.contains(senderCallBack))
        {
            return;
        }
        statusListeners.add(senderCallBack);
    }

    @Override
    public void removeStatusListener(IMultipleSenderCallBack senderCallBack) {
        statusListeners.remove(senderCallBack);
    }

    @Override
    public void updateRemoteIpPort(String host, int port,IRemoteAddressUpdatedCallBack remoteAddressUpdatedCallBack) {
        remoteHost = host;
        remotePort = port;
        client.updateRemoteAddress(host,port,remoteAddressUpdatedCallBack);
    }

    @Override
    public void connect() {
        try {
            // Port 0 lets the operating system pick a free local port. syncUninterruptibly waits
            // for the bind and rethrows its failure into the catch below.
            client.channelFuture = client.bootstrap.bind(0).syncUninterruptibly();
            NioDatagramChannel channel = (NioDatagramChannel) client.channelFuture.channel();
            KcpManager kcpManager = client.kcpManager;
            // The KCP manager gets the channel and local address before any listener runs, so
            // clients created from onConnenct handlers find it ready.
            kcpManager.channel = channel;
            kcpManager.localAddress = channel.localAddress();
            client.localIp = channel.localAddress().getHostName();
            client.localPort = channel.localAddress().getPort();
            for (ConnectionEventListener listener : client.connectionListeners) {
                listener.onConnenct();
            }
        } catch (Exception e) {
            MsctLog.i(MsctClient.TAG, "connect Error:" + e.getMessage());
            for (ConnectionEventListener listener : client.connectionListeners) {
                listener.onDisconnect("connect Error:" + e.getMessage());
            }
            client.senderRegistry.notifyDisconnect("connect Error:" + e.getMessage());
        }
    }

    @Override
    public void disConnect() {
        ChannelFuture channelFuture = client.channelFuture;
        if (channelFuture != null) {
            try {
                channelFuture.channel().close().syncUninterruptibly();
                for (ConnectionEventListener listener : client.connectionListeners) {
                    listener.onDisconnect("disconnect");
                }
                client.senderRegistry.notifyDisconnect("disconnect");
            } catch (Exception e) {
                MsctLog.i(MsctClient.TAG, "disconnect Error:" + e.getMessage());
            }
        }
    }

    @Override
    public String getLocalIp() {
        return client.localIp;
    }

    @Override
    public int getLocalPort() {
        return client.localPort;
    }

    @Override
    public boolean isConnect() {
        // connection state is not tracked; always reports not connected
        return false;
    }

    @Override
    public void createDirectKcp(IMsctSender msctSender,int channel, IKcpCreateCallBack callBack) {

        if (null == client) {
            if (callBack != null) {
                callBack.onError(1, "sender is null");
            }
            return;
        }

        int sess_id = RandomStringUtils.getSessionID();

        KcpClientImpl kcpClient = client.kcpManager.createKcpClient(msctSender.getIP(), msctSender.getPort(), channel, sess_id);
        kcpClient.setConvert(new SecretConverter(msctSender.getChat_secret()));
        callBack.onCreate(kcpClient);

    }

    @Override
    public void removeDirectKcp(IMsctSender msctSender,int sess_id) {
        if (null == client) {
            return;
        }
        // An unknown session id returns quietly. Unlike removeKcp, no term message is sent.
        KcpClientImpl kcpClient = client.kcpManager.kcpClients.get(sess_id);
        if (null == kcpClient) {
            return;
        }

        kcpClient = client.kcpManager.kcpClients.remove(Integer.valueOf(sess_id));
        if(kcpClient != null)
        {
            kcpClient.close();
        }
    }

    @Override
    public void createKcp(IMsctSender msctSender, int sess_id,int channel, IKcpCreateCallBack callBack) {

        if (null == client) {
            if (callBack != null) {
                callBack.onError(1, "sender is null");
            }
            return;
        }

        // The conv value combines session and channel, and masking it with getChannelID gives the
        // single channel id placed in the white list.
        int conv = KcpClientImpl.getConvByType(sess_id, channel);


        HashMap<String, Object> kvPair = new HashMap<>();
        kvPair.put("sess_id", sess_id);
        kvPair.put("readable", true);
        kvPair.put("channel_white_list", new int[]{Utils.getChannelID(conv)});


        kvPair.put("readable", true);
        MsctLog.i("sender", "sess_id:" + sess_id);
        MsctLog.i("sender", "channel:" + Utils.getChannelID(conv));
        // Seconds since the epoch, not milliseconds.
        kvPair.put("__time", System.currentTimeMillis() / 1000L);

        // A CON control request on NORCHAN1, signed with the shared random key and the sender's
        // end secret, addressed to the sender's target id, with method "estab". No result message
        // is waited for, so only the ack is handled.
        MsctDataFactory factory = new MsctDataFactory.Builder(
                MessageType.CON,
                MsctContext.ChannelType.NORCHAN1,
                new SenderCredential(randomKey,msctSender.getEnd_secret())
        ).addOptionHeader(Exoption.OPTION_END_ID, msctSender.getEnd_id())
                .addOptionHeader(Exoption.OPTION_GROUP_ID, msctSender.getGroup_id())
                .addOptionHeader(Exoption.OPTION_RECEIVER_ID, msctSender.getTarget_id())
                .addOptionHeader(Exoption.OPTION_AES, randomKey)
                .addOptionHeader(Exoption.OPTION_METHOD, "estab")
                .addOptionHeader(Exoption.OPTION_MSGID, RandomStringUtils.getMessageId())
                .setIsNeedResult(false)
                .setCallBack(new IRequestCallBack() {
                    @Override
                    public void onReStart() {

                    }

                    @Override
                    public void onStart() {

                    }

                    // Timeouts, failures and finish events are ignored here, so in those cases
                    // callBack gets neither onError nor onCreate.
                    @Override
                    public void onTimeOut() {

                    }

                    @Override
                    public void onAckEvent(IMsg msg) {
                        if (callBack != null) {
                            MsctResponse  rsp = (MsctResponse )msg;
                            // option 192 carries the error code, 193 the error message
                            if(rsp.getMsctContext().hasOptionHeader() && rsp.getMsctContext().hasOptionHeader(Exoption.OPTION_STATUS))
                            {
                                // The status bytes are read as the last two bytes, big-endian: {0,
                                // 0} gives 0 and success, while {0x01, 0xF4} gives 500 and an
                                // error.
                                int err = Utils.byteArrayToUnInt(Utils.unSignByteToByte(rsp.getMsctContext().options.get(Exoption.OPTION_STATUS).data));
                                if(err != 0)
                                {
                                    String errMsg = Utils.unSignByteToString(rsp.getMsctContext().options.get(Exoption.OPTION_MESSAGE).data);
                                    callBack.onError(err, errMsg);
                                }else
                                {
                                    // Targets remoteHost and remotePort, not the sender's own
                                    // address as createDirectKcp does. The converter uses the
                                    // sender's chat secret.
                                    KcpClientImpl kcpClient = client.kcpManager.createKcpClient(remoteHost,remotePort,channel,sess_id);
                                    kcpClient.setConvert(new SecretConverter(msctSender.getChat_secret()));
                                    callBack.onCreate(kcpClient);
                                }
                            }

                        }
                    }

                    @Override
                    public void onResultEvent(IMsg msg) {

                    }

                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onFinish() {

                    }
                })
                .addPayload(kvPair)
                .build();

        // Asynchronous: the method returns before the ack, and the KCP client exists only after
        // onAckEvent succeeds.
        msctSender.send(factory);


    }

    @Override
    public void createKcp(IMsctSender msctSender, int channel, IKcpCreateCallBack callBack) {
        if (null == client) {
            if (callBack != null) {
                callBack.onError(1, "sender is null");
            }
            return;
        }

        int sess_id = RandomStringUtils.getSessionID();

        int conv = KcpClientImpl.getConvByType(sess_id, channel);


        HashMap<String, Object> kvPair = new HashMap<>();
        kvPair.put("sess_id", sess_id);
        kvPair.put("channel_white_list", new int[]{Utils.getChannelID(conv)});
        kvPair.put("readable", true);

        MsctLog.i("sender", "sess_id:" + sess_id);
        MsctLog.i("sender", "channel:" + Utils.getChannelID(conv));
        kvPair.put("__time", System.currentTimeMillis() / 1000L);

        MsctDataFactory factory = new MsctDataFactory.Builder(
                MessageType.CON,
                MsctContext.ChannelType.NORCHAN1,
                new SenderCredential(randomKey,msctSender.getEnd_secret())
        ).addOptionHeader(Exoption.OPTION_END_ID, msctSender.getEnd_id())
                .addOptionHeader(Exoption.OPTION_GROUP_ID, msctSender.getGroup_id())
                .addOptionHeader(Exoption.OPTION_RECEIVER_ID, msctSender.getTarget_id())
                .addOptionHeader(Exoption.OPTION_AES, randomKey)
                .addOptionHeader(Exoption.OPTION_METHOD, "estab")
                .addOptionHeader(Exoption.OPTION_MSGID, RandomStringUtils.getMessageId())
                .setIsNeedResult(false)
                .setCallBack(new IRequestCallBack() {
                    @Override
                    public void onReStart() {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onTimeOut() {

                    }

                    @Override
                    public void onAckEvent(IMsg msg) {
                        if (callBack != null) {
                            MsctResponse  rsp = (MsctResponse )msg;
                            // option 192 carries the error code, 193 the error message
                            if(rsp.getMsctContext().hasOptionHeader() && rsp.getMsctContext().hasOptionHeader(Exoption.OPTION_STATUS))
                            {
                                int err = Utils.byteArrayToUnInt(Utils.unSignByteToByte(rsp.getMsctContext().options.get(Exoption.OPTION_STATUS).data));
                                if(err != 0)
                                {
                                    String errMsg = Utils.unSignByteToString(rsp.getMsctContext().options.get(Exoption.OPTION_MESSAGE).data);
                                    callBack.onError(err, errMsg);
                                }else
                                {
                                    KcpClientImpl kcpClient = client.kcpManager.createKcpClient(remoteHost,remotePort,channel,sess_id);
                                    kcpClient.setConvert(new SecretConverter(msctSender.getChat_secret()));
                                    callBack.onCreate(kcpClient);
                                }
                            }

                        }
                    }

                    @Override
                    public void onResultEvent(IMsg msg) {

                    }

                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onFinish() {

                    }
                })
                .addPayload(kvPair)
                .build();

        msctSender.send(factory);

    }

    @Override
    public void removeKcp(IMsctSender msctSender, int sess_id) {
        if (null == client) {
            return;
        }
        KcpClientImpl kcpClient = client.kcpManager.kcpClients.get(sess_id);
        if (null == kcpClient) {
            return;
        }

        HashMap<String, Object> kvPair = new HashMap<>();
        // The session id is taken from the client object, which is the one the server was told in
        // estab.
        kvPair.put("sess_id", kcpClient.getSessionID());
        kvPair.put("__time", System.currentTimeMillis() / 1000L);

        // A term request with no receiver header and no callback, so the server's answer is not
        // checked.
        MsctDataFactory factory = new MsctDataFactory.Builder(
                MessageType.CON,
                MsctContext.ChannelType.NORCHAN1,
                new SenderCredential(randomKey,msctSender.getEnd_secret())
        ).addOptionHeader(Exoption.OPTION_END_ID, msctSender.getEnd_id())
                .addOptionHeader(Exoption.OPTION_GROUP_ID, msctSender.getGroup_id())
                .addOptionHeader(Exoption.OPTION_AES, randomKey)
                .addOptionHeader(Exoption.OPTION_METHOD, "term")
                .addOptionHeader(Exoption.OPTION_MSGID, RandomStringUtils.getMessageId())
                .setIsNeedResult(false)
                .addPayload(kvPair)
                .build();

        // The term message is sent first, then the local client is removed and closed at once,
        // without waiting for the ack.
        msctSender.send(factory);

        kcpClient = client.kcpManager.kcpClients.remove(Integer.valueOf(sess_id));
        if(kcpClient != null)
        {
            kcpClient.close();
        }
    }

    @Override
    public void onConnenct() {
        for (IMultipleSenderCallBack callBack : statusListeners) {
            callBack.onConnenct();
        }
    }

    @Override
    public void onDisconnect(String msg) {
        for (IMultipleSenderCallBack callBack : statusListeners) {
            callBack.onDisconnect(msg);
        }
    }

    @Override
    public void onReconnect() {
        for (IMultipleSenderCallBack callBack : statusListeners) {
            callBack.onReconnect();
        }
    }
}
