// Stand-in for the Tuya cloud SDK (no cloud here): ActivatorModelEnum.
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    TY_EZ
}
