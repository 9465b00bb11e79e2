/*
 * Response for a task-detail query. Result holds a timestamp, a title and description text, and a
 * list of GiftCardModel cards. The cards can go straight into an adapter, because GiftCardModel is
 * itself an adapter item.
 */
package com.syvazo.module.iap;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class GetTaskDetailResponse extends BaseHttpEntry {

    @SerializedName("Result")
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Keep
    public static class ResultBean {

        /**
         * A boxed Long, so it stays null when the key is absent instead of reading 0.
         */
        private Long gmtime;
        /**
         * Each entry is a GiftCardModel, which binds itself to a gift-card row. The list is null
         * when the key is absent.
         */
        private List<GiftCardModel> rwd_card_list;
        private String rwd_title_txt;
        private String rwd_desc_txt;

        public Long getGmtime() {
            return gmtime;
        }

        public List<GiftCardModel> getRwd_card_list() {
            return rwd_card_list;
        }

        public String getRwd_desc_txt() {
            return rwd_desc_txt;
        }

        public String getRwd_title_txt() {
            return rwd_title_txt;
        }

        public void setGmtime(Long gmtime) {
            this.gmtime = gmtime;
        }

        public void setRwd_card_list(List<GiftCardModel> rwd_card_list) {
            this.rwd_card_list = rwd_card_list;
        }

        public void setRwd_desc_txt(String rwd_desc_txt) {
            this.rwd_desc_txt = rwd_desc_txt;
        }

        public void setRwd_title_txt(String rwd_title_txt) {
            this.rwd_title_txt = rwd_title_txt;
        }
    }

}
