package com.syvazo.plugin.widget.util;

import java.util.List;

/** Small helpers of the widget's screens and requests. */
public class PluginUtil {

    /** str with zeros in front up to length. */
    public static String addZeroForNum(String str, int length) {
        StringBuilder sb = new StringBuilder(str);
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /** How many weekdays a task repeats on (days holds one 0/1 flag per day); 0 is a one-off task. */
    public static int getRepeatCount(List<Integer> days) {
        int n = 0;
        for (Integer d : days) {
            n += d != null && d != 0 ? 1 : 0;
        }
        return n;
    }
}
