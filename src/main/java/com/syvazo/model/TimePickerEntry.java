/*
 * Holds a response whose Result offers a list of integer options, a chosen time and an exit-delay
 * sound flag.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimePickerEntry extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    public static class ResultBean implements Serializable {
        /**
         * Null, not empty, until set, so callers must check it before iterating. A list passed to
         * the setter is stored by reference.
         */
        private List<Integer> options;
        /**
         * Reads 0 when never set, which can't be told apart from a real zero.
         */
        private int time;
        private boolean exitdelaysound;
        public List<Integer> getOptions() { return options; }
        public void setOptions(List<Integer> options) { this.options = options; }
        public int getTime() { return time; }
        public void setTime(int time) { this.time = time; }
        public boolean isExitdelaysound() { return exitdelaysound; }
        public void setExitdelaysound(boolean exitdelaysound) { this.exitdelaysound = exitdelaysound; }
    }
}
