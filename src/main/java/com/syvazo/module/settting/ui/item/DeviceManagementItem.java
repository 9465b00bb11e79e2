package com.syvazo.module.settting.ui.item;

import android.support.v4.app.Fragment;
import android.view.View;

import com.iget.m4app.R;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.OtherPluginListFragment;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.StringUtils;

/**
 * The panel's accessories (sensors, keypads, sirens, relays...), with the cached counts that
 * DeviceSettingFragment keeps current; a tap opens their list.
 */
public class DeviceManagementItem extends ClickItem {

    public DeviceManagementItem(Fragment fragment) {
        super(fragment, StringUtils.localize(fragment.getResources().getString(R.string.device_management_accessories))
                + " (" + count(CommonDataUtil.getInstance().getMultiDataEntryResultBean()) + ")", -1, -1);
    }

    /** Every accessory the list shows: all but the smart plugs and cameras. */
    private static int count(MultiDataEntry.ResultBean r) {
        return r.getSecurity_accessories() + r.getRc_keypad() + r.getWireless_siren() + r.getDoorwin() + r.getRelay();
    }

    @Override
    public void onDo(View view) {
        ((MainActivity) fragment.getActivity()).addCommonFragment(OtherPluginListFragment.newInstance(
                fragment.getResources().getString(R.string.device_management_accessories)));
    }
}
