/*
 * Calls collect template animators and pre-start actions against whichever views were named last,
 * while timing and listeners are stored once for the whole task. start() clones the templates,
 * applies the repeat settings to the clones, runs the pre-start actions and plays everything in
 * one AnimatorSet. It keeps that set in running so that cancel() and the next start() can stop it.
 * The templates themselves are never started, so each replay produces the same animation.
 */
package com.syvazo.util.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.syvazo.util.animation.listener.StartListener;
import com.syvazo.util.animation.listener.StopListener;
import com.syvazo.util.animation.listener.ValueUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of property animations on one or more views, played together. Property calls apply to
 * the views of the latest animate/andAnimate; duration, interpolator, repeat and the listeners
 * apply to the whole task. start() may be called again to replay it.
 */
public class AnimationTask {

    private final List<Animator> animators = new ArrayList<>();
    private final List<Runnable> beforeStart = new ArrayList<>();
    /**
     * Target of the property calls that follow; andAnimate replaces it rather than extending it.
     */
    private View[] views;
    /**
     * Read at the moment width() is called, so dp() must come before it; andAnimate turns it off
     * again.
     */
    private boolean inDp;
    /**
     * In ms. The AnimatorSet applies it to every child, overriding any per-animator duration.
     */
    private long duration = 300;
    private TimeInterpolator interpolator;
    private int repeatCount;
    private int repeatMode = ValueAnimator.RESTART;
    private StartListener startListener;
    private StopListener stopListener;
    private AnimatorSet running;

    AnimationTask(View... views) {
        this.views = views;
    }

    public AnimationTask andAnimate(View... views) {
        this.views = views;
        this.inDp = false;
        return this;
    }

    /**
     * Adds one animator per current view, so two views with alpha(0, 1) give two animators.
     */
    private AnimationTask property(String name, float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, name, values));
        }
        return this;
    }

    public AnimationTask translationX(float... x) { return property("translationX", x); }

    public AnimationTask translationY(float... y) { return property("translationY", y); }

    public AnimationTask alpha(float... alpha) { return property("alpha", alpha); }

    public AnimationTask rotation(float... rotation) { return property("rotation", rotation); }

    public AnimationTask scale(float... scale) {
        property("scaleX", scale);
        return property("scaleY", scale);
    }

    /**
     * Pivots are not animated: the value is stored and set on the views captured here each time
     * start() runs.
     */
    public AnimationTask pivotX(final float pivotX) {
        final View[] targets = views;
        beforeStart.add(new Runnable() {
            public void run() { for (View v : targets) v.setPivotX(pivotX); }
        });
        return this;
    }

    public AnimationTask pivotY(final float pivotY) {
        final View[] targets = views;
        beforeStart.add(new Runnable() {
            public void run() { for (View v : targets) v.setPivotY(pivotY); }
        });
        return this;
    }

    /** The width/height values that follow are in dp. */
    public AnimationTask dp() {
        inDp = true;
        return this;
    }

    /** Animates the layout width. */
    public AnimationTask width(float... width) {
        for (final View view : views) {
            // With dp() on and a density of 2.0, width(0, 100) animates from 0 to 200 px; each
            // frame the value is cut to an int.
            ValueAnimator animator = ValueAnimator.ofFloat(toPx(view, width));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // A view that has no layout params yet is skipped for that frame.
                    if (params != null) {
                        params.width = (int) (float) (Float) animation.getAnimatedValue();
                        view.setLayoutParams(params);
                    }
                }
            });
            animators.add(animator);
        }
        return this;
    }

    private float[] toPx(View view, float[] values) {
        float[] out = values.clone();
        if (inDp) {
            float density = view.getResources().getDisplayMetrics().density;
            for (int i = 0; i < out.length; i++) out[i] *= density;
        }
        return out;
    }

    /** Hands each animated value to listener together with each view. */
    @SuppressWarnings("unchecked")
    public <V extends View> AnimationTask custom(final ValueUpdateListener<V> listener, float... values) {
        // The cast to V is unchecked, so the listener must accept the actual view type, or a
        // ClassCastException comes on the first update.
        for (final View view : views) {
            ValueAnimator animator = ValueAnimator.ofFloat(values);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    listener.update((V) view, (Float) animation.getAnimatedValue());
                }
            });
            animators.add(animator);
        }
        return this;
    }

    /** The slide-ins bring the alpha back too: pages hidden by alpha 0 show again as they slide in. */
    public AnimationTask slideLeftIn(int distance) { translationX(-distance, 0); return alpha(0, 1); }

    public AnimationTask slideLeftOut(int distance) { return translationX(0, -distance); }

    public AnimationTask slideRightIn(int distance) { translationX(distance, 0); return alpha(0, 1); }

    public AnimationTask slideRightOut(int distance) { return translationX(0, distance); }

    /** Slides the views down from just above their place. */
    public AnimationTask slideTop() {
        for (View view : views) {
            // Before layout getHeight() is 0, so the measured height is used instead. A view that
            // is neither laid out nor measured gets a range of 0 to 0 and does not move.
            float height = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
            animators.add(ObjectAnimator.ofFloat(view, "translationY", -height, 0));
        }
        return this;
    }

    public AnimationTask fadeOut() { return alpha(1, 0); }

    /**
     * Five keyframes share one duration: at 300 ms each fade takes 75 ms, giving two blinks.
     */
    public AnimationTask flash() { return alpha(1, 0, 1, 0, 1); }

    public AnimationTask duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationTask interpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /** Repeats each animation; ValueAnimator.INFINITE (-1) repeats until cancel(). */
    public AnimationTask repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public AnimationTask repeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public AnimationTask onStart(StartListener listener) {
        this.startListener = listener;
        return this;
    }

    public AnimationTask onStop(StopListener listener) {
        this.stopListener = listener;
        return this;
    }

    public AnimationTask start() {
        // Stops any previous play first; its end callback and stop listener run before the new set
        // starts.
        cancel();
        for (Runnable r : beforeStart) r.run();
        List<Animator> copies = new ArrayList<>();
        for (Animator a : animators) {
            // Each start works on fresh clones, so the templates stay unchanged and repeat values
            // set since the last start apply to this play.
            Animator copy = a.clone();
            // AnimatorSet has no repeat of its own, so the repeat count and mode are set on each
            // child.
            if (copy instanceof ValueAnimator) {
                ((ValueAnimator) copy).setRepeatCount(repeatCount);
                ((ValueAnimator) copy).setRepeatMode(repeatMode);
            }
            copies.add(copy);
        }
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(copies);
        set.setDuration(duration);
        if (interpolator != null) set.setInterpolator(interpolator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) startListener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears running only when it still refers to this set, so a late end of an older
                // set cannot drop the newer one.
                if (running == set) running = null;
                if (stopListener != null) stopListener.onStop();
            }
        });
        running = set;
        set.start();
        return this;
    }

    /** Stops the running animation; the stop listener is called. */
    public void cancel() {
        // Copied first because the end callback, run during set.cancel(), also sets running to
        // null.
        AnimatorSet set = running;
        if (set != null) {
            set.cancel();
            running = null;
        }
    }
}
