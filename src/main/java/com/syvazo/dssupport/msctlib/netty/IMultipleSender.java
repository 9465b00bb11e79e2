/*
 * Contract for a manager that owns one transport and creates many senders on it, either plain or
 * heartbeat, each keyed by end id for removal. It opens KCP sessions for a sender and reports them
 * asynchronously through IKcpCreateCallBack, either after a server round trip or directly. It also
 * reports transport status to listeners and lets callers change the remote address and read the
 * local one.
 */
package com.syvazo.dssupport.msctlib.netty;

import androidx.annotation.Keep;

import com.syvazo.dssupport.msctlib.kcp.IKcpCreateCallBack;

@Keep
public interface  IMultipleSender {

    IMsctSender createMsct(String end_id,String end_secret,String group_id,String chat_secret);

    IMsctSender createMsct(String nickName,String end_id,String end_secret,String group_id,String chat_secret);

    IMsctSender createHeartBitMsct(String end_id,String end_secret,String group_id,String chat_secret);

    IMsctSender createHeartBitMsct(String nickName,String end_id,String end_secret,String group_id,String chat_secret);

    void removeMsct(String end_id);

    void createKcp(IMsctSender sender,int channel,IKcpCreateCallBack callBack);

    void createKcp(IMsctSender sender,int sessionID,int channel,IKcpCreateCallBack callBack);

    void createDirectKcp(IMsctSender sender,int channel,IKcpCreateCallBack callBack);

    void removeDirectKcp(IMsctSender sender,int sess_id);

    void removeKcp(IMsctSender sender,int sess_id);

    void addStatusListener(IMultipleSenderCallBack senderCallBack);

    void removeStatusListener(IMultipleSenderCallBack senderCallBack);

    void updateRemoteIpPort(String host,int port,IRemoteAddressUpdatedCallBack remoteAddressUpdatedCallBack);

    void connect();

    void disConnect();

    String getLocalIp();

    int getLocalPort();

    boolean isConnect();
}
