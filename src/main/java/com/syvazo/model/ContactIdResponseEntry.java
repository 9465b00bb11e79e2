package com.syvazo.model;

public class ContactIdResponseEntry {
}
