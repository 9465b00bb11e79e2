/*
 * Event carrying an eventType string. The no-arg constructor leaves it null, so handlers must
 * allow for a null type.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LanguageUpdataEvent implements Serializable {
    private String eventType;
    public String getEventType() { return eventType; }
    public void setEventType(String eventType) { this.eventType = eventType; }
    public LanguageUpdataEvent() {}
    public LanguageUpdataEvent(String eventType) { this.eventType = eventType; }
}
