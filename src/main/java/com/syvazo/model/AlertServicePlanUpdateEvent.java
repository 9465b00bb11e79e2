/*
 * Holds no state; its explicit no-argument constructor is its only member.
 */
package com.syvazo.model;

public class AlertServicePlanUpdateEvent {
    public AlertServicePlanUpdateEvent() {
    }
}
