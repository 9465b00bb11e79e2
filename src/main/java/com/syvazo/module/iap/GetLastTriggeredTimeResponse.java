/*
 * Response whose Result holds the last trigger record of a device: its id and two time values.
 */
package com.syvazo.module.iap;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

@Keep
public class GetLastTriggeredTimeResponse extends BaseHttpEntry {

    /**
     * The capitalized field name matches the JSON key "Result" directly, with no annotation.
     */
    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    @Keep
    public static class ResultBean {

        private long gmtime;

        private String ipc_id;

        private long time;

        public long getGmtime() {
            return gmtime;
        }

        public void setGmtime(long gmtime) {
            this.gmtime = gmtime;
        }

        public String getIpc_id() {
            return ipc_id;
        }

        public void setIpc_id(String ipc_id) {
            this.ipc_id = ipc_id;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
