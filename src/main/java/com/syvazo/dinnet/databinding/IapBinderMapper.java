/*
 * Resolves the plan-screen layouts to their view bindings. getDataBinder turns a layout id and an
 * inflated root into a binding, and getLayoutId turns a root tag back into a layout id. The only
 * link between LAYOUTS, TAGS and the switch is that position i in each refers to the same layout.
 * Both lookups scan linearly. Multi-root layouts and variable names get null.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.syvazo.dinnet.R;

/**
 * Maps the plan screens' layouts (root tag "layout/NAME_0") to their bindings, beside the app's
 * module mapper.
 */
public class IapBinderMapper extends DataBinderMapper {
    /**
     * Eleven entries, parallel to TAGS. A layout added here also needs its name in TAGS and a case
     * in the switch at the same index.
     */
    private static final int[] LAYOUTS = {R.layout.activity_iap_root, R.layout.scanner_layout_new,
            R.layout.item_service_card, R.layout.item_cloud_storage_plan, R.layout.item_cloud_storage_plan_title,
            R.layout.item_cloud_storage_order, R.layout.item_gift_card, R.layout.layout_gift_view,
            R.layout.item_monthly_plan, R.layout.item_addition_pack, R.layout.item_small_banner};
    private static final String[] TAGS = {"activity_iap_root", "scanner_layout_new", "item_service_card",
            "item_cloud_storage_plan", "item_cloud_storage_plan_title", "item_cloud_storage_order", "item_gift_card",
            "layout_gift_view", "item_monthly_plan", "item_addition_pack", "item_small_banner"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent c, View view, int layoutId) {
        int i = indexOf(layoutId);
        // -1 means the id is none of these eleven layouts, so null is returned without reading the
        // view.
        if (i < 0) {
            return null;
        }
        // For item_gift_card (index 6) the root must carry "layout/item_gift_card_0". A null or
        // other tag throws, so a root inflated from a different layout is rejected here.
        if (!("layout/" + TAGS[i] + "_0").equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for " + TAGS[i] + " is invalid. Received: " + view.getTag());
        }
        switch (i) {
            case 0:
                return new ActivityIapRootBinding(c, view);
            case 1:
                return new ScannerLayoutBinding(c, view);
            case 2:
                return new ItemServiceCardBinding(c, view);
            case 3:
                return new ItemCloudStoragePlanBinding(c, view);
            case 4:
                return new ItemCloudStoragePlanTitleBinding(c, view);
            case 5:
                return new ItemCloudStorageOrderBinding(c, view);
            case 6:
                return new ItemGiftCardBinding(c, view);
            case 7:
                return new LayoutGiftViewBinding(c, view);
            case 8:
                return new ItemMonthlyPlanBinding(c, view);
            case 9:
                return new ItemAdditionPackBinding(c, view);
            // Only index 10, item_small_banner, reaches here, since indexOf never returns more
            // than 10.
            default:
                return new SmallBannerViewHolder(c, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent c, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < TAGS.length; i++) {
            if (("layout/" + TAGS[i] + "_0").equals(tag)) {
                return LAYOUTS[i];
            }
        }
        // Returns 0 when no "layout/NAME_0" tag matches.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    private static int indexOf(int layoutId) {
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (LAYOUTS[i] == layoutId) {
                return i;
            }
        }
        return -1;
    }
}
