/*
 * Deprecated single-method interface that turns one content string into an encoded string.
 */
package com.syvazo.dinsaferpush.decode;

import com.syvazo.dinsaferpush.annotation.DontProguard;

@Deprecated
@DontProguard
public interface IEncipher {
    String encode(String content);
}
