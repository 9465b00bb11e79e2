/*
 * Binds the four views of an order row to final fields once. There are no variables, so later bind
 * passes only clear IapBinding's flag.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import com.syvazo.dinnet.R;
import com.syvazo.ui.LocalTextView;

/** item_cloud_storage_order: one order (plan, price or free/transfer mark, service, date). */
public class ItemCloudStorageOrderBinding extends IapBinding {
    /**
     * tv_plan_name takes slot 1 through to tv_date at slot 4, and the casts below read in the same
     * order.
     */
    private static final SparseIntArray IDS = ids(R.id.tv_plan_name, R.id.tv_price, R.id.tv_service_name, R.id.tv_date);
    public final TextView tvPlanName;
    public final LocalTextView tvPrice;
    public final LocalTextView tvServiceName;
    public final TextView tvDate;

    public ItemCloudStorageOrderBinding(DataBindingComponent c, View root) {
        this(c, root, map(c, root, IDS));
    }

    private ItemCloudStorageOrderBinding(DataBindingComponent c, View root, Object[] b) {
        super(c, root, b);
        tvPlanName = (TextView) b[1];
        tvPrice = (LocalTextView) b[2];
        tvServiceName = (LocalTextView) b[3];
        tvDate = (TextView) b[4];
    }
}
