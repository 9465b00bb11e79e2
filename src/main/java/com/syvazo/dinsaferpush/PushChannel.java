package com.syvazo.dinsaferpush;

import com.syvazo.dinsaferpush.annotation.DontProguard;

/**
 * The provider a push came through; its name travels in extra Const.PUSH_CHANNEL_NAME.
 */
@DontProguard
public enum PushChannel {
    FCM,
    XIAOMI
}
