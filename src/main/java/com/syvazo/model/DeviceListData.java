package com.syvazo.model;

public class DeviceListData {
}
