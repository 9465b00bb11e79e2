package com.syvazo.model;

public class DeviceSOSEvent {
}
