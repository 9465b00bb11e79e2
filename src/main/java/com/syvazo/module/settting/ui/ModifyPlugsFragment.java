package com.syvazo.module.settting.ui;

import android.os.Bundle;

/**
 * Panel smart plug editor. It is the accessory editor (same modify_plugs_layout) opened from
 * plain flags: a scanned plug passes its code JSON as id, which is also handed over as data.
 */
public class ModifyPlugsFragment extends ModifyASKPlugsFragment {

    public static ModifyPlugsFragment newInstance(String name, String id, boolean isAdd, boolean isShowDelete,
                                                  boolean isOffical, boolean isShowwave) {
        Builder builder = new Builder().setName(name).setId(id).setData(id).setAdd(isAdd)
                .setShowDelete(isShowDelete).setOffical(isOffical).setShowwave(isShowwave);
        ModifyPlugsFragment fragment = new ModifyPlugsFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", builder);
        fragment.setArguments(args);
        return fragment;
    }
}
