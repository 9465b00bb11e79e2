/*
 * Sets up the base camera binder with the V006 service, write and read UUIDs. When registration
 * succeeds, it adds the home ID and the provider name "DSCAM_V006" to the response JSON. It then
 * posts the result on the default EventBus as a "new-ipc" CommonCmdEvent for subscribers elsewhere
 * to handle.
 */
package com.syvazo.module_dscam.v006;

import android.content.Context;

import androidx.annotation.Keep;

import com.syvazo.dincore.common.CommonCmdEvent;
import com.syvazo.dssupport.msctlib.MsctLog;
import com.syvazo.module_dscam.BaseCamBinder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class DsCamV006Binder extends BaseCamBinder {

    public DsCamV006Binder(Context context) {
        super(context);
        // These assign inherited fields so the base binder talks to the V006 characteristics;
        // DsCamV006NetworkManager sets the same three values.
        UUID = "23593c00-69b8-431b-a241-b9afa31c160b";
        WRITE_UUID = "23593c01-69b8-431b-a241-b9afa31c160b";
        READ_UUID = "23593c02-69b8-431b-a241-b9afa31c160b";
    }

    @Override
    public void handleRegisterSuccess(JSONObject data) throws JSONException {
        // Changes the caller's JSONObject in place before it is turned into the event's string
        // extra.
        data.put("homeID",mHomeID);
        data.put("provider","DSCAM_V006");
        MsctLog.i(TAG, data.toString());
        CommonCmdEvent event = new CommonCmdEvent("new-ipc");
        event.setExtra(data.toString());
        EventBus.getDefault().post(event);
    }
}
