package com.syvazo.model;

public class AddDeviceResultEvent {
}
