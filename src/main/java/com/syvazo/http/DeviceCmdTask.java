/*
 * Queued task that sends one device command through the API, using the user's uid and the device
 * token held by CommonDataUtil. The call's outcome is ignored.
 */
package com.syvazo.http;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.util.CommonDataUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceCmdTask extends HttpTask{
    private final static String TAG = "com.syvazo.http.f";
    private String cmd;
    private boolean force;

    public DeviceCmdTask(String taskId, String cmd) {
        this.taskId = taskId;
        this.cmd = cmd;
        this.force = false;
    }

    public DeviceCmdTask(String taskId, String cmd, boolean force) {
        this.taskId = taskId;
        this.cmd = cmd;
        this.force = force;
    }

    @Override
    void run() {
        // startTime is set only on the first run, so resends through TaskManager.redoTask keep the
        // original time that the timeout checks measure from.
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
        }
        // type carries the command, so TaskManager can single out TASK_ARM and TASK_HOMEARM for
        // the longer timeout.
        type = cmd;
        // With no multi data entry nothing is sent, but startTime is already set, so the task can
        // still time out.
        if (CommonDataUtil.getInstance().getMultiDataEntry() != null) {
            ApiProvider.getApi().getDeviceCmdCall(CommonDataUtil.getInstance().getUser().getResult().getUid(), CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), taskId, cmd, force).enqueue(new Callback<StringResponseEntry>() {
                @Override
                public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                }

                @Override
                public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                }
            });
        }
    }
}
