/*
 * Holds a member avatar listing: a total count, a gmtime value and a list of name and avatar
 * pairs. It does not extend BaseHttpEntry; MemberAvatarsResponse carries it as its result.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MemberAvatars {


    /**
     * Stored apart from avatars, and nothing here keeps it equal to avatars.size(), so a total of
     * 5 with a list of 2 entries is possible.
     */
    private int total;
    private long gmtime;
    private List<AvatarsBean> avatars;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getGmtime() {
        return gmtime;
    }

    public void setGmtime(long gmtime) {
        this.gmtime = gmtime;
    }

    public List<AvatarsBean> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<AvatarsBean> avatars) {
        this.avatars = avatars;
    }

    @Keep
    public static class AvatarsBean {

        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
