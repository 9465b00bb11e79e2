// Stand-in for the AWS Kinesis Video signalling SDK model: a TURN server of a signalling channel.
package com.amazonaws.services.kinesisvideosignaling.model;

import java.util.ArrayList;
import java.util.List;

public class IceServer {
    private String username;
    private String password;
    private Integer ttl;
    private List<String> uris = new ArrayList<>();

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getTtl() {
        return ttl;
    }

    public void setTtl(Integer ttl) {
        this.ttl = ttl;
    }

    public List<String> getUris() {
        return uris;
    }

    /**
     * Keeps the given list itself, where the SDK model copies it into a new list.
     */
    public void setUris(List<String> uris) {
        this.uris = uris;
    }
}
