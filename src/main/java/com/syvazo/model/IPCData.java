package com.syvazo.model;

public class IPCData {
}
