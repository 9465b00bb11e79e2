package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;
import java.util.List;

public class MainSectionPlugin extends BaseHttpEntry {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }

    public static class ResultBean {
        private List<MultiDataEntry.ResultBean.SmartplugdataBean> smartplugdata;
        public List<MultiDataEntry.ResultBean.SmartplugdataBean> getSmartplugdata() { return smartplugdata; }
        public void setSmartplugdata(List<MultiDataEntry.ResultBean.SmartplugdataBean> smartplugdata) { this.smartplugdata = smartplugdata; }
    }
}
