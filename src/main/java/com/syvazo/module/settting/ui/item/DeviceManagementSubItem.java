/*
 * Builds a ClickItem row whose label is fixed when the item is constructed, so the camera count
 * stays as read until the row is built again; a tap needs the fragment's activity to be a
 * MainActivity.
 */
package com.syvazo.module.settting.ui.item;

import android.support.v4.app.Fragment;
import android.view.View;

import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.IPCListCombinationFragment;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.StringUtils;

/** The panel's cameras, with their cached count; a tap opens the camera list. */
public class DeviceManagementSubItem extends ClickItem {

    /**
     * The label is a localised title plus the cached count in parentheses, e.g. a count of 3 gives
     * "<title> (3)"; the two -1 arguments are passed to ClickItem as they stand.
     */
    public DeviceManagementSubItem(Fragment fragment) {
        super(fragment, StringUtils.localize(fragment.getResources().getString(R.string.ipc_camera))
                + " (" + CommonDataUtil.getInstance().getMultiDataEntryResultBean().getIpc_camera() + ")", -1, -1);
    }

    /**
     * getActivity() must be a non-null MainActivity here, so a tap only works while the fragment
     * is attached to that activity; any other host throws ClassCastException.
     */
    @Override
    public void onDo(View view) {
        ((MainActivity) fragment.getActivity()).addCommonFragment(IPCListCombinationFragment.newInstance());
    }
}
