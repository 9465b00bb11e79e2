package com.syvazo.model.event;

/**
 * This event is used to close the SOS activity
 * */
public class SosCloseActivityEvent {
}
