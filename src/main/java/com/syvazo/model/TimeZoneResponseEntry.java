package com.syvazo.model;

public class TimeZoneResponseEntry {
}
