package com.syvazo.util.animation;

/** ViewAnimator under the name ViewAnimHelper. */
public class ViewAnimHelper extends ViewAnimator {
}
