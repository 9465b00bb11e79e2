/*
 * Binds one ServiceCardBean into an item_service_card row. convert picks one of two view groups: a
 * single-device service covered by the family service shows the family usage status, and every
 * other row shows its own date, date colour and, when expired, a renew view. setUsingFamilyService
 * and setShowMore must be called before binding, because convert and getTittleTextColor read those
 * flags.
 */
package com.syvazo.module.iap;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import android.support.v4.content.ContextCompat;

import com.iget.m4app.R;

import com.syvazo.dinnet.databinding.ItemServiceCardBinding;

import adapter.BaseViewHolder;

import adapter.AdapterItem;

import com.syvazo.util.StringUtils;

@Keep
public class ServiceCardItemModel extends ServiceCardBean implements AdapterItem<ItemServiceCardBinding> {

    /**
     * Both flags start false, so an unconfigured card binds as its own service with the more
     * layout hidden.
     */
    private boolean showMore = false;
    private boolean usingFamilyService = false;

    @Override
    public int getLayoutID() {
        return R.layout.item_service_card;
    }

    @Override
    public void onDo(View view) {
        // Hides the clicked view itself when it has the ll_more id; other clicks are ignored.
        if (view.getId() == R.id.ll_more) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Each group helper sets every view in its group both ways, so a row bound earlier in the
     * other state is fully reset.
     */
    private void setGroupNormalVisible(ItemServiceCardBinding binding, boolean isShow) {
        if (isShow) {
            binding.normalFirstView.setVisibility(View.VISIBLE);
            binding.renewView.setVisibility(View.VISIBLE);
            binding.dateView.setVisibility(View.VISIBLE);
        } else {
            binding.normalFirstView.setVisibility(View.GONE);
            binding.renewView.setVisibility(View.GONE);
            binding.dateView.setVisibility(View.GONE);
        }
    }

    private void setGroupUseFamilyVisible(ItemServiceCardBinding binding, boolean isShow) {
        if (isShow) {
            binding.familyUseView.setVisibility(View.VISIBLE);
            binding.familyStatusView.setVisibility(View.VISIBLE);
        } else {
            binding.familyUseView.setVisibility(View.GONE);
            binding.familyStatusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void convert(BaseViewHolder holder, ItemServiceCardBinding binding) {
        Context context = binding.getRoot().getContext();
        binding.moreLayout.setVisibility(showMore ? View.VISIBLE : View.GONE);
        binding.titleView.setTextColor(getTittleTextColor(context));
        binding.titleView.setVisibility(View.VISIBLE);
        binding.titleView.setLocalText(isFamilyService() ? context.getString(R.string.family_service) : getName());

        if (usingFamilyService && !isFamilyService()) {//使用家庭服务
            setGroupNormalVisible(binding, false);
            setGroupUseFamilyVisible(binding, true);

            // An expired service gets an empty status. Otherwise "#lenthOfService" in the pending
            // template is replaced by the remaining days, for example 30.
            String centerText = this.isExpired() ? "" : StringUtils.s(context.getString(R.string.iap_service_pending)).replace("#lenthOfService", String.valueOf(getServiceLenth()));
            binding.familyStatusView.setText(centerText);
        } else {//未使用家庭服务或本身是家庭服务
            setGroupNormalVisible(binding, true);
            setGroupUseFamilyVisible(binding, false);
            binding.dateView.setText(getServiceDateText(context));
            binding.dateView.setTextColor(getServiceDateTextColor(context));
            // This runs after setGroupNormalVisible made renewView visible, and narrows it back to
            // expired services only. Moving it above that call would always show renew.
            binding.renewView.setVisibility(this.isExpired() ? View.VISIBLE : View.GONE);
        }

    }


    public void setUsingFamilyService(boolean usingFamilyService) {
        this.usingFamilyService = usingFamilyService;
    }

    /**
     * 获取过期字符
     */
    public String getServiceDateText(Context context) {
        // Trial is checked before expired and pending; any other status, including normal, falls
        // through to the expiration-date text.
        if (isFrial()) {
            return StringUtils.s(context.getString(R.string.free_trial_until)) + " " + getFormatExpiredDate();
        } else if (isExpired()) {
            return StringUtils.s(context.getString(R.string.expired));
        } else if (isPending()) {
            return StringUtils.s(context.getString(R.string.iap_service_pending)).replace("#lenthOfService", String.valueOf(getServiceLenth()));
        } else {
            return StringUtils.s(context.getString(R.string.iap_expiration_date)) + " " + getFormatExpiredDate();
        }
    }

    public int getServiceDateTextColor(Context context) {
        if (isExpired()) {//过期标红
            return ContextCompat.getColor(context, R.color.color_tip_01);
        } else if (isNormal() || isFrial()) {
            // Within 15 days the date turns to the tip colour: 15 remaining days is highlighted,
            // 16 is not.
            if (getServiceLenth() <= 15) {
                return ContextCompat.getColor(context, R.color.color_tip_01);
            } else
                return ContextCompat.getColor(context, R.color.color_white_02);
        } else {
            return ContextCompat.getColor(context, R.color.color_white_02);
        }
    }

    public int getTittleTextColor(Context context) {
        // The dimmer colour is used only when this card is a single-device service covered by the
        // family service.
        if (!usingFamilyService) {//没使用家庭服务
            return ContextCompat.getColor(context, R.color.color_white_01);
        } else if (isFamilyService()) {//家庭服务
            return ContextCompat.getColor(context, R.color.color_white_01);
        } else {//使用家庭服务的 单IPC服务/单设备服务
            return ContextCompat.getColor(context, R.color.color_white_03);
        }
    }


    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}
