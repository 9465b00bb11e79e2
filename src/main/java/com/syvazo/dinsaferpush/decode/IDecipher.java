/*
 * Deprecated single-method interface that turns one content string into a decoded string.
 */
package com.syvazo.dinsaferpush.decode;

import com.syvazo.dinsaferpush.annotation.DontProguard;

@Deprecated
@DontProguard
public interface IDecipher {
    String decode(String content);
}
