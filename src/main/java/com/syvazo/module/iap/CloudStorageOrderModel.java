/*
 * Binds one past cloud-storage order to an ItemCloudStorageOrderBinding row. convert picks the
 * price cell's look from order_type: a free-trial badge, a transferred badge, or the formatted
 * price. It also shows the service name and the order date. The fields are filled through the
 * setters, and order_type, days, service_type and date must be set before convert runs.
 */
package com.syvazo.module.iap;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.annotation.Keep;
import android.support.v4.content.ContextCompat;

import com.iget.m4app.R;

import com.syvazo.dinnet.databinding.ItemCloudStorageOrderBinding;

import adapter.BaseViewHolder;

import java.util.Date;

import adapter.AdapterItem;

import com.syvazo.util.DateFormatUtils;
import com.syvazo.util.DensityUtils;
import com.syvazo.util.StringUtils;

@Keep
public class CloudStorageOrderModel implements AdapterItem<ItemCloudStorageOrderBinding> {
    /**
     * Holds one of the PAY_TYPE_* values. The switch in convert unboxes it, so it must not be null
     * there.
     */
    private Integer order_type;
    private Long date;
    private Integer days;
    private String trans_currency;
    /**
     * A primitive, so it reads 0 until it is set. getPrice returns it boxed as a Double.
     */
    protected double price = 0;
    private Integer service_type;
    private String product_id;
    private String name;

    /**
     * Only FREE and TRANSFER have their own branch in convert, so NORMAL falls to the default
     * price display like any other value.
     */
    public static final int PAY_TYPE_NORMAL = 1;
    public static final int PAY_TYPE_FREE = 0;
    public static final int PAY_TYPE_TRANSFER = 2;

    public void convert(BaseViewHolder holder, ItemCloudStorageOrderBinding viewBinding) {
        Context context = viewBinding.getRoot().getContext();
        // "#plan" is replaced by the day count: days 30 gives the template with "30" in it.
        viewBinding.tvPlanName.setText(StringUtils.s(context.getString(R.string.iap_plan_name)).replace("#plan", String.valueOf(getDays())));
        switch (order_type) {
            case PAY_TYPE_FREE: {
                // The free-trial badge adds 4dp of horizontal and 2dp of vertical padding around
                // its text.
                viewBinding.tvPrice.setBackgroundResource(R.drawable.shape_bg_cloud_storage_order_free_trial);
                viewBinding.tvPrice.setLocalText(context.getString(R.string.iap_free_trial));
                viewBinding.tvPrice.setPadding(DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 2), DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 2));

                break;
            }
            case PAY_TYPE_TRANSFER: {

                // The transfer badge sets white text, on top of the same padding as the free-trial
                // badge.
                viewBinding.tvPrice.setBackgroundResource(R.drawable.shape_bg_cloud_storage_order_transfer);
                viewBinding.tvPrice.setLocalText(context.getString(R.string.iap_transfered));
                viewBinding.tvPrice.setPadding(DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 2), DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 2));
                viewBinding.tvPrice.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
                break;
            }
            default: {
                // The default branch shows currency and price with two decimals and no space
                // between them, such as "EUR12.00".
                viewBinding.tvPrice.setText(String.format("%s%.2f", getTrans_currency(), getPrice()));
                // Sets the padding to zero so a recycled row does not keep the badge padding from
                // an earlier free or transfer order.
                viewBinding.tvPrice.setPadding(0, 0, 0, 0);
                break;
            }
        }
        // A service_type of 0 shows the localized family-service label, and any other value shows
        // this order's own name. The value is unboxed, so null is not allowed.
        viewBinding.tvServiceName.setLocalText(getService_type() == 0 ? context.getString(R.string.family_service) : getName());
        // date is divided by 1,000,000 to get milliseconds for Date. A stored 5,000,000,000,000
        // becomes 5,000,000 ms, which is then formatted as yyyy-MM-dd.
        viewBinding.tvDate.setText(DateFormatUtils.formatDate(new Date(getDate() / 1000000), "yyyy-MM-dd"));
    }

    public void onDo(View view) {

    }

    public int getLayoutID() {
        return R.layout.item_cloud_storage_order;
    }

    public Long getDate() {
        return this.date;
    }

    public Integer getDays() {
        return this.days;
    }

    public String getName() {
        return this.name;
    }

    public Integer getOrder_type() {
        return this.order_type;
    }

    public Double getPrice() {
        return this.price;
    }

    public String getProduct_id() {
        return this.product_id;
    }

    public Integer getService_type() {
        return this.service_type;
    }

    public String getTrans_currency() {
        return this.trans_currency;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_type(Integer order_type) {
        this.order_type = order_type;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setService_type(Integer service_type) {
        this.service_type = service_type;
    }

    public void setTrans_currency(String trans_currency) {
        this.trans_currency = trans_currency;
    }
}
