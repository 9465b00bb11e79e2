/*
 * Empty marker type: instances carry no data, and @Keep preserves it.
 */
package com.syvazo.module.iap;

import androidx.annotation.Keep;

@Keep
public class BetaUserInviteSuccessEvent {

    public BetaUserInviteSuccessEvent() {
    }
}
