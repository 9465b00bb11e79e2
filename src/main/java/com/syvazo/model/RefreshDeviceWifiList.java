/*
 * Holds a response whose Result is a list of strings. The list is null, not empty, until it is
 * set.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefreshDeviceWifiList extends BaseHttpEntry implements Serializable {
    private List<String> Result;
    public List<String> getResult() { return Result; }
    public void setResult(List<String> Result) { this.Result = Result; }
}
