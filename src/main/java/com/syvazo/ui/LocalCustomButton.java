/*
 * When built from a layout, the button sends its layout text through StringUtils.s and shows the
 * result; later text goes through setLocalText.
 */
package com.syvazo.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.syvazo.util.StringUtils;

/**
 * Button whose text goes through the app's language table, like LocalTextView.
 */
public class LocalCustomButton extends AppCompatButton {

    /**
     * A button built from code has no layout text, so nothing is localised here.
     */
    public LocalCustomButton(Context context) {
        super(context);
    }

    public LocalCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        localiseInitialText();
    }

    public LocalCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        localiseInitialText();
    }

    private void localiseInitialText() {
        if (!TextUtils.isEmpty(getText())) {
            setLocalText(getText().toString());
        }
    }

    public void setLocalText(String text) {
        // A null text clears the button instead of being passed to StringUtils.s.
        setText(text == null ? "" : StringUtils.s(text));
    }
}
