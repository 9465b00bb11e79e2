package com.syvazo.zaltatec.ipc;

/**
 * Posted when a camera's preview snapshot changed, so the camera list reloads it.
 */
public class ZaltaTecRefreshEvent {
}
