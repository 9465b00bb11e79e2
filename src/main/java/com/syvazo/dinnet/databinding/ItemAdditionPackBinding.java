/*
 * Binds the nine views of the supplemental-pack row to final fields once. It has no variables, so
 * IapBinding's bind pass only clears its flag. The private constructor casts the slot array from
 * IapBinding.map field by field.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import com.syvazo.dinnet.R;
import com.syvazo.ui.LocalTextView;

/** item_addition_pack: the supplemental pack (name, prices, discount, details when selected). */
public class ItemAdditionPackBinding extends IapBinding {
    /**
     * Slot is position + 1: layout_plan lands in b[1] and tv_pack_alert in b[9], so the array has
     * 10 entries.
     */
    private static final SparseIntArray IDS = ids(R.id.layout_plan, R.id.tv_pack_name, R.id.tv_discount, R.id.tv_price, R.id.tv_original_price, R.id.tv_original_price_label, R.id.view_selected, R.id.tv_pack_detail, R.id.tv_pack_alert);
    public final View layoutPlan;
    public final LocalTextView tvPackName;
    public final TextView tvDiscount;
    public final TextView tvPrice;
    public final TextView tvOriginalPrice;
    public final TextView tvOriginalPriceLabel;
    public final View viewSelected;
    public final LocalTextView tvPackDetail;
    public final TextView tvPackAlert;

    public ItemAdditionPackBinding(DataBindingComponent c, View root) {
        this(c, root, map(c, root, IDS));
    }

    private ItemAdditionPackBinding(DataBindingComponent c, View root, Object[] b) {
        super(c, root, b);
        layoutPlan = (View) b[1];
        // LocalTextView and TextView slots are cast separately. A view whose class in the layout
        // differs fails here with ClassCastException.
        tvPackName = (LocalTextView) b[2];
        tvDiscount = (TextView) b[3];
        tvPrice = (TextView) b[4];
        tvOriginalPrice = (TextView) b[5];
        tvOriginalPriceLabel = (TextView) b[6];
        viewSelected = (View) b[7];
        tvPackDetail = (LocalTextView) b[8];
        tvPackAlert = (TextView) b[9];
    }
}
