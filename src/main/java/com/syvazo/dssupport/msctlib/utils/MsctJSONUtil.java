package com.syvazo.dssupport.msctlib.utils;

import com.syvazo.dincore.utils.DDJSONUtil;

/** The JSON field readers of DDJSONUtil under the name the camera binders use. */
public class MsctJSONUtil extends DDJSONUtil {
}
