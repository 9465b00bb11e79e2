/*
 * Wraps each native JniClient call in a Runnable and submits it to one shared single-thread
 * executor, so the caller returns at once and the native calls run one at a time, in submission
 * order, on a background thread. Every method is static, and the instance from getInstance holds
 * no state of its own, so all callers share the one executor whether or not they use getInstance.
 * Methods that return int return 0 as soon as the task is queued. The caller never sees the native
 * call's own result, and any exception it throws stays inside the Future that submit returns,
 * which is discarded. Because order is kept, init or initIPC must be submitted before calls that
 * need the native side set up, and a stop submitted after a start always runs after it.
 */
package com.syvazo.module.settting.camera;

import android.content.Context;
import android.view.Surface;

import com.zaltatec.ipc.JniClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 摄像头调用分发器，所有JniClient调用都按提交顺序分发到一个单线程执行器中异步执行。
public class CameraIpcDispatcher {
    /**
     * Set by getInstance and volatile, so a thread that reads it sees a fully built object. The
     * object carries no fields, so every static method works the same without it.
     */
    private static volatile CameraIpcDispatcher sInstance;
    /**
     * A single-thread executor runs submitted tasks one at a time, in the order they were
     * submitted, so separate calls do not overlap or run out of order.
     */
    private static final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    /**
     * Private, so the only instance comes from getInstance.
     */
    private CameraIpcDispatcher() {
    }

    public static CameraIpcDispatcher getInstance() {
        // The null check comes before the class lock, so calls made after the first one skip the
        // lock.
        if (sInstance == null) {
            synchronized (CameraIpcDispatcher.class) {
                sInstance = new CameraIpcDispatcher();
            }
        }
        return sInstance;
    }

    /**
     * Returns at once. JniClient.init runs later on the dispatch thread, and calls submitted after
     * it run only once init has finished.
     */
    public static void init() {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.init();
            }
        });
    }

    /**
     * Queued behind every task already submitted, so earlier calls still run before the native
     * free. Calls submitted after it also run, after free has returned.
     */
    public static void free() {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.free();
            }
        });
    }

    /**
     * The four strings are captured by the Runnable and passed unchanged when it runs. The 0
     * returned only means the task was queued, not that the session started.
     */
    public static int startP2p(final String uDID, final String username, final String password, final String warrantyCode) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.startP2p(uDID, username, password, warrantyCode);
            }
        });
        return 0;
    }

    /**
     * Runs after any startP2p for the same uDID that was submitted earlier, because the queue
     * keeps order.
     */
    public static int stopP2p(final String uDID) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.stopP2p(uDID);
            }
        });
        return 0;
    }

    public static void stopAll() {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.stopAll();
            }
        });
    }

    public static int deleteP2p(final String uDID) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.deleteP2p(uDID);
            }
        });
        return 0;
    }

    /**
     * The queued task holds the Context reference until it runs, then hands it to the native side.
     */
    public static void setCallBackContext(final Context context) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.setCallBackContext(context);
            }
        });
    }

    /**
     * Returns 0 before the message is sent. The flags value is passed through unchanged.
     */
    public static int transferMessage(final String serialNumber, final String words, final int flags) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.transferMessage(serialNumber, words, flags);
            }
        });
        return 0;
    }

    /**
     * A stopSearch submitted after this call always runs after it on the one thread, even if the
     * two are submitted back to back.
     */
    public static void startSearch() {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.startSearch();
            }
        });
    }

    public static void stopSearch() {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.stopSearch();
            }
        });
    }

    /**
     * Only the reference is captured, so the native call sees the Surface as it is when the task
     * runs, not as it was when setSurface was called.
     */
    public static void setSurface(final Surface surface) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.setSurface(surface);
            }
        });
    }

    /**
     * streamIndex and streamType go to the native call unchanged, and 0 is returned before the
     * stream has started.
     */
    public static int startPPPPLiveStream(final String serialNumber, final int streamIndex, final int streamType) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.startPPPPLiveStream(serialNumber, streamIndex, streamType);
            }
        });
        return 0;
    }

    public static int stopPPPPLiveStream(final String serialNumber) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.stopPPPPLiveStream(serialNumber);
            }
        });
        return 0;
    }

    public static int resetLiveBuffer(final String serialNumber) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.resetLiveBuffer(serialNumber);
            }
        });
        return 0;
    }

    public static void takePic(final String path){
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.takePic(path);
            }
        });
    }

    /**
     * isRecord is passed as given, so the same method both begins and ends a capture, depending on
     * the flag and on queue order.
     */
    public static void takeVideo(final String serialNumber, final String path, final boolean isRecord) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.takeVideo(serialNumber, path, isRecord);
            }
        });
    }

    public static void realTimeRecord(final String serialNumber, final String path, final boolean isRecord) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.realTimeRecord(serialNumber, path, isRecord);
            }
        });
    }

    public static void playBackRecord(final String serialNumber, final String path, final boolean isRecord) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.playBackRecord(serialNumber, path, isRecord);
            }
        });
    }

    /**
     * Audio start and stop for one serial number run in the order they were submitted, so a quick
     * start-then-stop cannot run in reverse.
     */
    public static int pPPPStartAudio(final String serialNumber) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.pPPPStartAudio(serialNumber);
            }
        });
        return 0;
    }

    public static int pPPPStopAudio(final String serialNumber) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.pPPPStopAudio(serialNumber);
            }
        });
        return 0;
    }

    public static int pPPPStartTalk(final String serialNumber) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.pPPPStartTalk(serialNumber);
            }
        });
        return 0;
    }

    public static int pPPPStopTalk(final String serialNumber) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.pPPPStopTalk(serialNumber);
            }
        });
        return 0;
    }

    /**
     * The array is captured by reference, not copied. If the caller refills audioBuffer before the
     * task runs, the native call sends the new contents. audioByteSize is passed as given.
     */
    public static int pPPPTalkAudioData(final String serialNumber, final byte[] audioBuffer, final int audioByteSize) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.pPPPTalkAudioData(serialNumber, audioBuffer, audioByteSize);
            }
        });
        return 0;
    }

    public static int pPPPNetworkDetect() {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.pPPPNetworkDetect();
            }
        });
        return 0;
    }

    public static int pPPPInitial(final String reserved) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.pPPPInitial(reserved);
            }
        });
        return 0;
    }

    public static int startPlayBack(final String serialNumber, final String fileName, final int startPos) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.startPlayBack(serialNumber, fileName, startPos);
            }
        });
        return 0;
    }

    public static int stopPlayBack(final String serialNumber) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.stopPlayBack(serialNumber);
            }
        });
        return 0;
    }

    /**
     * As with audio data, buf is shared with the caller until the task runs. length, type and
     * protocol are passed unchanged.
     */
    public static int pPPPSendFileData(final String serialNumber, final byte[] buf, final int type, final int protocol, final int length) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.pPPPSendFileData(serialNumber, buf, type, protocol, length);
            }
        });
        return 0;
    }

    /**
     * The check runs later on the dispatch thread and its result is not returned; the caller
     * always gets 0.
     */
    public static int pPPPCheckReadBuffer(final String serialNumber, final int streamID) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.pPPPCheckReadBuffer(serialNumber, streamID);
            }
        });
        return 0;
    }

    public static int pPPPCheckWriteBuffer(final String serialNumber, final int streamID) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.pPPPCheckWriteBuffer(serialNumber, streamID);
            }
        });
        return 0;
    }

    /**
     * Both arrays are captured by reference. If the native call writes into bitmap, those writes
     * appear only after the task has run, not when this method returns.
     */
    public static void yUV4202RGB565(final byte[] bitmap, final byte[] data, final int width, final int height) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.yUV4202RGB565(bitmap, data, width, height);
            }
        });
    }

    public static void setPhoneScreen(final int phoneWidth, final int phoneHeight) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.setPhoneScreen(phoneWidth, phoneHeight);
            }
        });
    }

    /**
     * A hwySocketClose submitted after this call runs after it, so init and close cannot swap
     * order.
     */
    public static void hwySocketInit(final String serialNumber) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.hwySocketInit(serialNumber);
            }
        });
    }

    public static void sendMsgHwy(final String serialNumber, final String message) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.sendMsgHwy(serialNumber, message);
            }
        });
    }

    public static void hwyPlayer(final String serialNumber, final int cmd) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.hwyPlayer(serialNumber, cmd);
            }
        });
    }

    public static void hwySocketClose() {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.hwySocketClose();
            }
        });
    }

    public static int checkIpcStatus(final String uid) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.checkIpcStatus(uid);
            }
        });
        return 0;
    }

    public static void test(final String Message0, final String Message1) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.test(Message0, Message1);
            }
        });
    }

    /**
     * The three steps share one task so they run in this order on one thread, with no other
     * submitted call between them.
     */
    public static void initIPC() {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.init();
                // Passes a fixed string, unlike pPPPInitial, which forwards the caller's reserved
                // value.
                JniClient.pPPPInitial("zaltatec");
                JniClient.pPPPNetworkDetect();
            }
        });
    }

    // 先停止P2P再重新连接，warrantyCode不使用，固定传"zaltatec"
    public static int reconnect(final String uDID,final String username,final String password,final String warrantyCode){
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // Stop and start are in one task, so the new session starts only after stopP2p has
                // returned, with no other submitted call between them.
                JniClient.stopP2p(uDID);
                JniClient.startP2p(uDID,username,password,"zaltatec");
            }
        });
        return 0;
    }

    /**
     * Makes the same native call as stopP2p, and likewise returns 0 once the task is queued.
     */
    public static int disconnect(final String uDID){
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JniClient.stopP2p(uDID);
            }
        });
        return 0;
    }
}
