/*
 * Maps a service-card reply. Its "Result" array becomes ServiceCardItemModel entries that are also
 * adapter items, ready to bind.
 */
package com.syvazo.module.iap;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ProductSchedulesResponse extends BaseHttpEntry {

    @SerializedName("Result")
    private List<ServiceCardItemModel> result;

    public List<ServiceCardItemModel> getResult() {
        return result;
    }

    public void setResult(List<ServiceCardItemModel> result) {
        this.result = result;
    }

}
