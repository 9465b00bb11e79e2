package com.syvazo.ui;

/**
 * Posted by the host activities when back is pressed while an overlay (ActionSheet) is open.
 */
public class BackPressedEvent {
}
