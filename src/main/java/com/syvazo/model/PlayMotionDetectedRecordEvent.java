package com.syvazo.model;

public class PlayMotionDetectedRecordEvent {
}
