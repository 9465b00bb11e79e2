package com.syvazo.module.settting.ui.item;

import android.support.v4.app.Fragment;
import android.view.View;

import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.OtherPluginListFragment;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.StringUtils;

/**
 * The panel's security accessories (door and window sensors, motion detectors...), with the cached
 * count that DeviceSettingFragment keeps current; a tap opens their list.
 */
public class DeviceManagementItem extends ClickItem {

    public DeviceManagementItem(Fragment fragment) {
        super(fragment, StringUtils.localize(fragment.getResources().getString(R.string.device_management_accessories))
                + " (" + CommonDataUtil.getInstance().getMultiDataEntryResultBean().getSecurity_accessories() + ")", -1, -1);
    }

    @Override
    public void onDo(View view) {
        ((MainActivity) fragment.getActivity()).addCommonFragment(OtherPluginListFragment.newInstance(
                fragment.getResources().getString(R.string.device_management_accessories)));
    }
}
