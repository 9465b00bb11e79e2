/*
 * Base data holder for subscription plan rows in an adapter list, generic over the row's
 * data-binding type. It carries product, price, discount, vip level and remaining count, plus a
 * selected flag that subclasses read while binding. Its own convert only logs, onDo does nothing
 * and getLayoutID returns 0, so a subclass such as MonthlyPlanModel must supply the real layout
 * and binding.
 */
package com.syvazo.module.iap;

import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;
import android.databinding.ViewDataBinding;

import adapter.BaseViewHolder;

import adapter.AdapterItem;

@Deprecated
@Keep
public class PlanModel<V extends ViewDataBinding> implements AdapterItem<V> {

    protected String TAG = "subscription";
    protected String product_id;
    protected String key;
    protected String title;
    protected String des;
    protected String trans_currency;
    /**
     * Boxed numbers stay null when not supplied. Subclasses that format or compare them unbox
     * them, so those values must be set.
     */
    protected Float price;
    protected Float original_price;
    protected Integer remainder;
    protected Integer vip;
    protected Integer discount;
    /**
     * Starts unselected. setSelected changes only this flag, so the row shows the new state only
     * once it is bound again.
     */
    protected boolean selected = false;


    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTrans_currency() {
        return trans_currency;
    }

    public void setTrans_currency(String trans_currency) {
        this.trans_currency = trans_currency;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(Float original_price) {
        this.original_price = original_price;
    }

    public Integer getRemainder() {
        return remainder;
    }

    public void setRemainder(Integer remainder) {
        this.remainder = remainder;
    }

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public Integer getDiscount() {
        return discount;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void convert(BaseViewHolder holder, V binding) {
        Log.d(TAG, "convert: ");
    }

    @Override
    public void onDo(View view) {

    }

    public String getPlanName() {
        // Builds the label from the vip level: for example, vip 2 gives "V2", while a null level
        // prints as "Vnull".
        return String.format("%s%d", "V", getVip());
    }

    @Override
    public int getLayoutID() {
        return 0;
    }
}
