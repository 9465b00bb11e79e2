/*
 * Binds a supplemental-pack plan item to an ItemAdditionPackBinding row. convert fills the pack
 * name, an optional discount badge, the current price and a struck-through original price. Only
 * when the item is selected does it also show a detail line and an alert whose remaining count is
 * highlighted. Discount, prices, currency, plan name, selected and remainder all come from the
 * PlanModel base class, and this class adds no state of its own.
 */
package com.syvazo.module.iap;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Keep;
import android.support.v4.content.ContextCompat;

import com.iget.m4app.R;

import com.syvazo.dinnet.databinding.ItemAdditionPackBinding;

import adapter.BaseViewHolder;

import com.syvazo.util.DensityUtils;
import com.syvazo.util.StringUtils;

@Deprecated
@Keep
public class AdditionPackModel extends PlanModel<ItemAdditionPackBinding> {

    @Override
    public void onDo(View view) {

    }

    @Override
    public void convert(BaseViewHolder holder, ItemAdditionPackBinding viewBinding) {
        Context context = viewBinding.getRoot().getContext();
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's existing flags, such as antialiasing,
        // and only adds the strike-through. Running it again on a reused row has no further
        // effect.
        viewBinding.tvOriginalPrice.getPaint().setFlags(viewBinding.tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewBinding.tvOriginalPriceLabel.getPaint().setFlags(viewBinding.tvOriginalPriceLabel.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        viewBinding.tvPackName.setLocalText(context.getString(R.string.ipc_subscription_supplemental_pack));
        // A discount of 0 or less hides the badge. A discount of 15 replaces "#discount" with
        // "15%", because %% in the format prints a literal percent sign.
        if (getDiscount() >= 1) {
            viewBinding.tvDiscount.setVisibility(View.VISIBLE);
            viewBinding.tvDiscount.setText(StringUtils.s(context.getString(R.string.ipc_subscription_discount))
                    .replace("#discount", String.format("%d%%", getDiscount())));
        } else {
            viewBinding.tvDiscount.setVisibility(View.GONE);
        }
        // The currency string comes before the amount with no space, and the amount is rounded to
        // two decimals: "$" and 9.5 give "$9.50".
        viewBinding.tvPrice.setText(String.format("%s%.2f", getTrans_currency(), getPrice()));
        viewBinding.tvOriginalPrice.setText(String.format("%s%.2f", getTrans_currency(), getOriginal_price()));

        // Only the selected row gets the detail text and the alert. An unselected row keeps
        // whatever those views already show.
        if (this.selected) {
            viewBinding.viewSelected.setVisibility(View.VISIBLE);
            viewBinding.layoutPlan.setBackgroundResource(R.drawable.shape_item_monthly_plan_selected);

            viewBinding.tvPackDetail.setLocalText(StringUtils.s(context.getString(R.string.ipc_subscription_pack_detail))
                    .replace("#plan", getPlanName()));

            // remainder is inherited. Its decimal text is searched for below, so the same string
            // must go into both the template and the search.
            String amountStr = String.valueOf(remainder);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ipc_subscription_current_plan_remain_count_text));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white));
            SpannableString spannableString = new SpannableString(StringUtils.s(context.getString(R.string.ipc_subscription_pack_alert))
                    .replace("#amount", amountStr));

            // indexOf finds the first occurrence of the digits. With remainder 3 and an alert
            // reading "3 left", the span covers 0..1.
            int start = spannableString.toString().indexOf(amountStr);
            int end = start + amountStr.length();
            spannableString.setSpan(colorSpan1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 16)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The text after the number, up to the end, is drawn white, while the number itself
            // keeps the highlight color at 16sp.
            spannableString.setSpan(colorSpan2, end, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewBinding.tvPackAlert.setText(spannableString);

        } else {
            viewBinding.viewSelected.setVisibility(View.GONE);
            viewBinding.layoutPlan.setBackgroundResource(R.drawable.shape_item_monthly_plan_unselect);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_addition_pack;
    }
}
