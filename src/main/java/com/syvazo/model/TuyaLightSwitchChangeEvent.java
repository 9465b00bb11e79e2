package com.syvazo.model;

/**
 * Posted when a bulb's switch changes; the white-mode page refreshes its switch.
 */
public class TuyaLightSwitchChangeEvent {
}
