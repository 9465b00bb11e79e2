package com.syvazo.model;

/**
 * Posted when the Tuya device list may have changed (login, pairing); list screens reload.
 */
public class TuyaUpdata {
}
