package com.syvazo.util;

import java.util.Map;

/**
 * Localised text. Callers pass the English text (mostly a string resource's value); s() returns
 * its translation from the language map LanguageHelper loaded, or the text itself when there is
 * none. localize/translate/convert/... are the same call under the names other files use.
 */
public class StringUtils {

    /** English text to text in the current language; filled by LanguageHelper. */
    static volatile Map<String, String> localMap;

    public static String s(String text) {
        if (text == null) {
            return "";
        }
        Map<String, String> map = localMap;
        if (map != null) {
            String local = map.get(text);
            if (local != null && local.length() > 0) {
                return local;
            }
        }
        return text;
    }

    public static String localize(String text) { return s(text); }

    public static String translate(String text) { return s(text); }

    public static String safeString(String text) { return s(text); }

    public static String convert(String text) { return s(text); }

    public static String toLocalText(String text) { return s(text); }

    public static String normalizeText(String text) { return s(text); }

    public static String getLocalText(String text) { return s(text); }

    public static String toDisplayName(String text) { return s(text); }

    public static String formatText(String text) { return s(text); }

    public static String getLocalizedText(String text) { return s(text); }
}
