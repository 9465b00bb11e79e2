package com.syvazo.model;

public class WebSocketEvent {
}
