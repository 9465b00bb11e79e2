package com.syvazo.model;

public class AddDeviceEntry {
}
