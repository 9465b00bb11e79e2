package com.syvazo.model;

public class DeviceCmdAckEvent {
}
