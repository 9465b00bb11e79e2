/*
 * Plain serializable model, not a reply head, naming a protocol and holding its settings: account,
 * ip, port and an enable flag.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CmsProtocolModel implements Serializable {
    private String protocolName;
    private CmsProtocolInfo info;
    public String getProtocolName() { return protocolName; }
    public void setProtocolName(String protocolName) { this.protocolName = protocolName; }
    public CmsProtocolInfo getInfo() { return info; }
    public void setInfo(CmsProtocolInfo info) { this.info = info; }
    public static class CmsProtocolInfo implements Serializable {
        private String account;
        private String ip;
        /**
         * The port is kept as text, so callers parse it before use; it can be null or non-numeric.
         */
        private String port;
        /**
         * False unless set or read as true.
         */
        private boolean enable;
        public String getAccount() { return account; }
        public void setAccount(String account) { this.account = account; }
        public String getIp() { return ip; }
        public void setIp(String ip) { this.ip = ip; }
        public String getPort() { return port; }
        public void setPort(String port) { this.port = port; }
        public boolean isEnable() { return enable; }
        public void setEnable(boolean enable) { this.enable = enable; }
    }
}
