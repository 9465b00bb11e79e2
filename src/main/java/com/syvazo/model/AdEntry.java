package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;
import java.util.List;

public class AdEntry extends BaseHttpEntry {
    private List<ResultBean> Result;
    public List<ResultBean> getResult() { return Result; }
    public void setResult(List<ResultBean> Result) { this.Result = Result; }

    public static class ResultBean {
        private String img;
        private String url;
        private String title;
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
    }
}
