package com.syvazo.model;

public class IPCMotionDetectedPushEvent {
}
