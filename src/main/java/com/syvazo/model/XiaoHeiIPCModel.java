/*
 * Camera model built from a fixed set of values: a static factory hands out a XiaoHeiBuilder, its
 * setters collect snapshot, name, ids, password, status, provider, time and a HiChip display
 * structure, and build passes them to a private constructor. The constructor routes the shared
 * camera values through the IPCModel setters and keeps only the display structure in this class. A
 * builder that skips a value leaves it at null or 0 in the model.
 */
package com.syvazo.model;

import com.hichip.content.HiChipDefines;

public class XiaoHeiIPCModel extends IPCModel{
    /**
     * Marked transient, so serialization that honours that modifier leaves it out and a restored
     * copy holds null here.
     */
    private transient HiChipDefines.HI_P2P_S_DISPLAY displayParma;

    /**
     * The only entry point for building an instance, since both this class and its builder have
     * private constructors.
     */
    public static XiaoHeiBuilder newXiaoHeiBuilder() {
        return new XiaoHeiBuilder();
    }

    /**
     * Copies the values one by one; any new builder value must be added here as well or it is
     * silently dropped.
     */
    private XiaoHeiIPCModel(XiaoHeiBuilder builder) {
        setSnapshot(builder.snapshot);
        setName(builder.name);
        setDescription(builder.description);
        setSourceData(builder.sourceData);
        setId(builder.id);
        setPassword(builder.password);
        setPid(builder.pid);
        setAccountUid(builder.accountUid);
        setStatus(builder.status);
        setProvider(builder.provider);
        setDisplayParma(builder.displayParma);
        setTime(builder.time);
    }

    public HiChipDefines.HI_P2P_S_DISPLAY getDisplayParma() {
        return displayParma;
    }

    public void setDisplayParma(HiChipDefines.HI_P2P_S_DISPLAY displayParma) {
        this.displayParma = displayParma;
    }

    /**
     * Chainable setters that return this; calling one twice keeps the last value, and build may be
     * called repeatedly to make separate models.
     */
    public static final class XiaoHeiBuilder {
        private String snapshot;
        private String name;
        private String description;
        private String sourceData;
        private String id;
        private String password;
        private String pid;
        private String accountUid;
        private int status;
        private String provider;
        private HiChipDefines.HI_P2P_S_DISPLAY displayParma;
        private long time;

        private XiaoHeiBuilder() {
        }

        public XiaoHeiBuilder snapshot(String snapshot) {
            this.snapshot = snapshot;
            return this;
        }

        public XiaoHeiBuilder name(String name) {
            this.name = name;
            return this;
        }

        public XiaoHeiBuilder description(String description) {
            this.description = description;
            return this;
        }

        public XiaoHeiBuilder sourceData(String sourceData) {
            this.sourceData = sourceData;
            return this;
        }

        public XiaoHeiBuilder id(String id) {
            this.id = id;
            return this;
        }

        public XiaoHeiBuilder password(String password) {
            this.password = password;
            return this;
        }

        public XiaoHeiBuilder pid(String pid) {
            this.pid = pid;
            return this;
        }

        public XiaoHeiBuilder accountUid(String accountUid) {
            this.accountUid = accountUid;
            return this;
        }

        public XiaoHeiBuilder status(int status) {
            this.status = status;
            return this;
        }

        public XiaoHeiBuilder provider(String provider) {
            this.provider = provider;
            return this;
        }

        public XiaoHeiBuilder time(long time) {
            this.time = time;
            return this;
        }

        public XiaoHeiBuilder displayParma(HiChipDefines.HI_P2P_S_DISPLAY displayParma) {
            this.displayParma = displayParma;
            return this;
        }

        public XiaoHeiIPCModel build() {
            return new XiaoHeiIPCModel(this);
        }
    }
}
