/*
 * Sees every touch in dispatchTouchEvent before the children do. Once the Pullable child is at an
 * end, it turns the finger's movement into a translation of all children. A state machine runs
 * from INIT to RELEASE_TO_LOAD, LOADING, DONE and back to INIT: the pull distance moves it between
 * the first two, lifting the finger starts loading, loadmoreFinish ends it, and the hide runnable
 * resets the content. At most one of pullUp and pullDown is non-zero at a time.
 */
package com.syvazo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.iget.m4app.R;

/**
 * Layout around a list (a child implementing Pullable) that loads more when the list, scrolled to
 * its end, is pulled up past a threshold and released (and refreshes when pulled down at its top).
 * The owner reports the end of loading with loadmoreFinish(0 = done, 1 = failed); with
 * setDelayHide(true) the footer stays a moment before it hides. Status listener order:
 * onInit, onStart (past the threshold), onDoing (loading), onFinish(result), onStop (hidden).
 */
public class PullToRefreshLayout extends RelativeLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public interface OnRefreshStatusListener {
        void onInit();

        void onStart();

        void onFinish(int status);

        void onDoing();

        void onStop();
    }

    /** The content of the layout says whether it is at an end where a pull may start. */
    public interface Pullable {
        boolean canPullDown();

        boolean canPullUp();
    }

    public static final int INIT = 0, RELEASE_TO_LOAD = 1, LOADING = 2, DONE = 3;
    static final long DELAY_HIDE_MILLIS = 1000;

    private int state = INIT;
    private OnRefreshListener refreshListener;
    private OnRefreshStatusListener statusListener;
    private boolean delayHide;
    private boolean showLoadText = true;
    /**
     * lastY is the previous touch Y, used for per-event deltas. pullUp and pullDown are the
     * current pull distances in pixels and are never negative.
     */
    private float lastY, pullUp, pullDown;
    private final float threshold;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The threshold is 60 dp in pixels, for example 120 px at density 2.
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnRefreshStatusListener(OnRefreshStatusListener listener) {
        this.statusListener = listener;
    }

    public void setDelayHide(boolean delayHide) {
        this.delayHide = delayHide;
    }

    public void notShowLoadText() {
        showLoadText = false;
        setLoadTextVisible();
    }

    public void showLoadText() {
        showLoadText = true;
        setLoadTextVisible();
    }

    private void setLoadTextVisible() {
        // The text is looked up among the layout's descendants, so these calls do nothing until a
        // view with that id is inside the layout.
        View text = findViewById(R.id.loadstate_tv);
        if (text != null) {
            text.setVisibility(showLoadText ? VISIBLE : GONE);
        }
    }

    public int getState() {
        return state;
    }

    /** Ends a load started by a pull: 0 = loaded, 1 = failed. */
    public void loadmoreFinish(int result) {
        // Calls made while no pull or load is active, including repeated calls, are ignored.
        if (state != LOADING && state != RELEASE_TO_LOAD) {
            return;
        }
        state = DONE;
        if (statusListener != null) {
            statusListener.onFinish(result);
        }
        if (delayHide) {
            postDelayed(hide, DELAY_HIDE_MILLIS);
        } else {
            hide.run();
        }
    }

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            // The runnable runs only while the state is DONE, so a run that finds the content
            // already reset does nothing.
            if (state != DONE) {
                return;
            }
            // Both distances and the translation are cleared before going back to INIT, so the
            // next pull starts from zero; listeners hear onStop and then onInit.
            pullUp = 0;
            pullDown = 0;
            offsetContent(0);
            state = INIT;
            if (statusListener != null) {
                statusListener.onStop();
                statusListener.onInit();
            }
        }
    };

    private Pullable pullable() {
        for (int i = 0; i < getChildCount(); i++) {
            // The first child that implements Pullable decides whether a pull may begin; without
            // one, moves pass straight to the children.
            if (getChildAt(i) instanceof Pullable) {
                return (Pullable) getChildAt(i);
            }
        }
        return null;
    }

    private void offsetContent(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(y);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Pullable content = pullable();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // While loading or done, moves reach the children unchanged, and the content stays
                // where the pull left it.
                if (content == null || (state != INIT && state != RELEASE_TO_LOAD)) {
                    break;
                }
                // An upward pull starts only when no downward pull is active, the finger is moving
                // up and the content can pull up. Once started, it continues whatever the
                // direction of the finger.
                if (pullDown == 0 && (pullUp > 0 || (dy < 0 && content.canPullUp()))) {
                    if (pullUp == 0) {
                        // On the first pulled move the children get a cancel, so the list stops
                        // its own scroll or press before it moves as a whole.
                        cancelChildren(ev);
                    }
                    // The content follows half of the finger's travel: a 20 px upward move raises
                    // pullUp by 10. The clamp at 0 ends the pull when the finger comes back.
                    pullUp = Math.max(0, pullUp - dy / 2);
                    offsetContent(-pullUp);
                    updatePullState(pullUp);
                    return true;
                }
                if (pullUp == 0 && (pullDown > 0 || (dy > 0 && content.canPullDown()))) {
                    if (pullDown == 0) {
                        cancelChildren(ev);
                    }
                    // The downward pull mirrors the upward one, with a positive translation.
                    pullDown = Math.max(0, pullDown + dy / 2);
                    offsetContent(pullDown);
                    updatePullState(pullDown);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger past the threshold starts a load, and the content stays
                // shifted until loadmoreFinish. A non-zero pullUp picks onLoadMore; otherwise
                // onRefresh runs.
                if (state == RELEASE_TO_LOAD) {
                    state = LOADING;
                    if (statusListener != null) {
                        statusListener.onDoing();
                    }
                    if (refreshListener != null) {
                        if (pullUp > 0) {
                            refreshListener.onLoadMore(this);
                        } else {
                            refreshListener.onRefresh(this);
                        }
                    }
                    return true;
                } else if (state == INIT && (pullUp > 0 || pullDown > 0)) {
                    pullUp = 0;
                    pullDown = 0;
                    offsetContent(0);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void cancelChildren(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // The cancel goes through super, so it skips this class's pull handling and only reaches
        // the children; the obtained copy is recycled afterwards.
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void updatePullState(float distance) {
        // Crossing the threshold in either direction flips the state and tells the status
        // listener. At density 2, since the content moves half as far as the finger, reaching 120
        // px takes 240 px of finger travel.
        if (state == INIT && distance >= threshold) {
            state = RELEASE_TO_LOAD;
            if (statusListener != null) {
                statusListener.onStart();
            }
        } else if (state == RELEASE_TO_LOAD && distance < threshold) {
            state = INIT;
            if (statusListener != null) {
                statusListener.onInit();
            }
        }
    }
}
