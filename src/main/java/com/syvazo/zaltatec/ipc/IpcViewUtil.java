package com.syvazo.zaltatec.ipc;

import android.content.Context;
import android.graphics.Color;

import com.syvazo.ui.CircleSeekBar;

import java.util.Locale;

/**
 * The 24-hour period picker of the camera settings: one CircleSeekBar index is 10 minutes, so a
 * day has 144 (index 51 is 08:30; 144 is the end of the day).
 */
public class IpcViewUtil {
    private static final int STEPS_PER_HOUR = 6;
    private static final int MINUTES_PER_STEP = 10;

    /** The look the camera screens share: 144 steps with a tick each hour. */
    public static void initCommonStyleCircleSeekBar(Context context, CircleSeekBar seekBar) {
        float density = context.getResources().getDisplayMetrics().density;
        seekBar.setMaxProgress(24 * STEPS_PER_HOUR);
        seekBar.setScaleCount(24);
        seekBar.setArcWidth((int) (12 * density));
        seekBar.setArcBgColor(Color.rgb(0xE0, 0xE0, 0xE0));
        seekBar.setArcColor(Color.rgb(0x21, 0x96, 0xF3));
        seekBar.setLableTextSize((int) (11 * density));
    }

    public static int getHourFormCircleSeekBarIndex(int index) {
        return index / STEPS_PER_HOUR % 24;
    }

    public static int getMinFormCircleSeekBarIndex(int index) {
        return index % STEPS_PER_HOUR * MINUTES_PER_STEP;
    }

    /** "08:30 - 18:00"; an end at or before the start lies on the next day and is marked "+1". */
    public static String getFormatPeriod(Context context, int startIndex, int endIndex) {
        String end = endIndex % (24 * STEPS_PER_HOUR) == 0 && endIndex != startIndex ? "24:00" : time(endIndex);
        String text = time(startIndex) + " - " + end;
        if (endIndex == startIndex || endIndex < startIndex && endIndex % (24 * STEPS_PER_HOUR) != 0) {
            text += " (+1)";
        }
        return text;
    }

    private static String time(int index) {
        return String.format(Locale.US, "%02d:%02d", getHourFormCircleSeekBarIndex(index), getMinFormCircleSeekBarIndex(index));
    }
}
