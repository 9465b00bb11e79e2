package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;
import java.util.List;

public class EventListData extends BaseHttpEntry {
    private List<MultiDataEntry.ResultBean.EventlistBean> Result;
    public List<MultiDataEntry.ResultBean.EventlistBean> getResult() { return Result; }
    public void setResult(List<MultiDataEntry.ResultBean.EventlistBean> Result) { this.Result = Result; }
}
