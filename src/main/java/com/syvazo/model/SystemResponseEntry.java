package com.syvazo.model;

public class SystemResponseEntry {
}
