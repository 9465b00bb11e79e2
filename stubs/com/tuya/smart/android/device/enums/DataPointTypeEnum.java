// Stand-in for the Tuya cloud SDK (no cloud here): DataPointTypeEnum.
package com.tuya.smart.android.device.enums;

public enum DataPointTypeEnum {
    DAY, MONTH
}
