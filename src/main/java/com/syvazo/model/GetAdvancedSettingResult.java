/*
 * Response whose Result carries two switches, ison and offline_sms.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetAdvancedSettingResult extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    /**
     * Both booleans default to false, so a ResultBean that was never filled reports both switches
     * off; Result itself starts null.
     */
    public static class ResultBean implements Serializable {
        private boolean ison;
        private boolean offline_sms;
        public boolean isIson() { return ison; }
        public void setIson(boolean ison) { this.ison = ison; }
        public boolean isOffline_sms() { return offline_sms; }
        public void setOffline_sms(boolean offline_sms) { this.offline_sms = offline_sms; }
    }
}
