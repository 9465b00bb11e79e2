package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvazo.dinnet.R;
import com.syvazo.ui.TopToast;

/** activity_iap_root: the plan host's top toast (the fragments sit on the content view). */
public class ActivityIapRootBinding extends IapBinding {
    private static final SparseIntArray IDS = ids(R.id.top_toast_view, R.id.layout_toast_content, R.id.tv_toast,
            R.id.layout_toast_action, R.id.layout_toast_extra, R.id.layout_toast_button);
    public final TopToast topToastView;
    public final LinearLayout layoutToastContent;
    public final TextView tvToast;
    public final LinearLayout layoutToastAction;
    public final LinearLayout layoutToastExtra;
    public final LinearLayout layoutToastButton;

    public ActivityIapRootBinding(DataBindingComponent c, View root) {
        this(c, root, map(c, root, IDS));
    }

    private ActivityIapRootBinding(DataBindingComponent c, View root, Object[] b) {
        super(c, root, b);
        topToastView = (TopToast) b[1];
        layoutToastContent = (LinearLayout) b[2];
        tvToast = (TextView) b[3];
        layoutToastAction = (LinearLayout) b[4];
        layoutToastExtra = (LinearLayout) b[5];
        layoutToastButton = (LinearLayout) b[6];
    }
}
