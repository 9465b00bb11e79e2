// Stand-in for the Tuya cloud SDK (no cloud here): User.
package com.tuya.smart.android.user.bean;

public class User {
    private final String uid;
    private final String username;

    public User(String uid, String username) {
        this.uid = uid;
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }
}
