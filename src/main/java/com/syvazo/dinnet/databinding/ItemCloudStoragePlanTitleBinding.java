/*
 * Binds a plan group's title and description views to final fields once. With no variables,
 * nothing changes after construction.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import com.syvazo.dinnet.R;
import com.syvazo.ui.LocalTextView;

/** item_cloud_storage_plan_title: a title and description above a group of plans. */
public class ItemCloudStoragePlanTitleBinding extends IapBinding {
    /**
     * tv_title takes slot 1 and tv_des slot 2, giving a three-slot array with the root at b[0].
     */
    private static final SparseIntArray IDS = ids(R.id.tv_title, R.id.tv_des);
    public final LocalTextView tvTitle;
    public final LocalTextView tvDes;

    public ItemCloudStoragePlanTitleBinding(DataBindingComponent c, View root) {
        this(c, root, map(c, root, IDS));
    }

    private ItemCloudStoragePlanTitleBinding(DataBindingComponent c, View root, Object[] b) {
        super(c, root, b);
        tvTitle = (LocalTextView) b[1];
        tvDes = (LocalTextView) b[2];
    }
}
