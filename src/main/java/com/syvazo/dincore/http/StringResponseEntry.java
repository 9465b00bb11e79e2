/*
 * Reply envelope whose Result payload is kept as a raw string.
 */
package com.syvazo.dincore.http;

import androidx.annotation.Keep;

@Keep
public class StringResponseEntry extends BaseHttpEntry {
    private String Result;

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }
}
