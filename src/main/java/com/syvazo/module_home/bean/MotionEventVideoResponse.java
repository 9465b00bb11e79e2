/*
 * Models a response whose ResultBean holds a gmtime value and a list of VideosBean, each giving a
 * start time, a url and a length. These are holders only, marked @Keep so shrinking tools leave
 * them in place.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.util.List;

@Keep
public class MotionEventVideoResponse extends BaseHttpEntry {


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
         * Null when never set; check before iterating.
         */
        private List<VideosBean> videos;

        public long getGmtime() {
            return gmtime;
        }

        public void setGmtime(long gmtime) {
            this.gmtime = gmtime;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        public void setVideos(List<VideosBean> videos) {
            this.videos = videos;
        }
    }

    @Keep
    public static class VideosBean {

        /**
         * start_time and len are primitive longs that read 0 when unset, so a clip with both at 0
         * may mean missing data rather than a real zero-length clip.
         */
        private long start_time;
        private String url;
        private long len;

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getLen() {
            return len;
        }

        public void setLen(long len) {
            this.len = len;
        }
    }
}
