package com.syvazo.dincore.user.bean;

import androidx.annotation.Keep;

/**
 * 用户重新登陆event
 */
@Keep
public class LoginAgainEvent {
}
