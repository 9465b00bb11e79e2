/*
 * Wraps a response whose Result string tells whether the cloud service is open.
 */
package com.syvazo.module.iap;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

@Keep
public class GetServiceConfigResponse extends BaseHttpEntry {

    private String Result;

    public boolean isCloudServiceOpen() {
        // Null or empty counts as open. Otherwise only "true", in any letter case, gives true, and
        // any other text gives false.
        return TextUtils.isEmpty(getResult()) ? true : Boolean.parseBoolean(getResult());
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }

}
