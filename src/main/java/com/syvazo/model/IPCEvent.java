package com.syvazo.model;

public class IPCEvent {
}
