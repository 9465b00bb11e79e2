// Stand-in for the Tuya cloud SDK (no cloud here): DataPointStatBean.
package com.tuya.smart.android.device.bean;

import java.util.ArrayList;
import java.util.List;

public class DataPointStatBean {
    private List<DataPointBean> data = new ArrayList<>();

    public List<DataPointBean> getData() {
        return data;
    }
}
