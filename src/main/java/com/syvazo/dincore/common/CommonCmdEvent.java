/*
 * Event object that pairs a command string with an optional extra payload string; the nested CMD
 * class lists the known command values.
 */
package com.syvazo.dincore.common;

import androidx.annotation.Keep;

@Keep
public class CommonCmdEvent {

    String cmd;
    public CommonCmdEvent(String cmd) {
        this.cmd = cmd;
    }


    public String getCmd() {
        return cmd;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Null unless setExtra is called, since the constructor sets only cmd.
     */
    String extra;
    @Keep
    public static final class CMD{
        public static final String GET_HOME_INFO = "GET_HOME_INFO";
        public static final String LOGOUT_SUCCESS = "LOGOUT_SUCCESS";
        public static final String DELETE_OFFLINE_PANEL = "DELETE_OFFLINE_PANEL";

        public static final String REMOTE_ADDRESS_UPDATED = "REMOTE_ADDRESS_UPDATED";

        public static final String DSDOORBELL_ADD = "new-door-bell";
        public static final String DSDOORBELL_DELETE = "del-door-bell";
        public static final String DSDOORBELL_RENAME = "rename-door-bell";

        public static final String DSCAM_ADD = "new-ipc";
        public static final String DSCAM_DELETE = "del-ipc";
        public static final String DSCAM_RENAME = "rename-ipc";
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
