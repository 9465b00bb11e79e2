/*
 * Banner that slides in from the top and hides by sliding up, either after five seconds or when
 * the user drags it upward. showToast makes it visible, animates it in and schedules hideRunnable.
 * hideToast cancels that schedule, moves the view up by its own height and then sets it GONE. The
 * hiding flag keeps hide animations from overlapping, and scrolledAway marks a gesture that has
 * already triggered a hide.
 */
package com.syvazo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvazo.util.animation.listener.OnAnimationStopListener;
import com.syvazo.util.animation.ViewAnimator;

public class TopToast extends RelativeLayout implements GestureDetector.OnGestureListener {
	/**
	 * 悬浮框隐藏
	 */
	public void hideToast() {
		if (hiding) {
			return;
		}
		hiding = true;
		int height = getMeasuredHeight();
		int start = (int) getTranslationY();
		removeCallbacks(hideRunnable);
		// Duration scales with the distance left to travel; from rest at translationY 0 it is
		// height / height * 300 = 300 ms, and a zero height skips the animation.
		ViewAnimator
				.animate(TopToast.this)
				.duration(height == 0 ? 0L : Math.abs(height - start) / height * 300L)
				.translationY(start, -height)
				.onStop(new OnAnimationStopListener() {
							@Override
							public void onStop() {
								hiding = false;
								TopToast.this.setVisibility(View.GONE);
							}
						}
				)
				.start();
	}

	/**
	 * 悬浮框显示
	 */
	public void showToast() {
		// Clearing any pending hide first means each call restarts the five-second timer rather
		// than adding a second one.
		removeCallbacks(hideRunnable);
		setVisibility(View.VISIBLE);
		ViewAnimator
				.animate(this)
				.duration(300)
				.slideTop()
				.start();
		postDelayed(hideRunnable, 5 * 1000);
		// Clearing both flags lets hideToast and a new drag-to-close run again for this showing.
		scrolledAway = false;
		hiding = false;
	}

	/**
	 * 隐藏Runnable
	 */
	private final Runnable hideRunnable = new Runnable() {

		@Override
		public void run() {
			hideToast();
		}
	};


	public TopToast(Context context) {
		this(context, null);
	}

	public TopToast(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopToast(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(context, this);
		// Being clickable makes super.onTouchEvent consume the down event, so the gesture detector
		// keeps getting moves even though onDown returns false.
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dropping the pending hide keeps it from running on a detached view.
		removeCallbacks(hideRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		// On lift or cancel, a gesture that already triggered a hide calls hideToast again, which
		// returns at once while the first animation still runs; the flag is then cleared for the
		// next gesture.
		if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
			if (scrolledAway) {
				hideToast();
			}
			scrolledAway = false;
		}
		return handled || super.onTouchEvent(event);
	}

	/**
	 * 滑动检测
	 */
	private final GestureDetector gestureDetector;

	/**
	 * 已经滑开标志
	 */
	private boolean scrolledAway = false;

	/**
	 * 隐藏中标志
	 */
	private boolean hiding = false;

	/**
	 * 拖动关闭检测
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// distanceY is the previous y minus the current y, so a positive value means the finger
		// moved up; in this step the vertical move must exceed the horizontal one by more than 5
		// px. The flag limits this to one hide per gesture.
		if (!scrolledAway && (distanceY > 0) && (Math.abs(distanceY) - Math.abs(distanceX) > 5)) {
			scrolledAway = true;
			hideToast();
			return true;
		}
		return false;
	}

	/**
	 * 下面的都不管
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

}
