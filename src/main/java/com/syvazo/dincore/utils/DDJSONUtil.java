package com.syvazo.dincore.utils;

import com.syvazo.util.JsonUtils;

/** JsonUtils under the name dincore uses. */
public class DDJSONUtil extends JsonUtils {
}
