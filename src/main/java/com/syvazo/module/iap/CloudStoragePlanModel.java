/*
 * Binds one purchasable cloud-storage plan to an ItemCloudStoragePlanBinding row. It shows the day
 * count, the price with its currency, an optional "save" badge and a selected or unselected
 * background. The fields are filled through the setters. The selected flag is flipped through
 * setSelected and is read again on the next convert.
 */
package com.syvazo.module.iap;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.iget.m4app.R;

import com.syvazo.dinnet.databinding.ItemCloudStoragePlanBinding;

import adapter.BaseViewHolder;

import adapter.AdapterItem;

import com.syvazo.util.StringUtils;

@Keep
public class CloudStoragePlanModel implements AdapterItem<ItemCloudStoragePlanBinding> {

    private Integer days;
    private Double price;
    private String trans_currency;
    /**
     * The saving in percent shown in the badge. Null or a value below 1 hides the badge.
     */
    private Integer save;
    /**
     * Starts false. Only convert reads it, so a change appears when the row is bound again.
     */
    private boolean selected = false;
    private String product_id;
    /**
     * Meant to hold one of the PRODUCT_TYPE_* constants below. convert does not read it.
     */
    private int product_type;

    /**
     * Family Plan
     */
    public static final int PRODUCT_TYPE_FAMILY = 0;

    /**
     * Single Camera Plan
     */
    public static final int PRODUCT_TYPE_SINGLE_CAMMERA = 1;

    /**
     * Single Video doorbell Plan
     */
    public static final int PRODUCT_TYPE_SINGLE_VIDEO_DOORBELL = 2;

    public CloudStoragePlanModel() {
    }

    @Override
    public void convert(BaseViewHolder holder, ItemCloudStoragePlanBinding viewBinding) {
        Context context = viewBinding.getRoot().getContext();
        viewBinding.tvPlanName.setText(StringUtils.s(context.getResources().getString(R.string.iap_plan_name))
                .replace("#plan", String.valueOf(getDays())));
        // Unlike the order row, there is a space between currency and amount: "USD" and 4.99 give
        // "USD 4.99".
        viewBinding.tvPrice.setText(String.format("%s %.2f", getTrans_currency(), getPrice()));

        // The null check comes first, so getSave() is unboxed for the comparison only when it is
        // non-null.
        if (getSave() == null || getSave() < 1) {
            viewBinding.tvSave.setVisibility(View.GONE);
        } else {
            viewBinding.tvSave.setVisibility(View.VISIBLE);
            viewBinding.tvSave.setText(StringUtils.s(context.getString(R.string.iap_save))
                    .replace("#discount", String.format("%d%%", getSave())));
        }
        // Both branches set the same title color, so selection only changes the background
        // drawable.
        if (selected) {
            viewBinding.layoutPlan.setBackgroundResource(R.drawable.shape_item_cloud_storage_plan_selected);
            viewBinding.tvPlanName.setTextColor(context.getResources().getColor(R.color.color_white_01));
        } else {
            viewBinding.layoutPlan.setBackgroundResource(R.drawable.shape_item_monthly_plan_unselect);
            viewBinding.tvPlanName.setTextColor(context.getResources().getColor(R.color.color_white_01));
        }
    }

    @Override
    public void onDo(View view) {

    }

    @Override
    public int getLayoutID() {
        return R.layout.item_cloud_storage_plan;
    }

    public Integer getDays() {
        return this.days;
    }

    public Double getPrice() {
        return this.price;
    }

    public String getProduct_id() {
        return this.product_id;
    }

    public int getProduct_type() {
        return this.product_type;
    }

    public Integer getSave() {
        return this.save;
    }

    public String getTrans_currency() {
        return this.trans_currency;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public void setSave(Integer save) {
        this.save = save;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTrans_currency(String trans_currency) {
        this.trans_currency = trans_currency;
    }

}
