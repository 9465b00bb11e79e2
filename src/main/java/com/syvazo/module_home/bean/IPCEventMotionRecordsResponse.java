/*
 * Holds a response whose Result is a list of index and url pairs, built on BaseHttpEntry; both
 * classes carry @Keep so shrinking tools leave them and their members in place.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.util.List;

@Keep
public class IPCEventMotionRecordsResponse extends BaseHttpEntry {
    private List<RecordsBean> Result;

    public List<RecordsBean> getResult() {
        return Result;
    }

    public void setResult(List<RecordsBean> result) {
        Result = result;
    }

    @Keep
    public static class RecordsBean {

        /**
         * Boxed Integer, so it is null when never set; unboxing it into an int then throws
         * NullPointerException.
         */
        private Integer index;
        private String url;

        public Integer getIndex() {
            return index;
        }

        public String getUrl() {
            return url;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
