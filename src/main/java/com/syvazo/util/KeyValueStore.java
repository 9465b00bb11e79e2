package com.syvazo.util;

import android.content.Context;

/** PreferenceUtil under the name KeyValueStore: the same store and API. */
public class KeyValueStore extends PreferenceUtil {
    public KeyValueStore(Context context) {
        super(context);
    }
}
