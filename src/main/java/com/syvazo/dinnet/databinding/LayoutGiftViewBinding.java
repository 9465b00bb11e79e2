/*
 * Binds the gift view's three images and two texts to final fields at construction, with nothing
 * rebound afterwards.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.syvazo.dinnet.R;

/** layout_gift_view: the gift card view (top and bottom backgrounds, icon, title, description). */
public class LayoutGiftViewBinding extends IapBinding {
    /**
     * The backgrounds and icon take slots 1 to 3, and the title and description take 4 and 5. That
     * makes a six-entry array with the root at b[0].
     */
    private static final SparseIntArray IDS = ids(R.id.iv_top_bg, R.id.iv_bottom_bg, R.id.iv_icon, R.id.tv_title, R.id.tv_des);
    public final ImageView ivTopBg;
    public final ImageView ivBottomBg;
    public final ImageView ivIcon;
    public final TextView tvTitle;
    public final TextView tvDes;

    public LayoutGiftViewBinding(DataBindingComponent c, View root) {
        this(c, root, map(c, root, IDS));
    }

    private LayoutGiftViewBinding(DataBindingComponent c, View root, Object[] b) {
        super(c, root, b);
        ivTopBg = (ImageView) b[1];
        ivBottomBg = (ImageView) b[2];
        ivIcon = (ImageView) b[3];
        // These are plain TextView here, while ItemCloudStoragePlanTitleBinding casts the same ids
        // to LocalTextView; each binding follows its own layout.
        tvTitle = (TextView) b[4];
        tvDes = (TextView) b[5];
    }
}
