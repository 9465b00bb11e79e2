package com.syvazo.model;

public class SmartPlugsData {
}
