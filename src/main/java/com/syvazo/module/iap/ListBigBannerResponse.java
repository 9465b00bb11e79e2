/*
 * Holds the parsed reply of a banner-list request: the "Result" array becomes a list of
 * BigBannerBean entries. Each entry carries a name, task id, status and a nested ViewDatasetBean
 * with banner text and colour strings. Gson fills the fields by reflection, and @Keep on each
 * class stops code shrinking from renaming or removing them.
 */
package com.syvazo.module.iap;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ListBigBannerResponse extends BaseHttpEntry {

    /**
     * The JSON key is capitalised, so this annotation is what links "Result" to the field. A reply
     * without the key leaves it null, not an empty list.
     */
    @SerializedName("Result")
    private List<BigBannerBean> result;

    public List<BigBannerBean> getResult() {
        return result;
    }

    public void setResult(List<BigBannerBean> result) {
        this.result = result;
    }

    @Keep
    public static class BigBannerBean {

        private String name;
        private String task_id;
        private Integer status;
        /**
         * Stays null when the reply omits the object, so callers must check it before reading its
         * strings.
         */
        private ViewDatasetBean view_dataset;

        public String getName() {
            return name;
        }

        public String getTask_id() {
            return task_id;
        }

        public Integer getStatus() {
            return status;
        }

        public ViewDatasetBean getView_dataset() {
            return view_dataset;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setView_dataset(ViewDatasetBean view_dataset) {
            this.view_dataset = view_dataset;
        }

        @Keep
        public static class ViewDatasetBean {

            /**
             * Colours are kept as raw strings; turning them into colour values is left to the
             * reader of the bean.
             */
            private String bnr_action_clr;
            private String bnr_desc_clr;
            private String bnr_title_clr;
            private String bnr_title_txt;
            private String bnr_desc_txt;

            public String getBnr_action_clr() {
                return bnr_action_clr;
            }

            public String getBnr_desc_clr() {
                return bnr_desc_clr;
            }

            public String getBnr_title_clr() {
                return bnr_title_clr;
            }

            public String getBnr_title_txt() {
                return bnr_title_txt;
            }

            public String getBnr_desc_txt() {
                return bnr_desc_txt;
            }

            public void setBnr_action_clr(String bnr_action_clr) {
                this.bnr_action_clr = bnr_action_clr;
            }

            public void setBnr_desc_clr(String bnr_desc_clr) {
                this.bnr_desc_clr = bnr_desc_clr;
            }

            public void setBnr_title_clr(String bnr_title_clr) {
                this.bnr_title_clr = bnr_title_clr;
            }

            public void setBnr_title_txt(String bnr_title_txt) {
                this.bnr_title_txt = bnr_title_txt;
            }

            public void setBnr_desc_txt(String bnr_desc_txt) {
                this.bnr_desc_txt = bnr_desc_txt;
            }
        }
    }
}
