/*
 * Holds a response whose Result lists plugins plus a force flag. Each plugin has id, name,
 * category and stype strings. The beans nest two levels, Result then PluginsBean. All of them are
 * static and Serializable, so the whole tree serialises along with the outer entry.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnCloseDoorEntry extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    public static class ResultBean implements Serializable {
        /**
         * Null, not empty, until set. The setter stores the given list by reference, so later
         * changes to that list show through getPlugins.
         */
        private List<PluginsBean> plugins;
        /**
         * False until setForce is called.
         */
        private boolean force;
        public List<PluginsBean> getPlugins() { return plugins; }
        public void setPlugins(List<PluginsBean> plugins) { this.plugins = plugins; }
        public boolean isForce() { return force; }
        public void setForce(boolean force) { this.force = force; }
        /**
         * Each of the four strings is null until set. Nothing here checks that id values are
         * unique within the list.
         */
        public static class PluginsBean implements Serializable {
            private String id;
            private String name;
            private String category;
            private String stype;
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getCategory() { return category; }
            public void setCategory(String category) { this.category = category; }
            public String getStype() { return stype; }
            public void setStype(String stype) { this.stype = stype; }
        }
    }
}
