/*
 * Carries one public, non-final String value, set by its only constructor.
 */
package com.syvazo.model;

public class PhoneZoneCloseEvent {

    public String value;

    public PhoneZoneCloseEvent(String value) {
        this.value = value;
    }
}
