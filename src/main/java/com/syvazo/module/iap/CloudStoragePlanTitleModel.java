/*
 * Binds a header row for the cloud-storage plan list. The header shows a title and a description,
 * both taken from string resource IDs given to the constructor.
 */
package com.syvazo.module.iap;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.iget.m4app.R;

import com.syvazo.dinnet.databinding.ItemCloudStoragePlanTitleBinding;

import adapter.BaseViewHolder;

import adapter.AdapterItem;

@Keep
public class CloudStoragePlanTitleModel implements AdapterItem<ItemCloudStoragePlanTitleBinding> {

    /**
     * Both fields are string resource IDs, resolved against the row's Context each time convert
     * runs.
     */
    private int titleRes;
    private int desRes;

    public CloudStoragePlanTitleModel(int titleRes, int desRes) {
        this.titleRes = titleRes;
        this.desRes = desRes;
    }

    @Override
    public void convert(BaseViewHolder holder, ItemCloudStoragePlanTitleBinding viewBinding) {
        Context context = viewBinding.getRoot().getContext();
        viewBinding.tvTitle.setLocalText(context.getString(titleRes));
        viewBinding.tvDes.setLocalText(context.getString(desRes));
    }

    @Override
    public void onDo(View view) {
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_cloud_storage_plan_title;
    }
}
