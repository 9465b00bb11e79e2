package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;

public class TimeZoneResponseEntry extends BaseHttpEntry {
}
