/*
 * Gson model of a reply whose Result is a list of entries, each with an image, a link, a title and
 * an integer rule.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdEntry extends BaseHttpEntry implements Serializable {
    /**
     * Gson matches JSON keys to field names here, so the capital R has to stay for "Result" to be
     * read.
     */
    private List<ResultBean> Result;
    public List<ResultBean> getResult() { return Result; }
    public void setResult(List<ResultBean> Result) { this.Result = Result; }
    public static class ResultBean implements Serializable {
        private String img;
        private String url;
        private String title;
        /**
         * Stays 0 when the reply has no rule key.
         */
        private int rule;
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public int getRule() { return rule; }
        public void setRule(int rule) { this.rule = rule; }
    }
}
