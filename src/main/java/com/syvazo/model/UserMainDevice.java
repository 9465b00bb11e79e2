/*
 * Holds a response whose Result is a list of devices. It reuses the DeviceBean nested in
 * LoginResponse.ResultBean, so any change to that bean affects both responses.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserMainDevice extends BaseHttpEntry implements Serializable {
    private List<LoginResponse.ResultBean.DeviceBean> Result;
    public List<LoginResponse.ResultBean.DeviceBean> getResult() { return Result; }
    public void setResult(List<LoginResponse.ResultBean.DeviceBean> Result) { this.Result = Result; }
}
