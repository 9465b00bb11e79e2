/*
 * Wraps a response whose "Result" is the device's expiration time as a numeric string. It turns
 * that string into a long and compares it with the current clock to decide expiry.
 */
package com.syvazo.module.iap;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;
import com.google.gson.annotations.SerializedName;

@Keep
public class GetDeviceExpirationDateResponse extends BaseHttpEntry {
    @SerializedName("Result")
    private String result;

    public long getExpiration_date() {
        // A null or empty result gives 0. Text that is not a whole number makes Long.valueOf throw
        // NumberFormatException.
        return TextUtils.isEmpty(getResult()) ? 0 : Long.valueOf(getResult());
    }

    public String getResult() {
        return result;
    }

    public boolean isExpired() {
        // Milliseconds times 1,000,000 means the expiration is compared in nanoseconds. A result
        // of 0 therefore always counts as expired.
        return System.currentTimeMillis() * 1000000 > getExpiration_date();
    }

    public void setResult(String result) {
        this.result = result;
    }
}
