package com.syvazo.model;

public class IPCSosRecord {
}
