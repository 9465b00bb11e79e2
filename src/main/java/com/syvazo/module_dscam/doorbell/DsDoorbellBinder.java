/*
 * Sets up the base camera binder with the doorbell's service, write and read UUIDs. On a
 * successful registration it adds the home ID and provider "DSDOORBELL" to the result and posts it
 * on the default EventBus as a "new-door-bell" command event.
 */
package com.syvazo.module_dscam.doorbell;

import android.content.Context;

import androidx.annotation.Keep;

import com.syvazo.dincore.common.CommonCmdEvent;
import com.syvazo.dssupport.msctlib.MsctLog;
import com.syvazo.module_dscam.BaseCamBinder;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

@Keep
public class DsDoorbellBinder extends BaseCamBinder {
    public DsDoorbellBinder(Context context) {
        super(context);
        // These three values must match DsDoorbellNetworkManager, which sets the same UUIDs.
        UUID = "23593c00-69b8-419b-84f3-a3fe7a354cdb";
        WRITE_UUID = "23593c01-69b8-419b-84f3-a3fe7a354cdb";
        READ_UUID = "23593c02-69b8-419b-84f3-a3fe7a354cdb";
    }

    @Override
    public void handleRegisterSuccess(JSONObject result) throws JSONException {
        // Mutates the caller's JSONObject in place, so the caller also sees these two keys.
        result.put("homeID",mHomeID);
        result.put("provider","DSDOORBELL");
        MsctLog.i(TAG,result.toString());
        CommonCmdEvent event = new CommonCmdEvent("new-door-bell");
        // The extra is the serialized string, so subscribers must parse it back into JSON.
        event.setExtra(result.toString());
        EventBus.getDefault().post(event);
    }

}
