package com.syvazo.model;

public class IPCPlayPos {
}
