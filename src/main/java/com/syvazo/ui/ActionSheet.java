/*
 * Builds its sheet only once the host activity is created, adding a full-window view straight onto
 * the decor view instead of returning a fragment layout. The Builder holds every option and the
 * listener, and it must be attached to the sheet before the fragment is added. Every way of
 * closing runs through one private dismiss path, which detaches the view, removes the fragment and
 * then reports to the listener once. The static flag is shared by all sheets, so it reflects only
 * the most recent show or dismiss.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvazo.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A bottom sheet of choice buttons and a cancel button, shown over the activity's content. A choice
 * calls onOtherButtonClick(sheet, index) and closes the sheet; cancel, back (BackPressedEvent) or a
 * touch outside (if allowed) close it as cancelled. mDismissed is false while a sheet is shown.
 * setTitle(true) has the sheet pass its titles through the language table itself.
 */
public class ActionSheet extends Fragment {

    /**
     * Static, so there is one value for every sheet: show sets it false and dismiss sets it true.
     */
    public static boolean mDismissed = true;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private Builder builder;
    private View sheetView;
    /**
     * Per-instance guard: show proceeds only while this is true and dismiss only while it is
     * false, so each sheet is shown and dismissed at most once.
     */
    private boolean dismissed = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public void show(FragmentManager manager, String tag) {
        if (!dismissed) {
            return;
        }
        dismissed = false;
        mDismissed = false;
        // commitAllowingStateLoss lets the sheet be added even after the activity has saved its
        // state; the view itself is attached later, in onActivityCreated.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public void dismiss() {
        dismiss(false);
    }

    private void dismiss(boolean isCancel) {
        if (dismissed) {
            return;
        }
        // Set first so the remove transaction below, which later leads to onDestroy, finds the
        // sheet already dismissed and doesn't notify the listener a second time.
        dismissed = true;
        mDismissed = true;
        // The sheet view sits on the decor view, not in the fragment's own view, so it has to be
        // detached by hand.
        if (sheetView != null && sheetView.getParent() != null) {
            ((ViewGroup) sheetView.getParent()).removeView(sheetView);
        }
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        // isCancel is true for the cancel button, back, an outside touch and teardown; it is false
        // for a choice or the public dismiss().
        if (builder != null && builder.listener != null) {
            builder.listener.onDismiss(this, isCancel);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (builder == null) {
            // Recreated by the system without its builder: nothing to show.
            dismissed = false;
            // dismissed was forced false just above so this call gets past the guard and removes
            // the fragment; with no builder there is no listener to tell.
            dismiss(true);
            return;
        }
        sheetView = createView();
        // The decor view is the window's top-level view, so the dimmed backdrop covers the whole
        // screen.
        ViewGroup content = (ViewGroup) getActivity().getWindow().getDecorView();
        content.addView(sheetView);
        // Guarded because EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the cancel below, so no later back event reaches a destroyed sheet.
        EventBus.getDefault().unregister(this);
        if (!dismissed) {
            dismiss(true);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackPressedEvent event) {
        dismiss(true);
    }

    private String text(String s) {
        // Titles are localised only after setTitle(true); a null title passes through unchanged.
        return builder.localise && s != null ? StringUtils.s(s) : s;
    }

    private View createView() {
        Context context = getActivity();
        // d turns dp into pixels: at density 2 the 10dp padding is 20px and each 48dp button is
        // 96px tall.
        float d = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.cancelableOnTouchOutside) {
                    dismiss(true);
                }
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (10 * d);
        panel.setPadding(pad, pad, pad, pad);
        // Clickable so taps on the panel's padding and gaps are consumed here instead of reaching
        // the backdrop, which may close the sheet.
        panel.setClickable(true);
        // With no titles the list is empty and only the cancel button, if any, appears.
        String[] titles = builder.otherButtonTitles == null ? new String[0] : builder.otherButtonTitles;
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            panel.addView(button(context, d, text(titles[i]), Color.rgb(0, 122, 255)), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * d)));
            // The panel has no other children yet, so child i is the button just added for title
            // i.
            panel.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.listener != null) {
                        builder.listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                    // A choice closes the sheet as not cancelled, after the listener has run.
                    dismiss(false);
                }
            });
        }
        // The cancel button needs both a title and no setHideCancel(true).
        if (builder.cancelButtonTitle != null && !builder.hideCancel) {
            TextView cancel = button(context, d, text(builder.cancelButtonTitle), Color.rgb(255, 59, 48));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * d));
            lp.topMargin = pad;
            panel.addView(cancel, lp);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(true);
                }
            });
        }
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private static TextView button(Context context, float d, String title, int color) {
        TextView tv = new TextView(context);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * d);
        tv.setBackground(bg);
        return tv;
    }

    public static class Builder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private boolean hideCancel;
        private String cancelButtonTitle;
        private String[] otherButtonTitles;
        private boolean cancelableOnTouchOutside;
        private boolean localise;
        private ActionSheetListener listener;

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        /**
         * Sets only whether the sheet passes its titles through StringUtils.s; no title text is
         * set here.
         */
        public Builder setTitle(boolean localise) {
            this.localise = localise;
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            this.cancelButtonTitle = title;
            return this;
        }

        public Builder setCancelButtonTitle(int titleResId) {
            // The resource is resolved at once with the builder's context.
            return setCancelButtonTitle(context.getString(titleResId));
        }

        /** Shows no cancel button, whatever its title. */
        public Builder setHideCancel(boolean hide) {
            this.hideCancel = hide;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            // Attached before show so that onActivityCreated finds the options; a sheet the system
            // recreates has no builder and closes itself.
            sheet.builder = this;
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
