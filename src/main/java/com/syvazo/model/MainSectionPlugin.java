/*
 * Response whose Result holds a list of SmartplugdataBean entries, the same element type
 * MultiDataEntry uses.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainSectionPlugin extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }

    public static class ResultBean implements Serializable {
        private List<MultiDataEntry.ResultBean.SmartplugdataBean> smartplugdata;
        /**
         * There is no setter, so code can read the list but cannot replace it through this class.
         */
        public List<MultiDataEntry.ResultBean.SmartplugdataBean> getSmartplugdata() { return smartplugdata; }
    }
}
