package com.syvazo.model;

/**
 * Posted when the main page registers for Tuya list changes; the device settings page reloads its Tuya rows.
 */
public class TuyaListChange {
}
