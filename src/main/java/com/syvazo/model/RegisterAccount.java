package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;

public class RegisterAccount extends BaseHttpEntry {
}
