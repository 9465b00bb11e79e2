/*
 * LocalTextView whose text scrolls inside its own bounds. Each of the three constructors installs
 * the shared ScrollingMovementMethod instance and a new ScrollTouchListener after the parent
 * constructor has run, so every construction path ends with the same behaviour.
 */
package com.syvazo.ui;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;

public class ScrollLocalTextView extends LocalTextView {

    public ScrollLocalTextView(Context context) {
        super(context);
        this.setMovementMethod(ScrollingMovementMethod.getInstance());
        setOnTouchListener(new ScrollTouchListener());
    }

    public ScrollLocalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setMovementMethod(ScrollingMovementMethod.getInstance());
        setOnTouchListener(new ScrollTouchListener());
    }

    public ScrollLocalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setMovementMethod(ScrollingMovementMethod.getInstance());
        setOnTouchListener(new ScrollTouchListener());
    }

}
