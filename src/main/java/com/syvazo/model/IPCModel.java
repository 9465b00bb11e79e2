package com.syvazo.model;

public class IPCModel {
}
