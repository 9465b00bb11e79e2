package com.syvazo.model;

public class CheckWifiWorkEntry {
}
