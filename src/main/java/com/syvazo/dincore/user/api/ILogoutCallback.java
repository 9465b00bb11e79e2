/*
 * Logout completion callback; it has only a success notice, with no error path.
 */
package com.syvazo.dincore.user.api;

import androidx.annotation.Keep;

@Keep
public interface ILogoutCallback {
    void onSuccess();
}
