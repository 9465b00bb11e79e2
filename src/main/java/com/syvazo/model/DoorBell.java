/*
 * Response whose Result is a list of doorbell records, each with an id, an img string and a long
 * recordtime.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DoorBell extends BaseHttpEntry implements Serializable {
    private List<ResultBean> Result;
    public List<ResultBean> getResult() { return Result; }
    public void setResult(List<ResultBean> Result) { this.Result = Result; }
    /**
     * One record; id and img are null and recordtime is 0 until set. The outer Result list is also
     * null until set, not empty.
     */
    public static class ResultBean implements Serializable {
        private String id;
        private String img;
        private long recordtime;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public long getRecordtime() { return recordtime; }
        public void setRecordtime(long recordtime) { this.recordtime = recordtime; }
    }
}
