/*
 * Shared string keys for panel-follow settings and for alert conditions per panel state: disarm,
 * home arm, arm and SOS.
 */
package com.syvazo.module_dscam.bean;

import androidx.annotation.Keep;

@Keep
public class DsCamConst {
    public static final String PANEL_FOLLOW = "panel_follow";
    public static final String PANEL_STATUS = "panel_status";
    public static final String ALERT_CON_DISARM = "alertConDisarm";
    public static final String ALERT_CON_HOME_ARM = "alertConHomeArm";
    public static final String ALERT_CON_ARM = "alertConArm";
    public static final String ALERT_CON_SOS = "alertConSos";
}
