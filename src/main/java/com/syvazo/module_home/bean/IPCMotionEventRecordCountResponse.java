/*
 * Wraps a response whose Result is text rather than a number; a caller wanting a count must parse
 * it and handle null or non-numeric input.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

@Keep
public class IPCMotionEventRecordCountResponse extends BaseHttpEntry {
    private String Result;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
