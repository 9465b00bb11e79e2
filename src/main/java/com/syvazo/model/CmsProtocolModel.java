package com.syvazo.model;

public class CmsProtocolModel {
    private String protocolName;
    private CmsProtocolInfo info;
    public String getProtocolName() { return protocolName; }
    public void setProtocolName(String protocolName) { this.protocolName = protocolName; }
    public CmsProtocolInfo getInfo() { return info; }
    public void setInfo(CmsProtocolInfo info) { this.info = info; }

    public static class CmsProtocolInfo {
        private String ip;
        private int port;
        private String account;
        private boolean encryption;
        private String key;
        public String getIp() { return ip; }
        public void setIp(String ip) { this.ip = ip; }
        public int getPort() { return port; }
        public void setPort(int port) { this.port = port; }
        public String getAccount() { return account; }
        public void setAccount(String account) { this.account = account; }
        public boolean isEncryption() { return encryption; }
        public void setEncryption(boolean encryption) { this.encryption = encryption; }
        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
    }
}
