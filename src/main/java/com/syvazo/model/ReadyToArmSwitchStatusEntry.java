package com.syvazo.model;

public class ReadyToArmSwitchStatusEntry {
}
