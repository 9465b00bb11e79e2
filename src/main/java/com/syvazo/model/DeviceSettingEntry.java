package com.syvazo.model;

public class DeviceSettingEntry {
}
