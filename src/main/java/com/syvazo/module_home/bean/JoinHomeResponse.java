/*
 * Holds the response to joining a home, with a ResultBean of level, home id and home name.
 * ResultBean also implements Serializable, which Java serialization needs for the Result field
 * when the response is serialized.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.io.Serializable;

@Keep
public class JoinHomeResponse extends BaseHttpEntry implements Serializable {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean result) {
        Result = result;
    }

    @Keep
    public static class ResultBean implements Serializable{

        /**
         * Primitive int, so it reads 0 rather than null when never set.
         */
        private int level;
        private String home_id;
        private String home_name;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getHome_id() {
            return home_id;
        }

        public void setHome_id(String home_id) {
            this.home_id = home_id;
        }

        public String getHome_name() {
            return home_name;
        }

        public void setHome_name(String home_name) {
            this.home_name = home_name;
        }
    }
}
