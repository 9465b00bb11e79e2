package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;

public class ContactsDataV2 extends BaseHttpEntry {
}
