package com.syvazo.dincore.common;

/** Listener registered with IHome.registerDeviceListChangeListener for changes of a home's device list. */
public interface UserLock {
}
