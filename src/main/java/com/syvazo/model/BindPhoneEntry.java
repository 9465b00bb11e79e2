/*
 * Extends BaseHttpEntry with a single String Result field, read and written through plain
 * accessors.
 */
package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;

public class BindPhoneEntry extends BaseHttpEntry {

    private String Result;

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }
}
