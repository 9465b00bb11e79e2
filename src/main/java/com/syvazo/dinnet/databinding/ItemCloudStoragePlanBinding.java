/*
 * Binds a plan row's container and three texts to final fields at construction, with nothing to
 * rebind afterwards.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.syvazo.dinnet.R;

/** item_cloud_storage_plan: one plan row (days, price, saving badge). */
public class ItemCloudStoragePlanBinding extends IapBinding {
    /**
     * layout_plan is b[1], tv_plan_name b[2], tv_price b[3] and tv_save b[4], with the root at
     * b[0]. Keep these in step with the casts.
     */
    private static final SparseIntArray IDS = ids(R.id.layout_plan, R.id.tv_plan_name, R.id.tv_price, R.id.tv_save);
    public final View layoutPlan;
    public final TextView tvPlanName;
    public final TextView tvPrice;
    public final TextView tvSave;

    public ItemCloudStoragePlanBinding(DataBindingComponent c, View root) {
        this(c, root, map(c, root, IDS));
    }

    private ItemCloudStoragePlanBinding(DataBindingComponent c, View root, Object[] b) {
        super(c, root, b);
        layoutPlan = (View) b[1];
        tvPlanName = (TextView) b[2];
        tvPrice = (TextView) b[3];
        tvSave = (TextView) b[4];
    }
}
