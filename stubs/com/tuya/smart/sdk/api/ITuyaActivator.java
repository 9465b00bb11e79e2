// Stand-in for the Tuya cloud SDK (no cloud here): ITuyaActivator.
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
