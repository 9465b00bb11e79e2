package com.syvazo.model;

public class IPCStatueEvent {
}
