/*
 * Builds the ordered rows of the smart plug block: a full-width divider, the title, another
 * full-width divider, then three tap rows separated by indented dividers. Each tap row pushes its
 * own list fragment through the hosting MainActivity, so the fragment must be attached to that
 * activity when a row is tapped. Only the first tap row shows a count, read from the cached
 * multi-data result when the list is built.
 */
package com.syvazo.module.settting.ui.item;

import android.support.v4.app.Fragment;
import android.view.View;

import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.SmartPlugsListFragment;
import com.syvazo.module.settting.ui.TuyaLightListagment;
import com.syvazo.module.settting.ui.TuyaSmartPlugsListFragment;
import com.syvazo.ui.listmodel.BaseModel;
import com.syvazo.util.CommonDataUtil;

import java.util.ArrayList;
import java.util.List;

/** The smart plug block of the device settings: the panel's own plugs, then the Tuya plugs and bulbs. */
public class PlugListBuilder {

    /**
     * Returns a new list of eight rows on each call, in the order they are added; nothing is
     * cached between calls.
     */
    public static List<BaseModel> getPlugs(final Fragment fragment) {
        List<BaseModel> items = new ArrayList<>();
        items.add(new DividerItem(fragment, false));
        items.add(new TitleItem(fragment.getContext(), fragment.getResources().getString(R.string.smart_plugs)));
        items.add(new DividerItem(fragment, false));
        // The count is read once here, so 2 cached plugs give the label "<name> (2)" until the
        // list is built again; the two Tuya rows carry no count.
        items.add(new ClickItem(fragment, fragment.getResources().getString(R.string.offical_smart_plugin)
                + " (" + CommonDataUtil.getInstance().getMultiDataEntryResultBean().getSmart_plug() + ")", -1, -1) {
            @Override
            public void onDo(View view) {
                ((MainActivity) fragment.getActivity()).addCommonFragment(SmartPlugsListFragment.newInstance());
            }
        });
        // Indented dividers sit only between tap rows; the full-width ones frame the title.
        items.add(new DividerItem(fragment, true));
        items.add(new ClickItem(fragment, fragment.getResources().getString(R.string.tuya_smart_plugin), -1, -1) {
            @Override
            public void onDo(View view) {
                ((MainActivity) fragment.getActivity()).addCommonFragment(TuyaSmartPlugsListFragment.newInstance());
            }
        });
        items.add(new DividerItem(fragment, true));
        items.add(new ClickItem(fragment, fragment.getResources().getString(R.string.tuya_color_light), -1, -1) {
            @Override
            public void onDo(View view) {
                ((MainActivity) fragment.getActivity()).addCommonFragment(TuyaLightListagment.newInstance());
            }
        });
        return items;
    }
}
