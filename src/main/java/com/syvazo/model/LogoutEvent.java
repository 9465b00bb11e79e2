/*
 * Stateless class; an instance carries no data beyond its type.
 */
package com.syvazo.model;

public class LogoutEvent {
    public LogoutEvent() {
    }
}
