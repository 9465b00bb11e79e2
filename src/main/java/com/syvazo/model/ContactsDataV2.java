package com.syvazo.model;

public class ContactsDataV2 {
}
