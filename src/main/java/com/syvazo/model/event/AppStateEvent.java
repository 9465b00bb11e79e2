package com.syvazo.model.event;

public class AppStateEvent {
}
