/*
 * Declares the native entry points of the zaltatec library, which the static initializer loads the
 * first time the class is used. Every method is static and native, so the class holds no Java
 * state; most calls name a device through a did string, while init, free, search and the socket
 * methods act on the library as a whole. setCallBackContext registers the object the native side
 * reports to, and BridgeService passes itself to it in onCreate. int results are returned to the
 * caller as the native code produces them.
 */
package com.zaltatec.ipc;

import android.content.Context;
import android.view.Surface;

/**
 * 底层JNI接口类
 */

public class JniClient {

    static{
        // If the library cannot be loaded, the UnsatisfiedLinkError escapes class initialization,
        // and any later use of JniClient fails with NoClassDefFoundError.
        System.loadLibrary("zaltatec");
    }

    /**
     * 启动p2p链接
     */
    public static native int startP2p(String did,String localAddr,String wpaPsk,String wlanName);
    /**
     * 关闭p2p链接
     */
    public static native int stopP2p(String did);

    /**
     * 文件传输
     */
    public static native int pPPPSendFileData(String did,byte[] fileSource,int pathLen,int arg,int land);

    /**
     * 拍照
     */
    public static native void takePic(String filePath);

    /**
     * 远程录像播放
     */
    public static native int startPlayBack(String did,String fileName,int channel);

    /**
     * 关闭远程录像播放
     */
    public static native int stopPlayBack(String did);

    /**
     * 录像
     */
    public static native void takeVideo(String did,String filePath,boolean isRecording);

    /**
     * 实时录像
     */
    public static native void realTimeRecord(String boolString,String filePath,boolean startRecord);

    /**
     * 回放录像录制
     */
    public static native void playBackRecord(String boolString,String filePath,boolean startRecord);

    /**
     * 检查连接
     */
    public static native int checkIpcStatus(String did);

    /**
     * 开始视频传输
     */
    public static native int startPPPPLiveStream(String did,int channel,int streamType);

    /**
     * 关闭视频传输
     */
    public static native int stopPPPPLiveStream(String did);

    /**
     * 开始音频采集
     */
    public static native int pPPPStartAudio(String did);

    /**
     * 停止音频采集
     */
    public static native int pPPPStopAudio(String did);

    /**
     * 设置屏幕
     */
    public static native  void setPhoneScreen(int screenWidth,int imageWidth);


    /**
     * Takes height before width; the caller supplies both arrays.
     */
    public static native void yUV4202RGB565(byte[] data, byte[] result, int height, int width);

    /**
     * 设置Jni回调对象
     */
    public static native void setCallBackContext(Context mContext);

    /**
     * 发送数据
     */
    public static native int transferMessage(String did, String msg, int i);
    /**
     * 发送数据
     */
    public static native void sendMsgHwy(String did,String msg);

    /**
     * 打开Talk
     */
    public static native int pPPPStartTalk(String did);

    /**
     * 关闭Talk
     */
    public static native int pPPPStopTalk(String did);

    /**
     * 发送Talk音频数据
     */
    public static native int pPPPTalkAudioData(String did,byte[] audioData,int audioLen);

    /**
     * 初始化
     */
    public static native void init();

    /**
     * 清除资源
     */
    public static native void free();

    public static native void test(String msgString,String string);

    /**
     * Takes a device ID and a width and returns nothing.
     */
    public static native void hwyPlayer(String did, int width);

    /**
     * Takes no did, so a single Surface is handed over for the whole library rather than one per
     * device.
     */
    public static native void setSurface(Surface surface);


    /**
     * 初始化p2p
     */
    public static native int pPPPInitial(String initString);

    /**
     * 网络检测
     */
    public static native int pPPPNetworkDetect();

    /**
     * 检查读缓冲区
     */
    public static native int pPPPCheckReadBuffer(String did,int bufferSize);
    /**
     * 检查写缓冲区
     */
    public static native int pPPPCheckWriteBuffer(String did,int bufferSize);

    /**
     * 重置实时流缓冲区
     */
    public static native int resetLiveBuffer(String did);
    /**
     * 删除p2p连接
     */
    public static native int deleteP2p(String did);

    /**
     * 开始局域网搜索
     */
    public static native void startSearch();
    /**
     * 停止搜索
     */
    public static native void stopSearch();

    /**
     * 停止所有
     */
    public static native void stopAll();

    /**
     * 开启hwy socket
     */
    public static native void hwySocketInit(String signalString);
    /**
     * 关闭hwy socket
     */
    public static native void hwySocketClose();




}
