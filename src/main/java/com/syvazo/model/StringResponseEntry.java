/*
 * Extends BaseHttpEntry with a single string Result field, read and written through a plain getter
 * and setter.
 */
package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;

public class StringResponseEntry extends BaseHttpEntry {

    private String Result;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
