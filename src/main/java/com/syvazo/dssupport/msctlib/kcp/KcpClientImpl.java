/*
 * KCP client bound to one remote UDP address over a datagram channel it may share with other
 * clients. The session type and session ID fix the conversation number, conv, that tags its
 * traffic. Outgoing bytes are encoded through an IConvert before send. Incoming ones are copied
 * out of the Netty buffer, decoded by the same converter and passed with their conv to the
 * IKcpCallBack. connect applies tuning and starts the client, so it follows construction. The
 * callback and converter should be set before traffic, since messages arriving while the callback
 * is null are dropped.
 */
package com.syvazo.dssupport.msctlib.kcp;

import android.util.Log;

import androidx.annotation.Keep;

import com.syvazo.dssupport.msctlib.MsctLog;
import com.syvazo.dssupport.msctlib.convert.DefaultConvert;
import com.syvazo.dssupport.msctlib.msct.IConvert;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.util.ResourceLeakDetector;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import com.syvazo.dssupport.msctlib.kcp.KcpBase;
import com.syvazo.dssupport.msctlib.kcp.KcpPeer;
import com.syvazo.dssupport.msctlib.kcp.KcpSession;

@Keep
public class KcpClientImpl extends KcpBase {

    private final static String TAG = KcpClientImpl.class.getSimpleName();

    /**
     * Type codes placed into the low byte of conv. They match the public TYPE_ values.
     */
    private static int KCP_SESSION_TYPE_CMD = 1;
    private static int KCP_SESSION_TYPE_HD_VIDEO = 2;
    private static int KCP_SESSION_TYPE_STD_VIDEO = 3;
    private static int KCP_SESSION_TYPE_JSON = 4;
    private static int KCP_SESSION_TYPE_SNAPSHOT = 5;
    private static int KCP_SESSION_TYPE_AUDIO = 6;
    private static int KCP_SESSION_TYPE_TALK = 7;
    private static int KCP_SESSION_TYPE_DOWNLOAD_RECORD = 9;
    private static int KCP_SESSION_TYPE_P2P_HANDSHAKE = 11;

    /**
     * Equal to 0, so ORing it into conv changes nothing.
     */
    private static int CHANNELID_END_MASK = 0;

    /**
     * 16383 is 0x3FFF, which keeps the low 14 bits of conv.
     */
    public static int CHANNELID_MASK = 16383;

    /**
     * Callers pass these as type. The values 8, 10 and anything above 11 are undefined and fall
     * through to conv 1.
     */
    public static final int TYPE_CMD = 1;

    public static final int TYPE_HD_VIDEO = 2;

    public static final int TYPE_STD_VIDEO = 3;

    public static final int TYPE_JSON = 4;

    public static final int TYPE_SNAPSHOT = 5;

    public static final int TYPE_AUDIO = 6;

    public static final int TYPE_TALK = 7;

    public static final int TYPE_DOWNLOAD_RECORD = 9;

    public static final int TYPE_P2P_HANDSHAKE = 11;


    /**
     * Supplies the high 16 bits of conv for every type except command.
     */
    private int sessionID;

    private int currentType;

    /**
     * Null until setCallBack runs and again after close, and every event handler skips delivery
     * while it is null.
     */
    private IKcpCallBack callBack;

    /**
     * Applied to outgoing data in sendByte and sendString and to incoming data in handleReceive,
     * so both peers need matching converters.
     */
    private IConvert convert = new DefaultConvert();

    public KcpClientImpl(InetSocketAddress local, InetSocketAddress remote, NioDatagramChannel channel,  int type , int sessionID) {
        super(local, remote, channel);
        currentType = type;
        // Must be assigned before getConvByType, because the one-argument overload reads this
        // field.
        this.sessionID = sessionID;
        conv = getConvByType(type);
        MsctLog.i("msct", "sessid:" + sessionID);
        MsctLog.i("msct", "conv:" + conv);
        setConv(conv);

    }

    /**
     * True only for HD video, standard video and audio. connect uses it to choose the third
     * noDelay argument.
     */
    private boolean isMediaConv() {
        if (currentType == TYPE_HD_VIDEO || currentType == TYPE_STD_VIDEO || currentType == TYPE_AUDIO) {
            return true;
        }
        return false;
    }


    @Override
    public void close() {
        super.close();
        callBack = null;
    }


    public IKcpCallBack getCallBack() {
        return callBack;
    }

    /**
     * For conv 0x30082 this yields 0x82, which is 130. A command client with conv 1 yields 1.
     */
    public int getChannelID() {
        return conv & CHANNELID_MASK;
    }

    public int getConv() {
        return conv;
    }

    public IConvert getConvert() {
        return convert;
    }

    public int getCurrentType() {
        return currentType;
    }

    public int getSessionID() {
        return sessionID;
    }

    private int getConvByType(int type) {
        return getConvByType(sessionID, type);
    }


    /**
     * Worked example: sessionID 3 with TYPE_HD_VIDEO gives 3 << 16 = 0x30000, then ORed with 0x82
     * gives 0x30082, which is 196738.
     */
    public static int getConvByType(int sessionID, int type) {

        int conv = 0;
        switch (type) {
            case TYPE_CMD:
                // sessionID is ignored here, so every command client gets conv 1, the same value
                // as an unknown type.
                return 0x00000001;
            case TYPE_HD_VIDEO:
                // Bits of sessionID above bit 15 are shifted out, and values from 0x8000 upward
                // make conv negative.
                conv = sessionID << 16;
                // 0x80 is set in the low byte for each non-command type, so that byte is at least
                // 0x80 and never equals the command value 1. For example, type 9 gives 0x89.
                conv = conv | (KCP_SESSION_TYPE_HD_VIDEO | 0x80);
                conv = conv | CHANNELID_END_MASK;
                break;
            case TYPE_STD_VIDEO:
                conv = sessionID << 16;
                conv = conv | (KCP_SESSION_TYPE_STD_VIDEO | 0x80);
                conv = conv | CHANNELID_END_MASK;
                break;
            case TYPE_JSON:
                conv = sessionID << 16;
                conv = conv | (KCP_SESSION_TYPE_JSON | 0x80);
                conv = conv | CHANNELID_END_MASK;
                break;
            case TYPE_SNAPSHOT:
                conv = sessionID << 16;
                conv = conv | (KCP_SESSION_TYPE_SNAPSHOT | 0x80);
                conv = conv | CHANNELID_END_MASK;
                break;
            case TYPE_AUDIO:
                conv = sessionID << 16;
                conv = conv | (KCP_SESSION_TYPE_AUDIO | 0x80);
                conv = conv | CHANNELID_END_MASK;
                break;
            case TYPE_TALK:
                conv = sessionID << 16;
                conv = conv | (KCP_SESSION_TYPE_TALK | 0x80);
                conv = conv | CHANNELID_END_MASK;
                break;
            case TYPE_DOWNLOAD_RECORD:
                conv = sessionID << 16;
                conv = conv | (KCP_SESSION_TYPE_DOWNLOAD_RECORD | 0x80);
                conv = conv | CHANNELID_END_MASK;
                break;
            case TYPE_P2P_HANDSHAKE:
                conv = sessionID << 16;
                conv = conv | (KCP_SESSION_TYPE_P2P_HANDSHAKE | 0x80);
                conv = conv | CHANNELID_END_MASK;
                break;
            default:
                conv = 1;

        }

        return conv;
    }

    @Override
    public void handleClose(KcpPeer kcpPeer) {
        // The callback hears about the close before the base class handles it. The waitSnd log
        // then counts segments left in both queues.
        if (callBack != null)
            callBack.onClose();
        super.handleClose(kcpPeer);

        Log.i(TAG, "服务器离开:" + kcpPeer);
        Log.i(TAG, "waitSnd:" + (kcpPeer.session.sendQueue.size() + kcpPeer.session.pendingQueue.size()));
    }

    @Override
    public void handleException(Throwable throwable, KcpPeer kcpPeer) {
        // The stack trace is always printed, but the callback gets only the message string, which
        // may be null.
        throwable.printStackTrace();
        if (callBack != null)
            callBack.onException(throwable.getMessage());
    }

    @Override
    public void handleReceive(ByteBuf byteBuf, KcpPeer kcpPeer) {
        // getBytes at readerIndex copies the readable bytes without moving the index. The copy is
        // required because the buffer is released just below and must not be read afterwards.
        byte[] msg = new byte[byteBuf.readableBytes()];
        byteBuf.getBytes(byteBuf.readerIndex(), msg);

        // The buffer is released even when no callback is set, so the data is simply dropped in
        // that case.
        byteBuf.release();

        if (callBack != null) {
            callBack.onMessage(kcpPeer.session.conv, convert.decode(msg));
        }

    }

    public void connect() {
        // This sets Netty's static leak detection level, so it affects every buffer in the
        // process, not only this client's.
        ResourceLeakDetector.setLevel(ResourceLeakDetector.Level.DISABLED);

        // Media types pass 0 as the third argument and all other types pass 2, with interval 10
        // and 512 as the last value.
        noDelay(1, 10, isMediaConv() ? 0 : 2, 512);

        setMinRto(10);
        // 收发窗口大小大写
        wndSize(1024, 1024);
        // 最大传输单元大写
        setMtu(1350);

        // start runs only after every tuning call above, so the settings are in place before the
        // client starts.
        start();
    }

    @Override
    public void out(ByteBuf byteBuf, KcpSession kcpSession, Object user) {
        super.out(byteBuf, kcpSession, user);
    }

    /**
     * 重置 就是清空了kcp里所有的队列 然后关闭
     */
    public void resetAndClose() {
        reset();
        close();
    }

    public void sendByte(byte[] data) {

        MsctLog.v(TAG, "send msg length:" + data.length + " to ip:" + remote.getAddress() + " port:" + remote.getPort());


        // The encoded array can differ in length from the input, so the buffer is sized after
        // encoding.
        data = convert.encode(data);
        // This pooled buffer is handed to send and is not released here.
        ByteBuf byteBuf = PooledByteBufAllocator.DEFAULT.buffer(data.length);
        byteBuf.writeBytes(data);
        send(byteBuf);
    }

    public void sendString(String msg) {
        MsctLog.v(TAG, "send msg:" + msg + " to ip:" + remote.getAddress() + " port:" + remote.getPort());

        // The string is turned into UTF-8 bytes before encoding, so the receiver must decode UTF-8
        // after applying its converter.
        byte[] data = convert.encode(msg.getBytes(Charset.forName("utf-8")));
        ByteBuf byteBuf = PooledByteBufAllocator.DEFAULT.buffer(data.length);
        byteBuf.writeBytes(data);
        send(byteBuf);


    }

    public void setCallBack(IKcpCallBack callBack) {
        this.callBack = callBack;
    }

    public void setConvert(IConvert convert) {
        this.convert = convert;
    }

}
