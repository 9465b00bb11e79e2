/*
 * Runs a daemon Timer task every second, starting one second after start; when more than TIMEOUT
 * ms have passed since lastDataTime it calls the listener and resets lastDataTime, so the next
 * report needs another full timeout. Whoever receives frames must update lastDataTime for the
 * monitor to see data.
 */
package com.syvazo.module_dscam.player.media;

import java.util.Timer;
import java.util.TimerTask;

/** Calls the listener once when no video data has arrived for TIMEOUT ms since start or the last frame. */
public class VideoDataMonitor {
    public static long TIMEOUT = 10000;
    public String tag = "VideoDataMonitor";
    public volatile TimeoutListener listener;
    public Timer timer = new Timer(true);
    public volatile boolean running;
    public volatile long lastDataTime;

    public interface TimeoutListener {
        void onVideoDataTimeOut();
    }

    public void setTimeoutListener(TimeoutListener listener) {
        this.listener = listener;
    }

    /**
     * A second start schedules no second task but resets the clock, e.g. start at t=0 and again at
     * t=8000 moves the first report from about t=11000 to about t=19000.
     */
    public synchronized void start() {
        lastDataTime = System.currentTimeMillis();
        if (running) return;
        running = true;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // running is checked on each tick, so clearing it stops the reports without
                // cancelling the task.
                if (running && System.currentTimeMillis() - lastDataTime > TIMEOUT) {
                    lastDataTime = System.currentTimeMillis();
                    TimeoutListener l = listener;
                    if (l != null) l.onVideoDataTimeOut();
                }
            }
        }, 1000, 1000);
    }
}
