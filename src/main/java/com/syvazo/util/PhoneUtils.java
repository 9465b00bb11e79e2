package com.syvazo.util;

/** Account input checks of the login and sign-up screens. */
public class PhoneUtils {

    public static boolean isEmail(String text) {
        return TimeUtils.isEmail(text);
    }

    /**
     * A plausible national number for the zone: digits only (spaces and dashes ignored),
     * 11 digits for zone +86, else 5 to 15 digits.
     */
    public static boolean isPhoneNumber(String zoneCode, String number) {
        if (number == null) {
            return false;
        }
        String digits = number.replaceAll("[\\s-]", "");
        if (!digits.matches("\\d+")) {
            return false;
        }
        String zone = zoneCode == null ? "" : zoneCode.replace("+", "").trim();
        if ("86".equals(zone)) {
            return digits.length() == 11 && digits.startsWith("1");
        }
        return digits.length() >= 5 && digits.length() <= 15;
    }
}
