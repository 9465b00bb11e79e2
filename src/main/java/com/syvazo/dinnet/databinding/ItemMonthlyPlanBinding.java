/*
 * Binds the ten views of a monthly plan row to final fields once, with no variables to bind later.
 * The public constructor maps the views by IDS through IapBinding.map. The private constructor
 * casts each slot after IapBinding has set up the root.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import com.syvazo.dinnet.R;
import com.syvazo.ui.LocalTextView;

/** item_monthly_plan: one monthly plan (name, prices, discount, details when selected). */
public class ItemMonthlyPlanBinding extends IapBinding {
    /**
     * Ten ids fill slots 1 to 10: plan_container is b[1], price_unit_text b[5] and
     * plan_detail_text b[10]. The array holds 11 entries, with the root at b[0].
     */
    private static final SparseIntArray IDS = ids(R.id.plan_container, R.id.plan_name_text, R.id.discount_text, R.id.price_text, R.id.price_unit_text, R.id.original_price_text, R.id.original_price_unit_text, R.id.selected_group, R.id.recommend_des_text, R.id.plan_detail_text);
    public final View planContainer;
    public final TextView planNameText;
    public final TextView discountText;
    public final TextView priceText;
    public final TextView priceUnitText;
    public final TextView originalPriceText;
    public final TextView originalPriceUnitText;
    public final View selectedGroup;
    public final LocalTextView recommendDesText;
    public final TextView planDetailText;

    public ItemMonthlyPlanBinding(DataBindingComponent c, View root) {
        this(c, root, map(c, root, IDS));
    }

    private ItemMonthlyPlanBinding(DataBindingComponent c, View root, Object[] b) {
        super(c, root, b);
        planContainer = (View) b[1];
        planNameText = (TextView) b[2];
        discountText = (TextView) b[3];
        priceText = (TextView) b[4];
        priceUnitText = (TextView) b[5];
        originalPriceText = (TextView) b[6];
        originalPriceUnitText = (TextView) b[7];
        selectedGroup = (View) b[8];
        // recommend_des_text is the one LocalTextView; the other texts are cast as TextView.
        recommendDesText = (LocalTextView) b[9];
        planDetailText = (TextView) b[10];
    }
}
