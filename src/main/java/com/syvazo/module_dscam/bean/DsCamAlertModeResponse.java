/*
 * Holds the parsed reply to an alert-mode request: a command string plus one nested result with
 * the alert mode, per-state flags and a cloud storage flag. @Keep stops code shrinking from
 * renaming these classes and fields, which matters if they are filled by name through reflection.
 */
package com.syvazo.module_dscam.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

@Keep
public class DsCamAlertModeResponse extends BaseHttpEntry {

    private String Cmd;
    private ResultBean Result;

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String Cmd) {
        this.Cmd = Cmd;
    }

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    @Keep
    public static class ResultBean {

        private String alert_mode;
        /**
         * The boxed Booleans stay null when never set, so callers must null-check before unboxing;
         * cloud_storage is a primitive and defaults to false instead.
         */
        private Boolean disarm;
        private Boolean arm;
        private Boolean home_arm;
        private Boolean sos;
        private boolean cloud_storage;

        public String getAlert_mode() {
            return alert_mode;
        }

        public void setAlert_mode(String alert_mode) {
            this.alert_mode = alert_mode;
        }

        public Boolean getDisarm() {
            return disarm;
        }

        public void setDisarm(Boolean disarm) {
            this.disarm = disarm;
        }

        public Boolean getArm() {
            return arm;
        }

        public void setArm(Boolean arm) {
            this.arm = arm;
        }

        public Boolean getHome_arm() {
            return home_arm;
        }

        public void setHome_arm(Boolean home_arm) {
            this.home_arm = home_arm;
        }

        public Boolean getSos() {
            return sos;
        }

        public void setSos(Boolean sos) {
            this.sos = sos;
        }

        public boolean isCloud_storage() {
            return cloud_storage;
        }

        public void setCloud_storage(boolean cloud_storage) {
            this.cloud_storage = cloud_storage;
        }
    }
}
