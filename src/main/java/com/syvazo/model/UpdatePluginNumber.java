package com.syvazo.model;

/**
 * Holds no state. This is a different type from com.syvazo.model.event.UpdatePluginNumber.
 */
public class UpdatePluginNumber {
}
