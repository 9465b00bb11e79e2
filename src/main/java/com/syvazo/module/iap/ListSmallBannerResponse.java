/*
 * Maps a small-banner reply, turning its capitalised "Result" array into SmallBannerModel entries.
 * Gson fills the field by reflection, which @Keep preserves.
 */
package com.syvazo.module.iap;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ListSmallBannerResponse extends BaseHttpEntry {

    @SerializedName("Result")
    private List<SmallBannerModel> result;

    public List<SmallBannerModel> getResult() {
        return result;
    }

    public void setResult(List<SmallBannerModel> result) {
        this.result = result;
    }
}
