package com.syvazo.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.syvazo.util.StringUtils;

/**
 * TextView whose text goes through the app's language table: the text set in the layout and every
 * setLocalText(String) is shown localised.
 */
public class LocalTextView extends AppCompatTextView {

    public LocalTextView(Context context) {
        super(context);
    }

    public LocalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        localiseInitialText();
    }

    public LocalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        localiseInitialText();
    }

    private void localiseInitialText() {
        if (!TextUtils.isEmpty(getText())) {
            setLocalText(getText().toString());
        }
    }

    public void setLocalText(String text) {
        setText(text == null ? "" : StringUtils.s(text));
    }
}
