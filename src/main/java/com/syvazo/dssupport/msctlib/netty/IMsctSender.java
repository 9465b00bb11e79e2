/*
 * Contract for one sender identity on a shared transport. It holds the end id and secret, group
 * id, chat secret, target id, nickname and remote address. It sends raw bytes or factory-built
 * messages, to the default or to an explicit address. It controls its own connection and delivers
 * received responses to the registered ISenderCallBack listeners through dispatchMsg.
 */
package com.syvazo.dssupport.msctlib.netty;

import androidx.annotation.Keep;

import com.syvazo.dssupport.msctlib.msct.MsctDataFactory;
import com.syvazo.dssupport.msctlib.msct.MsctResponse;

@Keep
public interface  IMsctSender {

    void send(byte[] data);

    void send(MsctDataFactory factory);

    void send(String ip,int port,byte[] data);

    void disconnect();

    void connect();

    void release();


    String getNickName();

    String getEnd_id() ;

    void setEnd_id(String end_id);

    String getEnd_secret() ;

    void setEnd_secret(String end_secret);

    String getGroup_id();

    void setGroup_id(String group_id);

    String getChat_secret();

    void setChat_secret(String chat_secret);

    void setNickName(String nickName);

    void dispatchMsg(MsctResponse response);

    void addSenderCallBack(ISenderCallBack senderCallBack);

    void removeSenderCallBack(ISenderCallBack senderCallBack);

    void setTarget_id(String target_id);

    String getTarget_id();

    String getIP();

    int getPort();

    void clearTask();

    void setIP(String ip);

    void setPort(int port);

    boolean isConnect();
}
