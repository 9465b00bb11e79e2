/*
 * Response whose Result is a list of records, each carrying an id, a camera name in ipcname and a
 * long recordtime.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IPCSosRecord extends BaseHttpEntry implements Serializable {
    private List<ResultBean> Result;
    public List<ResultBean> getResult() { return Result; }
    public void setResult(List<ResultBean> Result) { this.Result = Result; }
    /**
     * Fields are null or 0 until set; as with the outer list, nothing here checks that id or
     * recordtime is present.
     */
    public static class ResultBean implements Serializable {
        private String id;
        private String ipcname;
        private long recordtime;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getIpcname() { return ipcname; }
        public void setIpcname(String ipcname) { this.ipcname = ipcname; }
        public long getRecordtime() { return recordtime; }
        public void setRecordtime(long recordtime) { this.recordtime = recordtime; }
    }
}
