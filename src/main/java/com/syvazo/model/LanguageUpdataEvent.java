package com.syvazo.model;

public class LanguageUpdataEvent {
    private String eventType;
    public LanguageUpdataEvent(String eventType) { this.eventType = eventType; }
    public String getEventType() { return eventType; }
}
