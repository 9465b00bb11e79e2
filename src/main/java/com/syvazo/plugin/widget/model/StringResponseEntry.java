/*
 * Extends BaseHttpEntry with one String field, Result, which is read and written through its
 * getter and setter.
 */
package com.syvazo.plugin.widget.model;

public class StringResponseEntry extends com.syvazo.dincore.http.BaseHttpEntry{
    private String Result;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
