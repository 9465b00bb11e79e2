package com.syvazo.dincore.common;

/** Key names of the payloads: KEY is the time stamp field every command carries. */
public class GmsKeys {
    public static final String KEY = "gmtime";
}
