package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** listhomearmsetting: the panel's accessories, each with whether it stays armed in home arm (shared assumption with the stand-in). */
public class HomeArmStatueEntry extends BaseHttpEntry implements Serializable {
    private List<ResultBean> Result;
    public List<ResultBean> getResult() { return Result; }
    public void setResult(List<ResultBean> Result) { this.Result = Result; }

    public static class ResultBean implements Serializable {
        private String id;
        private String name;
        private String stype;
        private boolean homearm;
        public String getId() { return id; }
        public String getName() { return name; }
        public String getStype() { return stype; }
        public boolean isHomearm() { return homearm; }
        public void setHomearm(boolean homearm) { this.homearm = homearm; }
    }
}
