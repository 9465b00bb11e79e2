/*
 * Binds one monthly subscription plan into an item_monthly_plan row. convert reads the price,
 * discount, vip level and remaining count inherited from PlanModel and writes them into the
 * binding. The detail group and highlighted background appear only while the inherited selected
 * flag is set, and the recommendation text comes from the vip level through getRecommandDes.
 */
package com.syvazo.module.iap;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.iget.m4app.R;

import com.syvazo.dinnet.databinding.ItemMonthlyPlanBinding;

import adapter.BaseViewHolder;

import com.syvazo.util.DensityUtils;
import com.syvazo.util.StringUtils;

@Deprecated
@Keep
public class MonthlyPlanModel extends PlanModel<ItemMonthlyPlanBinding> {


    /**
     * Vip levels understood by getRecommandDes; each level picks its own recommendation string.
     */
    public static final int PLAN_V1 = 1;
    public static final int PLAN_V2 = 2;
    public static final int PLAN_V3 = 3;
    public static final int PLAN_V4 = 4;


    @Override
    public void convert(BaseViewHolder holder, ItemMonthlyPlanBinding binding) {
        Context context = binding.getRoot().getContext();
        // ORs the strike-through bit into the paint while keeping its other flags, so the original
        // price and its unit render crossed out.
        binding.originalPriceText.getPaint().setFlags(binding.originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        binding.originalPriceUnitText.getPaint().setFlags(binding.originalPriceUnitText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        binding.planNameText.setText(getPlanName());

        // The Integer discount is unboxed here, so a plan must have one. Any value from 1 up shows
        // the badge: for example, 20 becomes "20%" and replaces "#discount" in the template.
        if (getDiscount() >= 1) {
            binding.discountText.setVisibility(View.VISIBLE);
            binding.discountText.setText(StringUtils.s(context.getString(R.string.ipc_subscription_discount)).replace("#discount", String.format("%d%%", getDiscount())));
        } else {
            binding.discountText.setVisibility(View.GONE);
        }
        // The currency string is prefixed to the price rounded to two decimals. For example, "USD"
        // and 9.9 give "USD9.90".
        binding.priceText.setText(String.format("%s%.2f", getTrans_currency(), getPrice()));
        binding.priceUnitText.setText(String.format("/%s", StringUtils.s(context.getString(R.string.ipc_subscription_month))));
        binding.originalPriceText.setText(String.format("%s%.2f", getTrans_currency(), getOriginal_price()));
        binding.originalPriceUnitText.setText(String.format("/%s", StringUtils.s(context.getString(R.string.ipc_subscription_month))));

        if (selected) {
            binding.selectedGroup.setVisibility(View.VISIBLE);
            binding.planContainer.setBackgroundResource(R.drawable.shape_item_monthly_plan_selected);
            binding.recommendDesText.setLocalText(context.getString(getRecommandDes(getVip())));
            // String.valueOf on the Integer gives "null" when remainder is unset, and that text is
            // what gets highlighted.
            String totals = String.valueOf(remainder);
            ForegroundColorSpan span1 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ipc_subscription_current_plan_remain_count_text));
            ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white));
            SpannableString spannableString = new SpannableString(StringUtils.s(context.getString(R.string.ipc_subscription_plan_detail)).replace("#totals", totals));
            // The span range comes from searching the filled text for the count, so it covers the
            // count's first occurrence. For example, with remainder 3 and a template "#totals
            // left", start is 0 and end is 1: the "3" gets the accent colour at 16sp and " left"
            // turns white.
            int start = spannableString.toString().indexOf(totals);
            int end = start + totals.length();
            spannableString.setSpan(span1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 16)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(span2, end, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.planDetailText.setText(spannableString);
        } else {
            // Both branches set visibility and background, so a row bound earlier in the other
            // state is fully reset.
            binding.selectedGroup.setVisibility(View.GONE);
            binding.planContainer.setBackgroundResource(R.drawable.shape_item_monthly_plan_unselect);
        }

    }

    private @StringRes
    int getRecommandDes(int vip) {
        // Any level outside 1 to 4 falls back to the first description. The Integer vip is unboxed
        // when passed in.
        if (vip == PLAN_V1) {
            return R.string.ipc_subscription_monthly_plan_des_v1;
        } else if (vip == PLAN_V2) {
            return R.string.ipc_subscription_monthly_plan_des_v2;
        } else if (vip == PLAN_V3) {
            return R.string.ipc_subscription_monthly_plan_des_v3;
        } else if (vip == PLAN_V4) {
            return R.string.ipc_subscription_monthly_plan_des_v4;
        } else {
            return R.string.ipc_subscription_monthly_plan_des_v1;
        }
    }


    @Override
    public void onDo(View view) {

    }

    @Override
    public int getLayoutID() {
        return R.layout.item_monthly_plan;
    }
}
