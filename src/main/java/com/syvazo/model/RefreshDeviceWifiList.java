package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;
import java.util.List;

public class RefreshDeviceWifiList extends BaseHttpEntry {
    private List<String> Result;
    public List<String> getResult() { return Result; }
    public void setResult(List<String> Result) { this.Result = Result; }
}
