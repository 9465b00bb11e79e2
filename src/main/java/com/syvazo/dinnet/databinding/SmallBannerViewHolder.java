/*
 * Binds the banner's title and background views to final fields once, through IapBinding.map and
 * IDS.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import com.syvazo.dinnet.R;
import com.syvazo.ui.LocalTextView;

/** item_small_banner: a small banner (title on a tinted background); the files name this binding SmallBannerViewHolder. */
public class SmallBannerViewHolder extends IapBinding {
    /**
     * title_view goes to b[1] and background_view to b[2], making three slots with the root.
     */
    private static final SparseIntArray IDS = ids(R.id.title_view, R.id.background_view);
    public final LocalTextView titleView;
    public final View backgroundView;

    public SmallBannerViewHolder(DataBindingComponent c, View root) {
        this(c, root, map(c, root, IDS));
    }

    private SmallBannerViewHolder(DataBindingComponent c, View root, Object[] b) {
        super(c, root, b);
        // IapBinderMapper returns this class for item_small_banner from its default case.
        titleView = (LocalTextView) b[1];
        backgroundView = (View) b[2];
    }
}
