package com.syvazo.model;

public class DeviceResultEvent {
}
