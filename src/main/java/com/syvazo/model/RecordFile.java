package com.syvazo.model;

public class RecordFile {
}
