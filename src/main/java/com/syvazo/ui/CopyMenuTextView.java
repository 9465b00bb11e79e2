/*
 * Text view that dims itself after being held for 500 ms and shows a popup above it; tapping the
 * popup copies the view's text to the clipboard and closes the popup. ACTION_DOWN saves the
 * current alpha and background and posts showMenuRunnable, and an earlier release or cancel
 * removes it and restores the look. While the popup is open, menuShowing stops ACTION_UP from
 * restoring, and the popup's dismiss listener restores the look instead. The popup is built on its
 * first show and reused afterwards.
 */
package com.syvazo.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iget.m4app.R;

import com.syvazo.util.DensityUtil;

/**
 * 显示复制菜单的TextView，长按会显示复制菜单，点击菜单复制内容
 */

public class CopyMenuTextView extends LocalTextView {
    private Context context;

    public CopyMenuTextView(Context context) {
        this(context, null);
    }

    public CopyMenuTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyMenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    PopupWindow popupWindow;
    // 弹出菜单与Text的间距
    private int popupGap;
    // 弹出菜单的宽度与高度
    private int popupWidth, popupHeight;
    // 保存一下原来的背景的透明度，用于恢复原状
    private float savedAlpha;
    private Drawable savedBackground;
    private boolean menuShowing = false;


    private void initContext(Context context) {
        this.context = context;
        // Clickable, so the base onTouchEvent consumes ACTION_DOWN and this view also receives the
        // ACTION_UP or ACTION_CANCEL that ends the press.
        setClickable(true);
    }

    private final Runnable showMenuRunnable = this::showCopyMenu;

    /**
     * Darkens the menu text while it is pressed and restores it on release; returning false leaves
     * normal handling in place, so the click listener still fires.
     */
    private boolean onMenuTouch(LocalTextView copy, View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            copy.setTextColor(getResources().getColor(R.color.color_white_02));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            copy.setTextColor(getResources().getColor(R.color.color_white_01));
        }
        return false;
    }

    /**
     * Drops any pending delayed show before copying and closing, so the popup is not reopened
     * afterwards.
     */
    private void onMenuClick(View view) {
        removeCallbacks(showMenuRunnable);
        hideCopyMenu();
    }

    private void onMenuDismiss() {
        menuShowing = false;
        setAlpha(savedAlpha);
        setBackgroundDrawable(savedBackground);
    }

    /**
     * Public, so any caller also copies: while the popup is showing, the current text goes to the
     * clipboard as plain text with an empty label. A failure while copying is ignored so the popup
     * still closes, and closing runs onMenuDismiss.
     */
    public void hideCopyMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            String text = getText().toString();
            try {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", text);
                cmb.setPrimaryClip(clip);
            } catch (Exception e) {
            }
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending show and closes an open popup, so neither outlives the view's window.
        removeCallbacks(showMenuRunnable);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            savedAlpha = getAlpha();
            savedBackground = getBackground();
            setAlpha(0.4f);
            // 设置半透明背景效果
            setBackgroundResource(R.drawable.shape_bg_copy_text_press);
            // 延迟500ms执行show menu
            postDelayed(showMenuRunnable, 500);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (!menuShowing) {
                setAlpha(savedAlpha);
                setBackgroundDrawable(savedBackground);
            }
            removeCallbacks(showMenuRunnable);
        }
        return super.onTouchEvent(event);
    }

    public void showCopyMenu() {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_menu_copy, null, false);
            LocalTextView copyMenu = (LocalTextView) contentView.findViewById(R.id.tv_copy);
            contentView.setOnTouchListener((v, event) -> onMenuTouch(copyMenu, v, event));
            contentView.setOnClickListener(v -> onMenuClick(v));
            // measure(0, 0) measures with unspecified limits, giving the content's natural size,
            // which is needed for positioning before the popup is first shown.
            contentView.measure(0, 0);
            popupGap = DensityUtil.dip2px(context, 10);
            popupWidth = contentView.getMeasuredWidth();
            popupHeight = contentView.getMeasuredHeight();
            // The popup is focusable and closes on an outside touch, and that also runs
            // onMenuDismiss.
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOnDismissListener(() -> onMenuDismiss());
            popupWindow.setOutsideTouchable(true);
        }
        menuShowing = true;
        // showAsDropDown places the popup below the view, so offsetY lifts it by the view height,
        // the popup height and the gap, and offsetX centres it. Example: a 200 x 40 view, an 80 x
        // 30 popup and a 30 px gap give offsets of 60 and -100, leaving the popup's bottom 30 px
        // above the view's top.
        int offsetX = (getMeasuredWidth() - popupWidth) / 2;
        int offsetY = -(getMeasuredHeight() + popupHeight + popupGap);
        popupWindow.showAsDropDown(this, offsetX, offsetY, Gravity.TOP);
    }
}
