/*
 * Wraps a reply whose Result object, matched by field name under Gson's default naming, is parsed
 * into a HomeInfo.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

@Keep
public class HomeInfoResponse extends BaseHttpEntry {
    private HomeInfo Result;
    
    public HomeInfo getResult() {
        return Result;
    }
    
    public void setResult(HomeInfo Result) {
        this.Result = Result;
    }
}
