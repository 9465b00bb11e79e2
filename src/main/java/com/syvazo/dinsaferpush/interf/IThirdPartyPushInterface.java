package com.syvazo.dinsaferpush.interf;

import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.annotation.DontProguard;
import com.syvazo.dinsaferpush.core.ISyvazoPushCore;

/**
 * A push provider (FCM, Xiaomi...): registers with the keys from the manifest meta-data and
 * reports its token and messages through SyvazoPushManager.
 */
@DontProguard
public interface IThirdPartyPushInterface extends ISyvazoPushCore {

    PushChannel getPushChannel();
}
