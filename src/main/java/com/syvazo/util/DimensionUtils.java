package com.syvazo.util;

/** DensityUtils under the name DimensionUtils. */
public class DimensionUtils extends DensityUtils {
}
