package com.syvazo.util;

/** StringUtils under the name LocalTextUtil. */
public class LocalTextUtil extends StringUtils {
}
