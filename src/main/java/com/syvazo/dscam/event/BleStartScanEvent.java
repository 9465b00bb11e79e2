package com.syvazo.dscam.event;

/** EventBus signal without data. */
public class BleStartScanEvent {
}
