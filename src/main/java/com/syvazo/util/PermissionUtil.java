package com.syvazo.util;

/** LocationPermissionUtil under the name PermissionUtil. */
public class PermissionUtil extends LocationPermissionUtil {
}
