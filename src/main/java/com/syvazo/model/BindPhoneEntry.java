package com.syvazo.model;

/**
 * Response entry whose Result holds the returned payload as a string.
 */
public class BindPhoneEntry extends BaseHttpEntry {

    private String Result;

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }
}
