package com.syvazo.model;

public class SelfTestEvent {
}
