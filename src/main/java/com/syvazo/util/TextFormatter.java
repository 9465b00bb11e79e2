/*
 * Wraps a string in a span that carries one text-appearance style.
 */
package com.syvazo.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

/** Text in a text-appearance style, to append to a SpannableStringBuilder. */
public class TextFormatter {

    public static SpannableString format(Context context, String text, int style) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // Exclusive-exclusive bounds keep the style from spreading to text appended next to this
        // span.
        span.setSpan(new TextAppearanceSpan(context, style), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
