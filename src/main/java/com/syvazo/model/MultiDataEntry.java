package com.syvazo.model;

public class MultiDataEntry {
}
