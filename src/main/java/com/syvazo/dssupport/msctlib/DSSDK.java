package com.syvazo.dssupport.msctlib;

import android.app.Application;
import android.text.TextUtils;

import com.syvazo.config.ServerConfig;
import com.syvazo.dssupport.msctlib.netty.MultipleSender;
import com.syvazo.dssupport.msctlib.netty.P2PSender;

/**
 * Root of the e2e transport: holds the app keys and the relay (domain/port) and P2P help
 * (helpDomain/helpPort) addresses, and the senders made for them on first use. Changing an
 * address moves a sender that already exists.
 */
public class DSSDK {
    private static volatile DSSDK instance;

    private String appId, appSecret, domain, helpDomain;
    private int port, helpPort;
    private Application application;
    private MultipleSender multipleSender;
    private P2PSender p2pSender;

    public static DSSDK getInstance() {
        if (instance == null) {
            synchronized (DSSDK.class) {
                if (instance == null) instance = new DSSDK();
            }
        }
        return instance;
    }

    public static Builder builder() {
        return new Builder();
    }

    public synchronized void setDomain(String domain) {
        this.domain = domain;
        if (multipleSender != null && !TextUtils.isEmpty(domain)) multipleSender.updateRemoteIpPort(domain, port, null);
    }

    public synchronized void setPort(int port) {
        this.port = port;
        if (multipleSender != null && !TextUtils.isEmpty(domain)) multipleSender.updateRemoteIpPort(domain, port, null);
    }

    public synchronized void setHelpDomain(String helpDomain) {
        this.helpDomain = helpDomain;
        if (p2pSender != null && !TextUtils.isEmpty(helpDomain)) p2pSender.updateRemoteIpPort(helpDomain, helpPort, null);
    }

    public synchronized void setHelpPort(int helpPort) {
        this.helpPort = helpPort;
        if (p2pSender != null && !TextUtils.isEmpty(helpDomain)) p2pSender.updateRemoteIpPort(helpDomain, helpPort, null);
    }

    /** The relay sender, made and bound on first use (resolving the domain needs a worker thread). */
    public synchronized MultipleSender getMultipleSender() {
        if (multipleSender == null) {
            // until the e2e login names the relay, the sender aims at the server's machine
            multipleSender = new MultipleSender(TextUtils.isEmpty(domain) ? ServerConfig.SERVER_IP : domain, port);
            multipleSender.connect();
        }
        return multipleSender;
    }

    /** The P2P help sender, made on first use. */
    public synchronized P2PSender getP2PSender() {
        if (p2pSender == null) p2pSender = new P2PSender(helpDomain, helpPort);
        return p2pSender;
    }

    public static class Builder {
        private final DSSDK sdk = new DSSDK();

        public Builder appId(String appId) {
            sdk.appId = appId;
            return this;
        }

        public Builder appSecret(String appSecret) {
            sdk.appSecret = appSecret;
            return this;
        }

        public Builder application(Application application) {
            sdk.application = application;
            return this;
        }

        public Builder domain(String domain) {
            sdk.domain = domain;
            return this;
        }

        public Builder port(int port) {
            sdk.port = port;
            return this;
        }

        public Builder helpDomain(String helpDomain) {
            sdk.helpDomain = helpDomain;
            return this;
        }

        public Builder helpPort(int helpPort) {
            sdk.helpPort = helpPort;
            return this;
        }

        /** Replaces the running SDK; senders of the previous one are shut. */
        public DSSDK build() {
            synchronized (DSSDK.class) {
                if (instance != null) {
                    if (instance.multipleSender != null) instance.multipleSender.disConnect();
                    if (instance.p2pSender != null) instance.p2pSender.disConnect();
                }
                instance = sdk;
            }
            return sdk;
        }
    }
}
