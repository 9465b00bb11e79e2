package com.syvazo.util;

/** VolumeController under the name VolumeUtil. */
public class VolumeUtil extends VolumeController {
}
