package com.syvazo.model;

public class DeviceCmdEvent {
}
