package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;
import java.util.List;

public class UnCloseDoorEntry extends BaseHttpEntry {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }

    public static class ResultBean {
        private List<PluginsBean> plugins;
        public List<PluginsBean> getPlugins() { return plugins; }
        public void setPlugins(List<PluginsBean> plugins) { this.plugins = plugins; }

        public static class PluginsBean {
            private String id;
            private String name;
            private String category;
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getCategory() { return category; }
            public void setCategory(String category) { this.category = category; }
        }
    }
}
