package com.syvazo.model;

public class DeviceWifiList {
}
