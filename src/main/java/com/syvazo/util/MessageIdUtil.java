package com.syvazo.util;

import java.util.concurrent.atomic.AtomicInteger;

/** Ids for commands sent to the panel; results and acks come back with the same id. */
public class MessageIdUtil {

    private static final AtomicInteger counter = new AtomicInteger();

    /** Unique within this install: the time in ms, then a rolling 3-digit counter. */
    public static String getMessageId() {
        return System.currentTimeMillis() + String.format("%03d", counter.getAndIncrement() % 1000);
    }
}
