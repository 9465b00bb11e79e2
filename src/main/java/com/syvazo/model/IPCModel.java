/*
 * Holds one camera record for handing between screens. It is made either with the no-arg
 * constructor and setters, or with newBuilder(), chained Builder calls and build(). Builder fills
 * only the identity and server fields; snapshot, description, status and the connect/connecting
 * flags are set later through setters as the app learns them. The NetworkConfigurer reference is
 * transient, so it is lost whenever the model is serialized and comes back null.
 */
package com.syvazo.model;

import com.syvazo.ipc.add.NetworkConfigurer;

import java.io.Serializable;

/**
 * A camera as the server lists it (id, pid, account, password, provider, raw JSON in sourceData)
 * plus the app's view of its connection. Passed between screens as a Serializable.
 */
public class IPCModel implements Serializable {
    private String id;
    private String pid;
    private String name;
    private String password;
    private String accountUid;
    private String sourceData;
    private String snapshot;
    private String provider;
    private String description;
    private int status;
    private long time;
    /**
     * connect and connecting are two independent flags; nothing here stops both being true, so
     * code that updates one should update the other.
     */
    private boolean connect;
    private boolean connecting;
    /** The Wi-Fi setup in progress for this camera; not passed along with the model. */
    private transient NetworkConfigurer networkConfigurer;

    /**
     * Leaves every field null, zero or false; callers fill it with setters.
     */
    public IPCModel() {
    }

    /**
     * Copies eight of the builder's fields. snapshot, description, status, connect, connecting and
     * networkConfigurer keep their defaults, so a freshly built model reads as not connected with
     * status 0.
     */
    private IPCModel(Builder builder) {
        id = builder.id;
        pid = builder.pid;
        name = builder.name;
        password = builder.password;
        accountUid = builder.accountUid;
        sourceData = builder.sourceData;
        provider = builder.provider;
        time = builder.time;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccountUid() {
        return accountUid;
    }

    public void setAccountUid(String accountUid) {
        this.accountUid = accountUid;
    }

    public String getSourceData() {
        return sourceData;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    /** The camera still has the factory password "admin", the one the camera managers fall back to. */
    public boolean isDefaultPassword() {
        // Calling equals on the literal makes a null password give false instead of throwing.
        return "admin".equals(password);
    }

    public NetworkConfigurer getNetworkConfigurer() {
        return networkConfigurer;
    }

    public void setNetworkConfigurer(NetworkConfigurer networkConfigurer) {
        this.networkConfigurer = networkConfigurer;
    }

    /**
     * The private constructor makes newBuilder() the only way to get a Builder. Nothing is
     * validated, so fields that are never set arrive in the model as null or 0.
     */
    public static final class Builder {
        private String id;
        private String pid;
        private String name;
        private String password;
        private String accountUid;
        private String sourceData;
        private String provider;
        /**
         * time stays 0 when the time(...) step is skipped.
         */
        private long time;

        private Builder() {
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder accountUid(String accountUid) {
            this.accountUid = accountUid;
            return this;
        }

        public Builder sourceData(String sourceData) {
            this.sourceData = sourceData;
            return this;
        }

        public Builder provider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder time(long time) {
            this.time = time;
            return this;
        }

        /**
         * Each call makes a new IPCModel from the builder's current values, so one builder can
         * produce several models, and later changes to the builder leave models already built
         * untouched.
         */
        public IPCModel build() {
            return new IPCModel(this);
        }
    }
}
