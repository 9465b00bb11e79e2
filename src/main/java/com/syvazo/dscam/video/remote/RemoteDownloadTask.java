/*
 * Finds the camera, or else the doorbell, with the given id and opens a download channel on it.
 * Every message that arrives on the channel is appended to the file, while the calling thread
 * waits on a latch. The latch is released by close, by an error, or by a failed write; otherwise
 * the wait ends on the idle check. Callbacks and the waiting thread share state through
 * one-element arrays. The channel array is also the lock that settles a race between a channel
 * that is created late and the teardown in finally. A recorded error is rethrown as an IOException
 * after the file is closed.
 */
package com.syvazo.dscam.video.remote;

import com.syvazo.dincore.common.Device;
import com.syvazo.dscam.manager.DeviceManager;
import com.syvazo.dscam.storage.LocalStorageConfig;
import com.syvazo.dscam.video.DownloadTask;
import com.syvazo.dssupport.msctlib.RandomStringUtils;
import com.syvazo.dssupport.msctlib.device.AddressAwareDevice;
import com.syvazo.dssupport.msctlib.kcp.IKcpCallBack;
import com.syvazo.dssupport.msctlib.kcp.IKcpCreateCallBack;
import com.syvazo.dssupport.msctlib.kcp.KcpClientImpl;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An SD-card recording fetched from the camera itself on a record-download KCP channel (type 9):
 * the channel request names the file, and every message that comes back is the file's next bytes
 * until the camera closes the channel or stays silent for IDLE_MS.
 */
public class RemoteDownloadTask extends DownloadTask {
    public static long IDLE_MS = 10000;
    private final String ipcId;

    public RemoteDownloadTask(String ipcId, String fileName) {
        // The file name passed in becomes url, which is the name sent in the channel request. The
        // save path is the record-event folder, then sd, then the camera id, then the file name.
        super(fileName, LocalStorageConfig.getInstance().getRecordEventFolder() + "sd" + File.separator + ipcId + File.separator + fileName);
        this.ipcId = ipcId;
    }

    @Override
    protected void fetch(File file) throws Exception {
        Device found = DeviceManager.getInstance().getDsCamDeviceByID(ipcId);
        if (found == null) found = DeviceManager.getInstance().getDsDoorbellDeviceByID(ipcId);
        if (!(found instanceof AddressAwareDevice)) throw new IOException("no camera " + ipcId);
        final AddressAwareDevice device = (AddressAwareDevice) found;
        final CountDownLatch done = new CountDownLatch(1);
        // One-element arrays let the anonymous callbacks write values that fetch reads back;
        // channel doubles as the lock for channel and finished.
        final String[] error = {null};
        final long[] last = {System.currentTimeMillis()};
        final KcpClientImpl[] channel = {null};
        final boolean[] finished = {false};
        try (final FileOutputStream out = new FileOutputStream(file)) {
            device.createKcp(KcpClientImpl.TYPE_DOWNLOAD_RECORD, RandomStringUtils.getSessionID(), new IKcpCreateCallBack() {
                @Override
                public void onCreate(KcpClientImpl kcp) {
                    synchronized (channel) {
                        // If the channel is created only after fetch has already finished (for
                        // example after an idle timeout), it is removed at once instead of being
                        // left open.
                        if (finished[0]) {
                            device.removeKcp(kcp.getConv());
                            return;
                        }
                        channel[0] = kcp;
                    }
                    kcp.setCallBack(new IKcpCallBack() {
                        @Override
                        public void onMessage(int conv, byte[] data) {
                            try {
                                out.write(data);
                                // Stamped on each chunk, so the idle check measures silence since
                                // the last data, not since the start.
                                last[0] = System.currentTimeMillis();
                            } catch (IOException e) {
                                error[0] = e.getMessage();
                                // A failed write ends the wait with an error, even though the
                                // channel is still open.
                                done.countDown();
                            }
                        }

                        @Override
                        public void onException(String msg) {
                            error[0] = msg;
                            done.countDown();
                        }

                        @Override
                        public void onClose() {
                            // Close counts down without setting error, so a camera that closes the
                            // channel ends the download as a success.
                            done.countDown();
                        }
                    });
                    kcp.connect();
                    try {
                        kcp.sendString(new JSONObject().put("cmd", "channel_request").put("file_name", url).toString());
                    } catch (Exception e) {
                        error[0] = e.getMessage();
                        done.countDown();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    error[0] = code + ":" + msg;
                    done.countDown();
                }
            });
            // Polls every 500 ms. If data stops at time t, the loop exits between t + IDLE_MS and
            // about t + IDLE_MS + 500 ms. Breaking out here leaves error unset.
            while (!done.await(500, TimeUnit.MILLISECONDS)) {
                if (System.currentTimeMillis() - last[0] > IDLE_MS) break;
            }
        } finally {
            KcpClientImpl created;
            synchronized (channel) {
                // finished is set under the same lock that onCreate checks, so a channel is either
                // removed here or rejected by onCreate, never missed by both.
                finished[0] = true;
                created = channel[0];
            }
            if (created != null) device.removeKcp(created.getConv());
        }
        // Checked after the output stream has been closed by try-with-resources.
        if (error[0] != null) throw new IOException(error[0]);
    }
}
