/*
 * Empty event class; an instance carries no data, only its type.
 */
package com.syvazo.module.iap;

import androidx.annotation.Keep;

@Keep
public class UpdateServiceCardEvent {
}
