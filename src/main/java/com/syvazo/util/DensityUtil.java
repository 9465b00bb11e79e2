package com.syvazo.util;

/** DensityUtils under the name DensityUtil. */
public class DensityUtil extends DensityUtils {
}
