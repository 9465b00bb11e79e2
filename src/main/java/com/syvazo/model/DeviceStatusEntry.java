package com.syvazo.model;

public class DeviceStatusEntry {
}
