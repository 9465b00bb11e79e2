package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;

public class RefreshDeviceWifiList extends BaseHttpEntry {
}
