package com.syvazo.util.animation;

import android.view.View;

/** Entry of the fluent view animation API: {@code ViewAnimator.animate(view).alpha(0, 1).duration(300).start()}. */
public class ViewAnimator {

    public static AnimationTask animate(View... views) {
        return new AnimationTask(views);
    }
}
