package com.syvazo.model.event;

/**
 * Holds no state, so any two instances are interchangeable and only the type itself carries
 * meaning.
 */
public class HadLoginEvent {
}
