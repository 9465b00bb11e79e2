/*
 * Maps a cloud-storage plan-list reply: its capitalised "Result" array becomes ListBean groups,
 * each pairing an integer product type with its CloudStoragePlanModel items.
 */
package com.syvazo.module.iap;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ListCloudStorageServiceResponse extends BaseHttpEntry {

    @SerializedName("Result")
    private List<ListBean> result;

    public List<ListBean> getResult() {
        return result;
    }

    public void setResult(List<ListBean> result) {
        this.result = result;
    }

    @Keep
    public static class ListBean {

        /**
         * This field is a primitive int, so a group without product_type reads as 0 rather than
         * null.
         */
        private int product_type;
        private List<CloudStoragePlanModel> items;

        public int getProduct_type() {
            return product_type;
        }

        public List<CloudStoragePlanModel> getItems() {
            return items;
        }

        public void setProduct_type(int product_type) {
            this.product_type = product_type;
        }

        public void setItems(List<CloudStoragePlanModel> items) {
            this.items = items;
        }


    }
}
