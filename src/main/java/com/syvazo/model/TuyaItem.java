package com.syvazo.model;

public class TuyaItem {
}
