package com.syvazo.model;

public class TuyaLightSwitchChangeEvent {
}
