/*
 * Holds the SDK-wide configuration and exposes it through a static instance: app credentials, API
 * domain, end-to-end domains and ports, camera secret, UDP address, and debug and compat flags.
 * The nested Builder collects these values and copies them into a new object. It then publishes
 * that object as the instance and starts the dependent pieces in order: DSSDK with the end-to-end
 * settings, the two loggers, an HttpDns service that pre-resolves the API domain, the HTTP Api
 * layer and the BLE helper. Until build has run, getInstance and getHttpdns return null.
 */
package com.syvazo.dincore;

import android.app.Application;

import androidx.annotation.Keep;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.syvazo.dincore.http.Api;
import com.syvazo.dincore.user.UserManager;
import com.syvazo.dincore.user.api.IUser;
import com.syvazo.dincore.utils.BleHelper;
import com.syvazo.dssupport.msctlib.DSSDK;
import com.syvazo.dssupport.msctlib.MsctLog;
import com.syvazo.dssupport.utils.DDLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Core component. No life-management,
 * so you should aware of this when developing.
 */
@Keep
public class DinCore {

    /**
     * Set only by Builder.build, and each build replaces the previous object; volatile so other
     * threads read the newest one.
     */
    private static volatile DinCore instance;

    /**
     * Package-private so the Builder can write them directly; callers read them through the
     * getters below.
     */
    String appID;
    String appSecret;
    String helioCamSecret;
    String udpAddress;
    String domain;
    /**
     * The end-to-end endpoint values change only through build or through the setters that also
     * forward them to DSSDK.
     */
    private String e2eDomain;
    private int e2ePort;

    private String e2eHelpDomain;
    private int e2eHelpDomainPort;

    Application application;

    boolean debugMode;
    /**
     * Fixed at build time and false unless withCompatMode was called; no setter changes it
     * afterwards.
     */
    private boolean compatMode;

    /**
     * Shared static service created in Builder.initServices; null until the first build.
     */
    private static HttpDnsService httpdns;

    /**
     * Stores the value and also forwards it to the DSSDK singleton, so end-to-end traffic picks up
     * the new domain; the three setters that follow work the same way for the help domain and the
     * ports.
     */
    public void setE2eDomain(String e2eDomain) {
        this.e2eDomain = e2eDomain;
        DSSDK.getInstance().setDomain(e2eDomain);
    }

    public void setE2eHelpDomain(String e2eHelpDomain) {
        this.e2eHelpDomain = e2eHelpDomain;
        DSSDK.getInstance().setHelpDomain(e2eHelpDomain);
    }

    public void setE2eHelpDomainPort(int e2eHelpDomainPort) {
        this.e2eHelpDomainPort = e2eHelpDomainPort;
        DSSDK.getInstance().setHelpPort(e2eHelpDomainPort);
    }

    public void setE2ePort(int e2ePort) {
        this.e2ePort = e2ePort;
        DSSDK.getInstance().setPort(e2ePort);
    }

    public static HttpDnsService getHttpdns() {
        return httpdns;
    }

    /**
     * Nothing is built lazily here, so this returns null if no Builder has built yet.
     */
    public static DinCore getInstance() {
        return DinCore.instance;
    }

    public static IUser getUserInstance() {
        return UserManager.getInstance();
    }

    public void destory() {

    }

    public String getAppID() {
        return appID;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public Application getApplication() {
        return application;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    public String getDomain() {
        return domain;
    }

    public String getE2eHelpDomain() {
        return e2eHelpDomain;
    }

    public int getE2eHelpDomainPort() {
        return e2eHelpDomainPort;
    }

    public String getHelioCamSecret() {
        return helioCamSecret;
    }

    public String getUdpAddress() {
        return udpAddress;
    }

    public boolean isCompatMode() {
        return compatMode;
    }

    /**
     * Unlike the end-to-end setters, this and setUdpAddress only change the local field and notify
     * nothing else.
     */
    public void setHelioCamSecret(String helioCamSecret) {
        this.helioCamSecret = helioCamSecret;
    }

    public void setUdpAddress(String udpAddress) {
        this.udpAddress = udpAddress;
    }


    /**
     * Fluent builder: obtain one through create(), chain the with-methods, then call build. Ports
     * that are never set stay 0.
     */
    public static final class Builder {

        private String appID;
        private String appSecret;
        private String domain;
        private Application application;
        private boolean debugMode;
        private String helioCamSecret;
        private String udpAddress;

        private String e2eDomain;
        private int e2ePort;
        private String e2eHelpDomain;
        private int e2eHelpDomainPort;

        private boolean compatMode = false;

        private Builder() {
        }

        /**
         * Creates the shared HttpDns service with HTTPS lookups and the API domain queued for
         * pre-resolution, then passes the finished configuration to Api. It must run after the
         * fields are copied, because it reads getDomain and Api receives the populated object.
         */
        private void initServices(DinCore dinCore, Application application) {
            httpdns = HttpDns.getService(application, "YOUR_HTTPDNS_ACCOUNT_ID", "YOUR_HTTPDNS_SECRET");
            httpdns.setHTTPSRequestEnabled(true);
            httpdns.setPreResolveHosts(new ArrayList<>(Arrays.asList(dinCore.getDomain())));

            httpdns.setExpiredIPEnabled(false);
            httpdns.setCachedIPEnabled(false);

            Api.init(dinCore);
        }

        public DinCore build() {
            DinCore dinCore = new DinCore();
            dinCore.appID = appID;
            dinCore.application = application;
            dinCore.debugMode = debugMode;
            dinCore.appSecret = appSecret;
            dinCore.domain = domain;
            dinCore.helioCamSecret = helioCamSecret;
            dinCore.udpAddress = udpAddress;
            dinCore.e2eDomain = e2eDomain;
            dinCore.e2ePort = e2ePort;
            dinCore.e2eHelpDomain = e2eHelpDomain;
            dinCore.e2eHelpDomainPort = e2eHelpDomainPort;

            dinCore.compatMode = compatMode;

            // The instance is published before the SDKs start, so getInstance already returns this
            // object while DSSDK, Api and BleHelper initialise.
            instance = dinCore;

            // DSSDK receives the end-to-end domains and ports, not the API domain that HttpDns
            // resolves.
            DSSDK.builder()
                    .appId(appID)
                    .appSecret(appSecret)
                    .application(application)
                    .helpDomain(dinCore.e2eHelpDomain)
                    .helpPort(dinCore.e2eHelpDomainPort)
                    .domain(dinCore.e2eDomain)
                    .port(dinCore.e2ePort)
                    .build();
            // One debug flag drives both loggers.
            DDLog.setDebug(debugMode);
            MsctLog.initLog(debugMode);

            initServices(dinCore, application);

            BleHelper.init(application);

            return dinCore;
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder withAppID(String appID) {
            this.appID = appID;
            return this;
        }

        public Builder withAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder withApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder withCompatMode(boolean compatMode) {
            this.compatMode = compatMode;
            return this;
        }

        public Builder withDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder withDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder withE2eDomain(String e2eDomain) {
            this.e2eDomain = e2eDomain;
            return this;
        }

        public Builder withE2eHelpDomain(String e2eHelpDomain) {
            this.e2eHelpDomain = e2eHelpDomain;
            return this;

        }

        /**
         * Sets the port paired with the help domain; build forwards it to DSSDK as helpPort.
         */
        public Builder withE2eHelpPor(int e2eHelpDomainPort) {
            this.e2eHelpDomainPort = e2eHelpDomainPort;
            return this;
        }

        public Builder withE2ePort(int e2ePort) {
            this.e2ePort = e2ePort;
            return this;
        }

        public Builder withHelioCamSecret(String helioCamSecret) {
            this.helioCamSecret = helioCamSecret;
            return this;
        }

        public Builder withUDPAddress(String udpAddress) {
            this.udpAddress = udpAddress;
            return this;
        }
    }
}
