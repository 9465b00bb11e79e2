/*
 * Models a response whose ResultBean carries a gmtime value, a count and a list of CoversBean,
 * each pairing an event_id with a cover string; all are plain @Keep holders with no logic.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.util.List;

@Keep
public class MotionEventCoverResponse extends BaseHttpEntry {


    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean result) {
        Result = result;
    }

    @Keep
    public static class ResultBean {

        private long gmtime;
        /**
         * Kept apart from covers, and nothing ties it to covers.size(), so a count of 10 may
         * arrive with fewer covers; callers should not assume the two match.
         */
        private int count;
        private List<CoversBean> covers;

        public long getGmtime() {
            return gmtime;
        }

        public void setGmtime(long gmtime) {
            this.gmtime = gmtime;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<CoversBean> getCovers() {
            return covers;
        }

        public void setCovers(List<CoversBean> covers) {
            this.covers = covers;
        }
    }

    @Keep
    public static class CoversBean {


        private String event_id;
        private String cover;

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
