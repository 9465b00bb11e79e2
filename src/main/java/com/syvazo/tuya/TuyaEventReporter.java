/*
 * Reports on/off switch events for a plug or a bulb to the app's server as fire-and-forget calls.
 * Each method turns isOpen into an ON or OFF event name, then enqueues an upload with a fresh
 * message ID and the cached device token. Responses and failures are both ignored, so callers get
 * no sign of success.
 */
package com.syvazo.tuya;

import com.syvazo.common.ApiProvider;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.model.StringResponseEntry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TuyaEventReporter {


    /**
     * Sends type "1" with TY_SWITCH_ON or TY_SWITCH_OFF; for example, isOpen false sends
     * TY_SWITCH_OFF.
     */
    public static void uploadTuyaSmartPlugEvent(String deviceid, String scenename, boolean isOpen) {
        String event;
        if (isOpen) {
            event = "TY_SWITCH_ON";
        } else  {
            event = "TY_SWITCH_OFF";
        }

        // The device token comes from CommonDataUtil's cached multi-data result, read when the
        // call is made.
        ApiProvider.getApi().uploadTuyaEventList(MessageIdUtil.getMessageId(),
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), deviceid, event, "1", scenename).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {

            }
        });
    }
    /**
     * Works like the plug method but sends type "0" with the TY_BLUB_ON or TY_BLUB_OFF event
     * names.
     */
    public static void uploadTuyaBlubEvent(String deviceid, String scenename, boolean isOpen) {
        String event;
        if (isOpen) {
            event = "TY_BLUB_ON";
        } else  {
            event = "TY_BLUB_OFF";
        }

        ApiProvider.getApi().uploadTuyaEventList(MessageIdUtil.getMessageId(),
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), deviceid, event, "0", scenename).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {

            }
        });
    }
}
