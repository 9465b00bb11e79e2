// Stand-in for the HiChip P2P camera SDK: HiGLMonitor, the video view; frames arrive as blank (black) images.
package com.hichip.control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class HiGLMonitor extends View {
    public HiGLMonitor(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public HiGLMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    void showFrame() {
        postInvalidate();
    }
}
