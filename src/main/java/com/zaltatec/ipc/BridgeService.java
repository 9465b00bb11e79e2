/*
 * Receives device events and passes them to app listeners. onCreate hands the service to
 * JniClient.setCallBackContext, and each callback method forwards its arguments to whichever
 * listeners are currently registered. Listeners live in static fields, so registration does not
 * depend on a service instance and is shared by every screen in the process. Three storage styles
 * are used: single fields that set methods overwrite, CopyOnWriteArrayList slots cleared before
 * each add so a new registration replaces the old one, and two lists (IpcamClientInterface and
 * HwyResponseInterface) that accumulate listeners. Bound clients reach the instance through
 * ControllerBinder.
 */
package com.zaltatec.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeService extends Service {
    /**
     * Receives Wi-Fi settings and scan entries from CallBack_WifiParams and
     * CallBack_WifiScanResult, plus every event passed through PPPPMsgNotify; one implementation
     * at a time is held in wifiInterface.
     */
    public interface WifiInterface {
        void callBackWifiParams(String did, int ch, String ssid, int on, int mode, int channel, int authtype, int keyFormat, int defkey,
                                int enctype, String key1, String key2, String key3, String key4, int key1_bits, int key2_bits, int key3_bits, int key4_bits, String wpa_psk);

        void callBackWifiScanResult(String did, String ssid, String mac, int security, int dbm0,
                                     int dbm1, int mode, int ch, int signal);

        void callBackSetSystemParamsResult(String did, int paramType, int result);

        void callBackPPPPMsgNotifyData(String did, int type, int param);
    }

    /**
     * Receives the three user/password pairs from CallBack_UserParams and every PPPPMsgNotify
     * event; held in the single userInterface field.
     */
    public interface UserInterface {
        void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3);
        void callBackSetSystemParamsResult(String did, int paramType, int result);

        void callBackPPPPMsgNotifyData(String did, int type, int param);
    }

    /**
     * Schedule values arrive as three ints per weekday, sun through sat with suffixes 0 to 2,
     * passed through unchanged from CallBack_AlarmParams.
     */
    public interface AlarmInterface {
        void callBackSetSystemParamsResult(String did, int paramType, int result);

        void callBackAlarmParams(String did, int motion_armable, int motion_sensitivity, int input_armable, int ioin_level, int iolinkage, int ioout_level, int mail, int snapshot
                , int record, int upload_interval, int schedule_enable, int schedule_sun_0, int schedule_sun_1, int schedule_sun_2, int schedule_mon_0, int schedule_mon_1, int schedule_mon_2
                , int schedule_tue_0, int schedule_tue_1, int schedule_tue_2, int schedule_wed_0, int schedule_wed_1, int schedule_wed_2, int schedule_thu_0, int schedule_thu_1, int schedule_thu_2
                , int schedule_fri_0, int schedule_fri_1, int schedule_fri_2, int schedule_sat_0, int schedule_sat_1, int schedule_sat_2, int h264_data_enable, int alarm_param);
    }

    public interface DateTimeInterface {
        void callBackSetSystemParamsResult(String did, int paramType, int result);
        void callBackDatetimeParams(String did, int timezone, int ntp_enable, int ntp_svr_idx, String ntp_svr);
    }

    public interface MailInterface {
        void callBackSetSystemParamsResult(String did, int paramType, int result);
        void callBackMailParams(String did, String svr, int port, String user, String pwd,int ssl, String sender, String receiver1, String receiver2, String receiver3, String receiver4);
    }

    /**
     * A member interface is implicitly static, so the extra modifier makes this one no different
     * from its neighbours.
     */
    public static interface FtpInterface {
        void callBackSetSystemParamsResult(String did, int paramType, int result);
        void callBackFtpParams(String did, String svr, String user, String pwd,String dir, int port, int mode, int upload_interval);
    }

    /**
     * Record schedule as three ints per weekday plus three emr values and the duration and size
     * settings, passed through from CallBack_RecordSchParams.
     */
    public interface SDCardInterface {
        void callBackSetSystemParamsResult(String did, int paramType, int result);
        void callBackRecordSchParams(String did, int record_cover_enable, int record_sun_0, int record_sun_1, int record_sun_2, int record_mon_0, int record_mon_1, int record_mon_2
                , int record_tue_0, int record_tue_1, int record_tue_2, int record_wed_0, int record_wed_1, int record_wed_2, int record_thu_0, int record_thu_1, int record_thu_2
                , int record_fri_0, int record_fri_1, int record_fri_2, int record_sat_0, int record_sat_1, int record_sat_2, int record_emr_0, int record_emr_1, int record_emr_2
                , int record_emr_duration, int record_file_duration, int record_file_size);
    }

    public interface VideoInterface {
        void BSMsgNotifyData(String did, int type, int param);
    }

    /**
     * Live-view listener: VideoData feeds it frames and PPPPMsgNotify feeds it connection events
     * before any other listener sees them.
     */
    public interface IPPlayInterface {
        void callBaceVideoData(String did, byte[] baVideo, int type, int nTmpBufSize, int frameRate, int onLineNumber);

        void callBackH264Data(byte[] h264Data, int length, int frameNo);
        void callBackAudioData(byte[] pcm, int size);

        void callBackMessageNotify(String did, int msgType, int param);

        void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip);

    }

    public interface PictureInterface {
        void BSMsgNotifyData(String did, int type, int param);
    }

    /**
     * Several screens can hold one of these at the same time, because ipcamClientInterfaces
     * accumulates registrations; each gets messages, snapshots, user parameters and connect-look
     * events.
     */
    public interface IpcamClientInterface {
        void BSMsgNotifyData(String did, int type, int param);

        void BSSnapshotNotify(String did, byte[] bImage, int len);

        void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3);
        void callBackConnectLook(String did, int bLook, int mode);
    }

    /**
     * Receives one call per LAN search hit that has a non-empty device ID.
     */
    public interface AddCameraInterface {
        void callBackSearchResultData(int cameraType, String strMac, String strName, String strDeviceID, String strIpAddr, int port);
    }

    /**
     * Besides playback frames, this listener also gets every live frame from VideoData and every
     * audio chunk from AudioData.
     */
    public interface PlayBackInterface {
        void callBackPlaybackVideoData(String did, byte[] pData, int frameType, int nTmpBuf, int frameNo, int totalFrame, int bIsComplete);
        void callBackPlaybackAudioData(byte[] pcm, int size);
    }

    /**
     * Receives one call per record file reported by CallBack_RecordFileSearchResult.
     */
    public interface PlayBackTFInterface {
        void callBackRecordFileSearchResult(String did, String strFileName, int size, int recordType, int headertime);
    }

    /**
     * Audio-only listener fed by AudioData; kept in a slot that holds the latest registration.
     */
    public interface PlayInterface {
        void callBackAudioData(byte[] pcm, int size);
    }

    public interface WindowRendering {
        void onRender();
    }

    public interface VideoExitInterface {
        void onExit();
    }

    public interface TakePicInterface {
        void onTakePic(byte[] data, int width, int height);
    }
    public interface DownLoadInterFace{
        void onDownLoad(String did, byte[] data, int length, int type, int chn);
    }
    /**
     * Single listener for image data from CallBack_AlarmNotify; replaced through
     * setDownLoadInterFace.
     */
    static DownLoadInterFace downLoadInterFace;
    /**
     * Package-private CopyOnWriteArrayList slots for take-picture, exit and render listeners; each
     * add method clears first, so the latest registration replaces earlier ones. Iteration runs
     * over a snapshot, so a listener may register or remove itself during dispatch.
     */
    static List<TakePicInterface> takePicInterfaces = new CopyOnWriteArrayList<>();
    static List<VideoExitInterface> videoExitInterfaces = new CopyOnWriteArrayList<>();
    static List<WindowRendering> windowRenderings = new CopyOnWriteArrayList<>();

    /**
     * Slot for the raw JSON listener fed by CallBackTransferMessage; cleared on each add.
     */
    private static List<SHIXCOMMONInterface> shixOMMONInterfaces = new CopyOnWriteArrayList<>();
    /**
     * Receives the unparsed JSON text exactly as CallBackTransferMessage got it.
     */
    public interface SHIXCOMMONInterface {
        void CallBackSHIXJasonCommon(String did, String xResult);

    }
    /**
     * Clears before adding, so the most recent registration replaces any earlier one; a null
     * argument is stored and then skipped by the dispatch loop.
     */
    public static void addSHIXCOMMONInterface(SHIXCOMMONInterface shixcommonInterface) {
        shixOMMONInterfaces.clear();
        shixOMMONInterfaces.add(shixcommonInterface);
    }
    /**
     * Grows with each add, so several listeners receive message, snapshot, user-parameter and
     * connect-look events together. Entries must be non-null because the dispatch loops call them
     * without a check, and an object added twice is called twice per event.
     */
    private static List<IpcamClientInterface> ipcamClientInterfaces = new CopyOnWriteArrayList<IpcamClientInterface>();


    private static PictureInterface pictureInterface;
    private static VideoInterface videoInterface;
    /**
     * Single-listener fields: each set method overwrites the previous value, passing null
     * unregisters, and each dispatch that reads one of these checks for null first.
     */
    private static IPPlayInterface ipPlayInterface;
    private static WifiInterface wifiInterface;
    private static UserInterface userInterface;
    private static AlarmInterface alarmInterface;
    private static MailInterface mailInterface;
    private static DateTimeInterface dateTimeInterface;
    private static FtpInterface ftpInterface;
    private static SDCardInterface sCardInterface;
    /**
     * Cleared on every add, so only the latest PlayInterface hears audio from AudioData.
     */
    private static List<PlayInterface> playInterfaces = new CopyOnWriteArrayList<PlayInterface>();
    private static AddCameraInterface addCameraInterface;
    private static PlayBackTFInterface playBackTFInterface;
    private static PlayBackInterface playBackInterface;


    /**
     * Instance field holding the simple class name, used as the log tag by several methods.
     */
    private String TAG = BridgeService.class.getSimpleName();

    public void CallBack_H264Data(String did, byte[] h264Data, int width, int height) {

    }

    /**
     * Only logs; h264Data must be non-null because its length is read for the log line.
     */
    public void CallBack_H264Data(String did, byte[] h264Data, int nDataLength, int frameType, int frameNo) {
        Log.e("tag","did="+did+"  h264="+h264Data.length+"   framno  "+frameNo);

    }

    /**
     * Forwards the raw JSON text unchanged to the SHIXCOMMON listener unless it is a cmd 100 reply
     * whose result is -3. For example {"cmd":100,"result":-3} is dropped, while
     * {"cmd":100,"result":0} or {"cmd":5} is forwarded. buffersize is not read.
     */
    public void CallBackTransferMessage(String did, String buffer, int buffersize){
        try {
            JSONObject jObj = new JSONObject(buffer);
            // getInt throws JSONException when cmd is absent or not numeric; the catch below then
            // lets the message through, as it does for text that is not valid JSON.
            int mcmd = jObj.getInt("cmd");
            if (mcmd == 100) {
                // has() guards the optional result key, so a cmd 100 reply without one is still
                // forwarded.
                if (jObj.has("result")) {
                    int rst = jObj.getInt("result");
                    if (rst == -3) {
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs only when the filter above did not return; the null check covers a null stored by
        // addSHIXCOMMONInterface.
        for (SHIXCOMMONInterface shixjsonInterface : shixOMMONInterfaces) {
            if (shixjsonInterface != null) {
                shixjsonInterface.CallBackSHIXJasonCommon(did, buffer);
            }
        }

    }


    /**
     * Sends each frame to both the live player and the playback listener when both are set. The
     * live listener gets the array length as its size argument, followed by frameNo and
     * totalFrame; nTmpBuf and nVideoHeight are not passed on. videoBuffer must be non-null
     * whenever either listener is set, since its length is read.
     */
    private void VideoData(String did, byte[] videoBuffer, int frameType, int nTmpBuf, int frameNo, int totalFrame, int nVideoWidth, int nVideoHeight) {
        if (ipPlayInterface != null) {
            ipPlayInterface.callBaceVideoData(did, videoBuffer, frameType, videoBuffer.length, frameNo, totalFrame);
        }

        if (playBackInterface != null) {
            playBackInterface.callBackPlaybackVideoData(did, videoBuffer, frameType, videoBuffer.length, frameNo, totalFrame, nVideoWidth);
        }

    }


    /**
     * Reaches only IpcamClientInterface listeners, unlike PPPPMsgNotify, which also reaches the
     * player, Wi-Fi and user listeners.
     */
    private void MessageNotify(String did, int messageID, int parameter){
        Log.d("test_four_2","MessageNotify did: " + did + " msgType: " + messageID + " param: " + parameter);
        for (IpcamClientInterface bsMsgNotifyInterface : ipcamClientInterfaces) {
            bsMsgNotifyInterface.BSMsgNotifyData(did, messageID, parameter);
        }

    }


    /**
     * Each PCM chunk goes first to the current PlayInterface, then to the playback listener if one
     * is set, so the same buffer object reaches both.
     */
    private void AudioData(byte[] pcm, int size) {
        Log.d(TAG, "AudioData: len :+ " + size);
        for (PlayInterface playInterface : playInterfaces) {
            playInterface.callBackAudioData(pcm, size);
        }
        if (playBackInterface != null) {
            playBackInterface.callBackPlaybackAudioData(pcm, size);
        }
    }

    /**
     * Delivers one connection event to up to four kinds of listener in a fixed order: live player,
     * every IpcamClientInterface, Wi-Fi, then user. An exception from one listener is not caught
     * here, so it stops delivery to those after it.
     */
    private void PPPPMsgNotify(String did, int msgType, int param) {
        Log.d(TAG, "PPPPMsgNotify  did:" + did + " type:" + msgType + " param:" + param);
        if (ipPlayInterface != null) {
            ipPlayInterface.callBackMessageNotify(did, msgType, param);
        }
        for (IpcamClientInterface bsMsgNotifyInterface : ipcamClientInterfaces) {
            bsMsgNotifyInterface.BSMsgNotifyData(did, msgType, param);
        }

        if (wifiInterface != null) {
            wifiInterface.callBackPPPPMsgNotifyData(did, msgType, param);
        }

        if (userInterface != null) {
            userInterface.callBackPPPPMsgNotifyData(did, msgType, param);
        }


    }

    /**
     * Drops search hits with an empty device ID before they reach the add-camera listener;
     * strDeviceID must be non-null because length() is called on it.
     */
    public void SearchResult(int cameraType, String strMac, String strName, String strDeviceID, String strIpAddr, int port) {
        Log.d(TAG, "SearchResult: " + strIpAddr + " " + port);
        if (strDeviceID.length() == 0)
            return;
        if (addCameraInterface != null)
            addCameraInterface.callBackSearchResultData(cameraType, strMac, strName, strDeviceID, strIpAddr, port);
    }

    /**
     * Delivers the XML to every registered HwyResponseInterface in registration order; an object
     * registered twice receives it twice.
     */
    public void hwyResponseXml(boolean isOpenTip, String xml) {
        Log.e(TAG, "hwyResponseXml: " + xml);
        for (HwyResponseInterface hwyResponseInterface : hwyResponseInterfaces) {
            hwyResponseInterface.onResponse(isOpenTip, xml);
        }

    }

    //回调 拍照
    private void TakePic(byte[] buffer, int width, int height) {
        // buffer must be non-null because its length is logged before the TakePicInterface slot is
        // notified.
        Log.e(TAG, "TakePic: size  = " + buffer.length);
        for (TakePicInterface takePicInterface : takePicInterfaces) {
            takePicInterface.onTakePic(buffer, width, height);
        }
    }

    //通知渲染回调
    private void isWindowRendering() {
        // Calls onRender on the listener registered through addWindowRendering; with an empty slot
        // this does nothing.
        for (WindowRendering windowRendering : windowRenderings) {
            windowRendering.onRender();
        }
    }


    /**
     * Reports the timestamp to the BackVideoTimeInterface slot, which holds only the latest
     * registration.
     */
    private void backVideoTimestamp(String did, int time) {
        Log.e(TAG, "backVideoTimestamp: " + time);

        for (BackVideoTimeInterface backVideoTimeInterface : videoTimeInterfaces) {
            backVideoTimeInterface.callBackVideoTime(did, time);
        }
    }

    /**
     * With no listener registered through addVideoExitInterface, the call has no effect.
     */
    private void videoExit() {
        for (VideoExitInterface videoExitInterface : videoExitInterfaces) {
            videoExitInterface.onExit();
        }
    }


    /**
     * Clear-then-add keeps one TakePicInterface; the latest caller wins.
     */
    public static void addTakePicInterface(TakePicInterface takePicInterface) {
        takePicInterfaces.clear();
        takePicInterfaces.add(takePicInterface);
    }

    /**
     * Empties the slot whatever listener is passed, so a screen removing itself also removes a
     * newer listener that has registered since.
     */
    public static void removeTakePicInterface(TakePicInterface takePicInterface) {
        takePicInterfaces.clear();
    }

    /**
     * Replaces any earlier exit listener.
     */
    public static void addVideoExitInterface(VideoExitInterface videoExitInterface) {
        videoExitInterfaces.clear();
        videoExitInterfaces.add(videoExitInterface);
    }

    /**
     * The argument is ignored; the slot is emptied as in removeTakePicInterface.
     */
    public static void removeVideoExitInterface(VideoExitInterface videoExitInterface) {
        videoExitInterfaces.clear();
    }

    /**
     * Replaces any earlier render listener.
     */
    public static void addWindowRendering(WindowRendering windowRendering) {
        windowRenderings.clear();
        windowRenderings.add(windowRendering);
    }

    /**
     * The argument is ignored; the slot is emptied.
     */
    public static void removeWindowRendering(WindowRendering windowRendering) {
        windowRenderings.clear();
    }


    public interface BackVideoTimeInterface {
        void callBackVideoTime(String did, int time);
    }

    /**
     * A CopyOnWriteArrayList lets backVideoTimestamp iterate a snapshot while the slot is replaced
     * from another thread.
     */
    static List<BackVideoTimeInterface> videoTimeInterfaces = new CopyOnWriteArrayList<>();

    /**
     * Clear-then-add: the newest time listener replaces the previous one.
     */
    public static void addBackVideoTimeInterface(BackVideoTimeInterface videoTimeInterface) {
        videoTimeInterfaces.clear();
        videoTimeInterfaces.add(videoTimeInterface);
    }

    /**
     * Empties the slot regardless of which listener is passed.
     */
    public static void moveBackVideoTimeInterface(BackVideoTimeInterface videoTimeInterface) {
        videoTimeInterfaces.clear();
    }

    public interface HwyResponseInterface {
        void onResponse(boolean isOpenTip, String xml);
    }

    /**
     * Unlike most listener lists here, this one accumulates: add never clears, so several
     * HwyResponseInterface objects can listen at once.
     */
    static List<HwyResponseInterface> hwyResponseInterfaces = new CopyOnWriteArrayList<>();

    /**
     * No duplicate check; an object added twice is called twice per response and must be removed
     * twice.
     */
    public static void addHwyResponseInterface(HwyResponseInterface hwyResponseInterface) {
        hwyResponseInterfaces.add(hwyResponseInterface);
    }

    /**
     * List.remove drops only the first entry equal to the argument; removing an object that was
     * never added leaves the list unchanged.
     */
    public static void moveHwyResponseInterface(HwyResponseInterface hwyResponseInterface) {
        hwyResponseInterfaces.remove(hwyResponseInterface);
    }


    /**
     * Returns a new ControllerBinder on each bind; because it is a plain Binder subclass, clients
     * in the same process can cast it and call getBridgeService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new ControllerBinder();
    }

    /**
     * The object handed to the native layer is set only here, after super.onCreate, so the
     * callback target is this live service instance.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //注册JNIClient回调ctx
        JniClient.setCallBackContext(this);
    }

    /**
     * Only logs the did; buffer is not read.
     */
    public void CallBackAppLog(String did, String buffer) {
        Log.d("tes","---------------------appid----------------"+did);
    }


    /**
     * Passes every Wi-Fi value through in order when a WifiInterface is set; the first int, named
     * mode here, fills the listener's ch slot.
     */
    public void CallBack_WifiParams(String did, int mode, String ssid, int on, int mode2, int channel,
                                    int authtype, int key_format, int defkey, int enctype, String key1, String key2,
                                    String key3, String key4, int key1_bits, int key2_bits, int key3_bits,
                                    int key4_bits, String wpa_psk) {
        Log.d("ddd", "CallBack_WifiParams  wifi_link_status\ufffd\ufffd" + on);
        if (wifiInterface != null)
            wifiInterface.callBackWifiParams(did, mode, ssid, on, mode2, channel, authtype, key_format, defkey, enctype, key1, key2, key3, key4, key1_bits, key2_bits, key3_bits, key4_bits, wpa_psk);

    }

    /**
     * User credentials go to the single UserInterface and then to every IpcamClientInterface, so
     * several screens see the same accounts.
     */
    public void CallBack_UserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
        Log.d("ddd", "CallBack_UserParams");
        if (userInterface != null)
            userInterface.callBackUserParams(did, user1, pwd1, user2, pwd2, user3, pwd3);
        for (IpcamClientInterface userParamsInterface : ipcamClientInterfaces)
            userParamsInterface.callBackUserParams(did, user1, pwd1, user2, pwd2, user3, pwd3);
    }

    /**
     * Forwarded only when an FtpInterface is set; otherwise the values are discarded.
     */
    public void CallBack_FtpParams(String did, String svr, String user, String pwd, String dir, int port, int mode, int upload_interval) {
        if (ftpInterface != null)
            ftpInterface.callBackFtpParams(did, svr, user, pwd, dir, port, mode, upload_interval);
    }

    /**
     * Only logs; no listener receives DDNS values.
     */
    public void CallBack_DDNSParams(String did, int service, String user, String pwd, String host, String url, int status, int port) {
        Log.d("ddd", "CallBack_DDNSParams");
    }

    /**
     * Forwarded unchanged when a MailInterface is set; otherwise discarded.
     */
    public void CallBack_MailParams(String did, String svr, int port, String user, String pwd, int ssl_flag, String sender, String receiver1, String receiver2, String receiver3, String receiver4) {
        if (mailInterface != null)
            mailInterface.callBackMailParams(did, svr, port, user, pwd, ssl_flag, sender, receiver1, receiver2, receiver3, receiver4);
    }

    /**
     * dst_enable is dropped because callBackDatetimeParams has no slot for it.
     */
    public void CallBack_DatetimeParams(String did, int timezone, int ntp_enable, int ntp_svr_idx, String ntp_svr, int dst_enable) {
        if (dateTimeInterface != null)
            dateTimeInterface.callBackDatetimeParams(did, timezone, ntp_enable, ntp_svr_idx, ntp_svr);
    }

    /**
     * Same delivery as CallBack_Snapshot with did and len logged; every IpcamClientInterface
     * receives the same image array, so a listener that modifies it affects the others.
     */
    private void PPPPSnapshotNotify(String did, byte[] bImage, int len) {
        Log.d(TAG, "did:" + did + " len:" + len);
        for (IpcamClientInterface ipcamClientInterface : ipcamClientInterfaces) {
            ipcamClientInterface.BSSnapshotNotify(did, bImage, len);
        }
    }

    /**
     * Every IpcamClientInterface receives the image in registration order.
     */
    public void CallBack_Snapshot(String did, byte[] bImage, int len) {
        Log.d("ddd", "CallBack_Snapshot");
        for (IpcamClientInterface ipcamClientInterface : ipcamClientInterfaces) {
            ipcamClientInterface.BSSnapshotNotify(did, bImage, len);
        }
    }

    /**
     * Only logs the SSID; neither value is forwarded.
     */
    public void CallBack_APParams(String did, String ssid, String pwd) {
        Log.d("shix", "CallBack_APParams---ssid=" + ssid);
    }
    /**
     * Only logs; network values go to no listener.
     */
    public void CallBack_NetworkParams(String did, String mac, String ip, String mask, String gateway, String dns1, int isDhcp, int upnpStatus, int p2pStatus) {
        Log.d("ddd", "CallBack_NetworkParams");

    }

    /**
     * Only logs the version string; the other status values are not forwarded.
     */
    public void CallBack_CameraStatusParams(String did, String ver, String dev_name, String model, int channel, int alarm, int bAdmin, int bright) {
        Log.d("ddd", "CallBack_CameraStatusParams sysver:" + ver);

    }

    /**
     * Only logs; PTZ values go to no listener.
     */
    public void CallBack_PTZParams(String did, int ptzcap, int ptzcenter, int id, int speed, int ptzstatus, int pYunStep, int pRevs, int bHorizontalEnable, int bVerticalEnable) {
        Log.d("ddd", "CallBack_PTZParams");

    }

    /**
     * Forwarded in argument order to the WifiInterface if set; with none registered, the scan
     * entry is lost.
     */
    public void CallBack_WifiScanResult(String did, String ssid, String strMac, int mode, int enctype, int status, int signal, int bitrate, int channel) {
        Log.d("tag", "CallBack_WifiScanResult");
        if (wifiInterface != null)
            wifiInterface.callBackWifiScanResult(did, ssid, strMac, mode, enctype, status, signal, bitrate, channel);

    }

    /**
     * Passes all 34 int values through unchanged and in the same order when an AlarmInterface is
     * set.
     */
    public void CallBack_AlarmParams(String did, int motion_armable, int motion_sensitivity, int input_armable, int ioin_level, int iolinkage, int ioout_level, int mail, int snapshot, int record, int upload_interval, int schedule_enable, int schedule_sun_0, int schedule_sun_1, int schedule_sun_2, int schedule_mon_0, int schedule_mon_1, int schedule_mon_2, int schedule_tue_0, int schedule_tue_1, int schedule_tue_2, int schedule_wed_0, int schedule_wed_1, int schedule_wed_2, int schedule_thu_0, int schedule_thu_1, int schedule_thu_2, int schedule_fri_0, int schedule_fri_1, int schedule_fri_2, int schedule_sat_0, int schedule_sat_1, int schedule_sat_2, int h264_data_enable, int alarm_param) {
        if (alarmInterface != null)
            alarmInterface.callBackAlarmParams(did, motion_armable, motion_sensitivity, input_armable, ioin_level, iolinkage, ioout_level, mail, snapshot, record, upload_interval, schedule_enable, schedule_sun_0, schedule_sun_1, schedule_sun_2, schedule_mon_0, schedule_mon_1, schedule_mon_2, schedule_tue_0, schedule_tue_1, schedule_tue_2, schedule_wed_0, schedule_wed_1, schedule_wed_2, schedule_thu_0, schedule_thu_1, schedule_thu_2, schedule_fri_0, schedule_fri_1, schedule_fri_2, schedule_sat_0, schedule_sat_1, schedule_sat_2, h264_data_enable, alarm_param);
    }

    /**
     * Connect-look state goes to every IpcamClientInterface, none of them null-checked.
     */
    public void CallBack_ConnectLookNotify(String did, int bLook, int mode) {
        for (IpcamClientInterface ipcamClientInterface : ipcamClientInterfaces) {
            ipcamClientInterface.callBackConnectLook(did, bLook, mode);
        }
    }

    /**
     * Handed to the single DownLoadInterFace if set; the three ints after bImage fill onDownLoad's
     * length, type and chn slots in that order.
     */
    public void CallBack_AlarmNotify(String did, byte[] bImage, int alarmType, int FileDateTime, int nSize) {
        if (downLoadInterFace != null) {
            downLoadInterFace.onDownLoad(did, bImage, alarmType, FileDateTime, nSize);
        }
    }
    /**
     * Overwrites the single download listener; null unregisters it.
     */
    public static void setDownLoadInterFace(DownLoadInterFace downLoadInterFace){
        BridgeService.downLoadInterFace = downLoadInterFace;

    }

    /**
     * This overload carries no image and only logs.
     */
    public void CallBack_AlarmNotify(String did, int type) {
        Log.d("tag", "callBack_AlarmNotify did:" + did + " alarmtype:" + type);
    }

    /**
     * Reaches the TF playback listener only when set; nName and remaintime are not passed on.
     */
    public void CallBack_RecordFileSearchResult(String did, String strFileName, int size, int recordType, int headertime, int nName, int remaintime, int Duration) {
        Log.d(TAG, "CallBack_RecordFileSearchResult did: " + did + " filename: " + strFileName + " size: " + size);
        if (playBackTFInterface != null) {
            playBackTFInterface.callBackRecordFileSearchResult(did, strFileName, size, headertime, Duration);
        }
    }

    /**
     * Playback frames go only to the playback listener, with nTmpBuf passed as given, whereas
     * VideoData substitutes the array length.
     */
    public void CallBack_PlaybackVideoData(String did, byte[] videoBuffer, int frameType, int nTmpBuf, int frameNo, int totalFrame, int nVideoWidth, int nVideoHeight) {
        if (playBackInterface != null) {
            playBackInterface.callBackPlaybackVideoData(did, videoBuffer, frameType, nTmpBuf, frameNo, totalFrame, nVideoWidth);
        }
    }

    /**
     * Only logs the addresses and mode.
     */
    public void CallBack_Checkhandle(String did, String RemoteAddr, String MyLocalAddr, String MyWanAddr, int mode) {
        Log.d("test", "CallBack_Checkhandle did:" + did + "  RemoteAddr:" + RemoteAddr + "  MyLocalAddr:" + MyLocalAddr + " MyWanAddr:" + MyWanAddr
                + "  mode:" + mode);
    }

    public void CallBack_RecordSchParams(String did, int record_cover_enable, int record_sun_0, int record_sun_1, int record_sun_2, int record_mon_0, int record_mon_1, int record_mon_2, int record_tue_0, int record_tue_1, int record_tue_2, int record_wed_0, int record_wed_1, int record_wed_2, int record_thu_0, int record_thu_1, int record_thu_2, int record_fri_0, int record_fri_1, int record_fri_2, int record_sat_0, int record_sat_1, int record_sat_2, int record_emr_0, int record_emr_1, int record_emr_2, int record_emr_duration, int record_file_duration, int record_file_size) {
        Log.d("shix_sd", "shix_sd:\ufffd\ufffd\ufffd\ufffd record_cover_enable:" + record_cover_enable);

        // Forwards the 28 schedule values unchanged when an SDCardInterface is set.
        if (sCardInterface != null)
            sCardInterface.callBackRecordSchParams(did, record_cover_enable, record_sun_0, record_sun_1, record_sun_2, record_mon_0, record_mon_1, record_mon_2
                    , record_tue_0, record_tue_1, record_tue_2, record_wed_0, record_wed_1, record_wed_2, record_thu_0, record_thu_1, record_thu_2, record_fri_0, record_fri_1, record_fri_2,
                    record_sat_0, record_sat_1, record_sat_2, record_emr_0, record_emr_1, record_emr_2
                    , record_emr_duration, record_file_duration, record_file_size);
    }

    /**
     * No duplicate check; see ipcamClientInterfaces for the non-null rule.
     */
    public static void addIpcamClientInterface(IpcamClientInterface ipcamClientInterface) {
        ipcamClientInterfaces.add(ipcamClientInterface);
    }

    /**
     * remove takes out only the first equal entry, so an object added twice stays registered once
     * after one call; an object not in the list is left alone.
     */
    public static void removeIpcClientInterface(IpcamClientInterface ipcamClientInterface) {
        if (ipcamClientInterfaces.contains(ipcamClientInterface))
            ipcamClientInterfaces.remove(ipcamClientInterface);
    }

    /**
     * Each set method below overwrites its field; passing null unregisters that listener.
     */
    public static void setPictureInterface(PictureInterface pic) {
        pictureInterface = pic;
    }

    public static void setVideoInterface(VideoInterface video) {
        videoInterface = video;
    }

    public static void setWifiInterface(WifiInterface wifi) {
        wifiInterface = wifi;
    }

    public static void setUserInterface(UserInterface user) {
        userInterface = user;
    }

    public static void setAlarmInterface(AlarmInterface alarm) {
        alarmInterface = alarm;
    }

    public static void setDateTimeInterface(DateTimeInterface datetime) {
        dateTimeInterface = datetime;
    }

    public static void setMailInterface(MailInterface mail) {
        mailInterface = mail;
    }

    public static void setFtpInterface(FtpInterface ftp) {
        ftpInterface = ftp;

    }

    public static void setSDCardInterface(SDCardInterface sdCard) {
        sCardInterface = sdCard;

    }

    /**
     * Clear-then-add: a new audio listener replaces the previous one.
     */
    public static void addPlayInterface(PlayInterface playInterface) {
        playInterfaces.clear();
        playInterfaces.add(playInterface);
    }

    /**
     * The argument is ignored and the audio slot is emptied.
     */
    public static void removePlayInterface(PlayInterface playInterface) {
        playInterfaces.clear();
    }

    public static void setPlayBackTFInterface(PlayBackTFInterface playBackTF) {
        playBackTFInterface = playBackTF;
    }

    /**
     * Setting this also subscribes to live frames and audio via VideoData and AudioData, not only
     * to playback.
     */
    public static void setPlayBackInterface(PlayBackInterface playBack) {
        playBackInterface = playBack;
    }

    public static void setAddCameraInterface(AddCameraInterface addCamera) {
        addCameraInterface = addCamera;
    }

    /**
     * The live player also receives connection events first in PPPPMsgNotify.
     */
    public static void setIpPlayInterface(IPPlayInterface ipPlay) {
        ipPlayInterface = ipPlay;
    }

    public void Callback_Error() {

    }

    public void hwyVideoEnd(String did, String msg) {

    }


    /**
     * Local binder handed out by onBind; it exposes the enclosing service directly rather than
     * through interprocess calls, so only clients in this process can use it.
     */
    class ControllerBinder extends Binder {

        public BridgeService getBridgeService() {
            return BridgeService.this;
        }
    }
}
