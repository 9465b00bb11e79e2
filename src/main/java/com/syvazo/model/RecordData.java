package com.syvazo.model;

public class RecordData {
}
