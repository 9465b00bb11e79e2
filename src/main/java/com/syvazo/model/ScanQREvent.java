package com.syvazo.model;

public class ScanQREvent {
}
