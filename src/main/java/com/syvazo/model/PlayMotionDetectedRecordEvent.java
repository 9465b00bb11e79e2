package com.syvazo.model;

/**
 * A motion-detected recording is about to be played; live camera screens close first.
 */
public class PlayMotionDetectedRecordEvent {
}
