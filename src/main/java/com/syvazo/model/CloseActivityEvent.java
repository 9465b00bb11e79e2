package com.syvazo.model;

public class CloseActivityEvent {
}
