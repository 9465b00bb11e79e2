/*
 * Holds typed references to the views of the fragment_device_status_detail layout. Two of these
 * references are nested bindings, for the included title bar and the SIM-warning layout. The
 * protected constructor receives views already found by the Impl subclass and registers each
 * nested binding as contained, so the parent can drive it. All static inflate and bind overloads
 * end in DataBindingUtil.inflate or ViewDataBinding.bind with the fragment_device_status_detail
 * layout id. Overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvazo.dinnet.R;
import com.syvazo.ui.LocalTextView;

public abstract class FragmentDeviceStatusDetailBinding extends ViewDataBinding {
    public final LocalTextView advancedSettingLabel;
    public final LocalTextView advancedSettingNet;
    public final View advancedSettingNetLine;
    public final TextView advancedSettingNetName;
    public final ImageView ivTabIcon;
    /**
     * Nested binding for the included layout_sim_wrong layout. It is supplied by the subclass and
     * registered as contained in the constructor.
     */
    public final LayoutSimWrongBinding layoutSimWrong;
    /**
     * Nested binding for the included common_title_bar layout, handled the same way as
     * layoutSimWrong.
     */
    public final CommonTitleBarBinding commonTitleBar;
    public final LocalTextView tvBattery;
    public final TextView tvBatteryQuantity;
    public final LocalTextView tvBatteryStatus;
    public final LocalTextView tvIp;
    public final TextView tvIpAddress;
    public final LocalTextView tvSim;
    public final LocalTextView tvSimStatus;
    public final LocalTextView tvSimStatusInfo;
    public final View vLine;

    /**
     * The subclass passes these arguments positionally, so their order must match
     * FragmentDeviceStatusDetailBindingImpl's super call. That call supplies a _localFieldCount of
     * 2, one field for each nested binding.
     */
    protected FragmentDeviceStatusDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LocalTextView advancedSettingLabel
        , LocalTextView advancedSettingNet
        , View advancedSettingNetLine
        , TextView advancedSettingNetName
        , ImageView ivTabIcon
        , LayoutSimWrongBinding layoutSimWrong
        , CommonTitleBarBinding commonTitleBar
        , LocalTextView tvBattery
        , TextView tvBatteryQuantity
        , LocalTextView tvBatteryStatus
        , LocalTextView tvIp
        , TextView tvIpAddress
        , LocalTextView tvSim
        , LocalTextView tvSimStatus
        , LocalTextView tvSimStatusInfo
        , View vLine
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.advancedSettingLabel = advancedSettingLabel;
        this.advancedSettingNet = advancedSettingNet;
        this.advancedSettingNetLine = advancedSettingNetLine;
        this.advancedSettingNetName = advancedSettingNetName;
        this.ivTabIcon = ivTabIcon;
        this.layoutSimWrong = layoutSimWrong;
        // setContainedBinding runs right after each nested field is assigned, once for each of the
        // two included layouts.
        setContainedBinding( this.layoutSimWrong);
        this.commonTitleBar = commonTitleBar;
        setContainedBinding( this.commonTitleBar);
        this.tvBattery = tvBattery;
        this.tvBatteryQuantity = tvBatteryQuantity;
        this.tvBatteryStatus = tvBatteryStatus;
        this.tvIp = tvIp;
        this.tvIpAddress = tvIpAddress;
        this.tvSim = tvSim;
        this.tvSimStatus = tvSimStatus;
        this.tvSimStatusInfo = tvSimStatusInfo;
        this.vLine = vLine;
    }

    /**
     * Uses the default component. The cast holds because the mapper's case 3 builds a
     * FragmentDeviceStatusDetailBindingImpl for this layout.
     */
    public static FragmentDeviceStatusDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDeviceStatusDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentDeviceStatusDetailBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_device_status_detail, root, attachToRoot, bindingComponent);
    }
    public static FragmentDeviceStatusDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes null as the parent and false for attach, so the returned tree is not attached
     * anywhere.
     */
    public static FragmentDeviceStatusDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return (FragmentDeviceStatusDetailBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_device_status_detail, null, false, bindingComponent);
    }
    public static FragmentDeviceStatusDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds an existing view tree. Its root must carry the tag
     * "layout/fragment_device_status_detail_0", or the mapper throws IllegalArgumentException.
     */
    public static FragmentDeviceStatusDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        return (FragmentDeviceStatusDetailBinding)bind(bindingComponent, view, R.layout.fragment_device_status_detail);
    }
}
