package com.syvazo.util;

import android.content.Context;

/** PreferenceUtil under the name Util (record-read flags). */
public class Util extends PreferenceUtil {
    public Util(Context context) {
        super(context);
    }
}
