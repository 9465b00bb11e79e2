// Stand-in for the FastBle library with no radio: BleScanRuleConfig, the scan filter and time-out.
package com.clj.fastble.scan;

import java.util.UUID;

/**
 * Holds only service UUIDs and a time-out, with no getters; the library's name, MAC and
 * auto-connect rules are absent.
 */
public class BleScanRuleConfig {
    private UUID[] serviceUuids;
    private long scanTimeOut = 10000;

    public static class Builder {
        private UUID[] serviceUuids;
        private long scanTimeOut = 10000;

        public Builder setServiceUuids(UUID[] uuids) {
            serviceUuids = uuids;
            return this;
        }

        public Builder setScanTimeOut(long millis) {
            scanTimeOut = millis;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig c = new BleScanRuleConfig();
            c.serviceUuids = serviceUuids;
            c.scanTimeOut = scanTimeOut;
            return c;
        }
    }
}
