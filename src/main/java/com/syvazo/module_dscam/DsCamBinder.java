/*
 * Camera binder that supplies the scan identifiers and, on a successful register reply, adds the
 * home ID and a provider tag to it and posts it as a new-ipc event on the default EventBus.
 */
package com.syvazo.module_dscam;

import android.content.Context;

import androidx.annotation.Keep;

import com.syvazo.dincore.common.CommonCmdEvent;
import com.syvazo.dssupport.msctlib.MsctLog;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

@Keep
public class DsCamBinder extends BaseCamBinder {

    public DsCamBinder(Context context) {
        super(context);
        UUID = "23593c00-69b8-419b-84f3-a3fe7a354cdb";
        WRITE_UUID = "23593c01-69b8-419b-84f3-a3fe7a354cdb";
        READ_UUID = "23593c02-69b8-419b-84f3-a3fe7a354cdb";
    }

    @Override
    public void handleRegisterSuccess(JSONObject jsonObject) throws JSONException {
        // Changes the reply in place, before the base class reads pid from it.
        jsonObject.put("homeID", mHomeID);
        jsonObject.put("provider", "dscam");
        MsctLog.i(TAG, jsonObject.toString());
        CommonCmdEvent commonCmdEvent = new CommonCmdEvent("new-ipc");
        commonCmdEvent.setExtra(jsonObject.toString());
        EventBus.getDefault().post(commonCmdEvent);
    }
}
