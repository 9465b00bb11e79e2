/*
 * Response whose Result is a list of MultiDataEntry's EventlistBean rows, so event rows from both
 * responses share one type.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventListData extends BaseHttpEntry implements Serializable {
    private List<MultiDataEntry.ResultBean.EventlistBean> Result;
    public List<MultiDataEntry.ResultBean.EventlistBean> getResult() { return Result; }
    public void setResult(List<MultiDataEntry.ResultBean.EventlistBean> Result) { this.Result = Result; }
}
