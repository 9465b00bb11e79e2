/*
 * Holds the parsed reply to an end-to-end login request: a list of entries, each pairing a pid and
 * add time with an end id, a group id and two secret strings. Both the outer class and ResultBean
 * implement Serializable, so the whole reply can go through Java serialization.
 */
package com.syvazo.module_dscam.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.io.Serializable;
import java.util.List;

@Keep
public class DsCamE2ELoginResponse extends BaseHttpEntry implements Serializable {


    /**
     * A list, unlike the single Result object in DsCamAlertModeResponse; it stays null if never
     * set.
     */
    private List<ResultBean> Result;

    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> result) {
        Result = result;
    }

    /**
     * Must stay Serializable, because serializing the outer object also serializes every element
     * of Result and would fail with NotSerializableException otherwise.
     */
    @Keep
    public static class ResultBean implements Serializable {

        private String pid;
        /**
         * Boxed Long, so an absent add time reads as null rather than 0.
         */
        private Long addtime;
        private String end_id;
        private String end_secret;
        private String group_id;
        private String chat_secret;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public Long getAddtime() {
            return addtime;
        }

        public void setAddtime(Long addtime) {
            this.addtime = addtime;
        }

        public String getEnd_id() {
            return end_id;
        }

        public void setEnd_id(String end_id) {
            this.end_id = end_id;
        }

        public String getEnd_secret() {
            return end_secret;
        }

        public void setEnd_secret(String end_secret) {
            this.end_secret = end_secret;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getChat_secret() {
            return chat_secret;
        }

        public void setChat_secret(String chat_secret) {
            this.chat_secret = chat_secret;
        }
    }
}
