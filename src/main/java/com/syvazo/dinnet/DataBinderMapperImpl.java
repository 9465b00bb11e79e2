/*
 * Resolves which binding object to build for an inflated view. A layout id is first turned into a
 * local index from 1 to 11 through layoutIds. The view's tag is then checked against the one
 * string expected for that index before the matching binding is constructed. getLayoutId goes the
 * other way, from a tag string back to a layout id, through the LayoutIds table. The layoutIds
 * table, the switch and LayoutIds must list the same eleven layouts, so adding a layout means
 * editing all three. convertBrIdToString exposes the variable names, and collectDependencies
 * returns three further mappers.
 */
package com.syvazo.dinnet;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.syvazo.dinnet.databinding.FragmentDeviceStatusDetailBindingImpl;
import com.syvazo.dinnet.databinding.ZaltaTecSelectTimeBindingImpl;
import com.syvazo.dinnet.databinding.ItemBinding1BindingImpl;
import com.syvazo.dinnet.databinding.ItemDeviceSettingDevicerBindingImpl;
import com.syvazo.dinnet.databinding.ItemDeviceSettingMemberManageBindingImpl;
import com.syvazo.dinnet.databinding.ItemDeviceSettingPlugBindingImpl;
import com.syvazo.dinnet.databinding.ItemDeviceSettingTitleBindingImpl;
import com.syvazo.dinnet.databinding.LayoutSimWrongBindingImpl;
import com.syvazo.dinnet.databinding.DeviceArmDisarmSoundBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each known layout id to a local index from 1 to 11. SparseIntArray.get returns 0 for a
   * missing key, so index 0 is never assigned and a result of 0 means the layout is not listed
   * here.
   */
  private static final  SparseIntArray layoutIds = new SparseIntArray(11);

  static {
    layoutIds.put(R.layout.common_title_bar, 1);
    layoutIds.put(R.layout.device_setting_layout, 2);
    layoutIds.put(R.layout.fragment_device_status_detail, 3);
    layoutIds.put(R.layout.heart_lai_select_time, 4);
    layoutIds.put(R.layout.item_binding1, 5);
    layoutIds.put(R.layout.item_device_setting_devicer, 6);
    layoutIds.put(R.layout.item_device_setting_member_manage, 7);
    layoutIds.put(R.layout.item_device_setting_plug, 8);
    layoutIds.put(R.layout.item_device_setting_title, 9);
    layoutIds.put(R.layout.layout_sim_wrong, 10);
    layoutIds.put(R.layout.timer_picker2, 11);
  }

  /**
   * Builds the binding for a single root view. Example: for heart_lai_select_time, layoutIds
   * yields 4. The tag must then equal "layout/heart_lai_select_time_0", or an
   * IllegalArgumentException naming the received tag is thrown. A layout id that is not in
   * layoutIds returns null without the tag ever being read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be listed. A listed layout whose root
      // carries no tag throws rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, ending in _0. Any other tag for that layout
      // throws, so the tag strings here and in LayoutIds must be kept identical.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/common_title_bar_0".equals(tag)) {
            return new com.syvazo.dinnet.databinding.CommonTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_title_bar is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/device_setting_layout_0".equals(tag)) {
            return new com.syvazo.dinnet.databinding.DeviceSettingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_setting_layout is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_device_status_detail_0".equals(tag)) {
            return new FragmentDeviceStatusDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device_status_detail is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/heart_lai_select_time_0".equals(tag)) {
            return new ZaltaTecSelectTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for heart_lai_select_time is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/item_binding1_0".equals(tag)) {
            return new ItemBinding1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_binding1 is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/item_device_setting_devicer_0".equals(tag)) {
            return new ItemDeviceSettingDevicerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_setting_devicer is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/item_device_setting_member_manage_0".equals(tag)) {
            return new ItemDeviceSettingMemberManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_setting_member_manage is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/item_device_setting_plug_0".equals(tag)) {
            return new ItemDeviceSettingPlugBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_setting_plug is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/item_device_setting_title_0".equals(tag)) {
            return new ItemDeviceSettingTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device_setting_title is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/layout_sim_wrong_0".equals(tag)) {
            return new LayoutSimWrongBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sim_wrong is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/timer_picker2_0".equals(tag)) {
            return new DeviceArmDisarmSoundBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for timer_picker2 is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Multi-root variant. It returns null for a null or empty array. For a listed layout it only
   * checks that the first view has a tag, then also returns null, so no binding is ever built
   * through this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a view tag to its layout id. A null or unknown tag yields 0, the same
   * not-found value that layoutIds uses. Example: "layout/item_binding1_0" returns the
   * item_binding1 layout id.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.idsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a numeric id. Any id outside 0 to 3 gives null, which is what
   * SparseArray.get returns for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return BrIds.names.get(localId);
  }

  /**
   * Returns a fresh list of the three mappers from other packages on every call, so their layouts
   * can be resolved alongside these eleven.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.syvazo.plugin.widget.DataBinderMapperImpl());
    result.add(new com.rinfon.bridge.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds four variable names keyed 0 to 3. Id 0, "_all", is the fieldId that the onChange
   * handlers in the binding classes test for a whole-object change.
   */
  private static class BrIds {
    static final SparseArray<String> names = new SparseArray<String>(5);
    static {
      names.put(0, "_all");
      names.put(1, "itemClick");
      names.put(2, "model");
      names.put(3, "childClick");
    }
  }

  /**
   * Tag-to-layout table read only by getLayoutId. Its keys must match the tag strings tested in
   * getDataBinder's switch, case for case.
   */
  private static class LayoutIds {
    static final HashMap<String, Integer> idsByTag = new HashMap<String, Integer>(11);
    static {
      idsByTag.put("layout/common_title_bar_0", R.layout.common_title_bar);
      idsByTag.put("layout/device_setting_layout_0", R.layout.device_setting_layout);
      idsByTag.put("layout/fragment_device_status_detail_0", R.layout.fragment_device_status_detail);
      idsByTag.put("layout/heart_lai_select_time_0", R.layout.heart_lai_select_time);
      idsByTag.put("layout/item_binding1_0", R.layout.item_binding1);
      idsByTag.put("layout/item_device_setting_devicer_0", R.layout.item_device_setting_devicer);
      idsByTag.put("layout/item_device_setting_member_manage_0", R.layout.item_device_setting_member_manage);
      idsByTag.put("layout/item_device_setting_plug_0", R.layout.item_device_setting_plug);
      idsByTag.put("layout/item_device_setting_title_0", R.layout.item_device_setting_title);
      idsByTag.put("layout/layout_sim_wrong_0", R.layout.layout_sim_wrong);
      idsByTag.put("layout/timer_picker2_0", R.layout.timer_picker2);
    }
  }
}
