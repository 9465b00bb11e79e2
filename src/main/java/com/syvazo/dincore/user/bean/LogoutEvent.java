/*
 * Signals a logout and carries whether the cache should be cleared; the no-argument form asks for
 * clearing.
 */
package com.syvazo.dincore.user.bean;

import androidx.annotation.Keep;

/**
 * 用户登出event
 */
@Keep
public class LogoutEvent {

    private final boolean needCleanCache;

    public LogoutEvent() {
        this.needCleanCache = true;
    }

    public LogoutEvent(boolean needCleanCache) {
        this.needCleanCache = needCleanCache;
    }

    public boolean isNeedCleanCache() {
        return needCleanCache;
    }
}
