package com.syvazo.util;

import com.syvazo.dincore.http.HttpHelper;

/** HttpHelper's payload checks under the name JsonCheckUtils. */
public class JsonCheckUtils extends HttpHelper {
}
