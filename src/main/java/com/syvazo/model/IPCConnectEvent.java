package com.syvazo.model;

public class IPCConnectEvent {
}
