/*
 * Binds one gift card to an ItemGiftCardBinding row by passing its text, color and image strings
 * to a giftCardView. Gson or the setters fill the fields. convert only forwards them and decides
 * whether the top background is an image URL or a color string.
 */
package com.syvazo.module.iap;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.iget.m4app.R;

import com.syvazo.dinnet.databinding.ItemGiftCardBinding;

import adapter.BaseViewHolder;

import adapter.AdapterItem;

@Keep
public class GiftCardModel implements AdapterItem<ItemGiftCardBinding> {
    /**
     * The color and image values are kept as strings and handed to giftCardView unchanged. This
     * class does no parsing of its own.
     */
    private String bg_clr;
    private String bg_img;
    private String footer_clr;
    private String footer_txt;
    private String icon_url;
    private String title_clr;
    private String title_txt;

    public void convert(BaseViewHolder holder, ItemGiftCardBinding viewBinding) {
        // Each setter gets the raw string, which may be null if the field was never filled.
        viewBinding.giftCardView.setTitle(getTitle_txt());
        viewBinding.giftCardView.setTitleTextColor(getTitle_clr());
        viewBinding.giftCardView.setDes(getFooter_txt());
        viewBinding.giftCardView.setDesTextColor(getFooter_clr());
        viewBinding.giftCardView.setIcon(getIcon_url());

        // A background image URL wins over the plain background color
        if (!TextUtils.isEmpty(getBg_img()) && getBg_img().startsWith("http")) {
            viewBinding.giftCardView.setTopBg(getBg_img());
        } else {
            // In this branch bg_clr is passed as is, even when it is null or empty.
            viewBinding.giftCardView.setTopBg(getBg_clr());
        }
    }

    public void onDo(View view) {

    }

    public int getLayoutID() {
        return R.layout.item_gift_card;
    }

    public String getBg_clr() {
        return this.bg_clr;
    }

    public String getBg_img() {
        return this.bg_img;
    }

    public String getFooter_clr() {
        return this.footer_clr;
    }

    public String getFooter_txt() {
        return this.footer_txt;
    }

    public String getIcon_url() {
        return this.icon_url;
    }

    public String getTitle_clr() {
        return this.title_clr;
    }

    public String getTitle_txt() {
        return this.title_txt;
    }

    public void setBg_clr(String bg_clr) {
        this.bg_clr = bg_clr;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public void setFooter_clr(String footer_clr) {
        this.footer_clr = footer_clr;
    }

    public void setFooter_txt(String footer_txt) {
        this.footer_txt = footer_txt;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setTitle_clr(String title_clr) {
        this.title_clr = title_clr;
    }

    public void setTitle_txt(String title_txt) {
        this.title_txt = title_txt;
    }
}
