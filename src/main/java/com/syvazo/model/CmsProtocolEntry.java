/*
 * Extends BaseHttpEntry with a Result list of CmsProtocolModel items; the setter stores the list
 * reference exactly as given.
 */
package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.util.List;

public class CmsProtocolEntry extends BaseHttpEntry {

    private List<CmsProtocolModel> Result;

    public List<CmsProtocolModel> getResult() {
        return Result;
    }

    public void setResult(List<CmsProtocolModel> Result) {
        this.Result = Result;
    }

}
