package com.syvazo.model;

public class ContactItem {
}
