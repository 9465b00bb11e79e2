/*
 * Response whose Result carries one ison switch, false until set; Result itself starts null, so
 * check it before calling isIson().
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetPlaySoundSettingResult extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    public static class ResultBean implements Serializable {
        private boolean ison;
        public boolean isIson() { return ison; }
        public void setIson(boolean ison) { this.ison = ison; }
    }
}
