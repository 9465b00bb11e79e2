package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.WheelView;

/**
 * Typed views of timer_picker2 (the binding DeviceArmDisarmSoundBinding fills): an included
 * title bar, minute and second pickers, the arm/disarm sound switch row and a save button.
 */
public abstract class DataBindingBase extends ViewDataBinding {
    public final CommonTitleBarBinding includedTitleBar;
    public final View lineDeviceArmDisarmSoundBottom;
    public final View lineDeviceArmDisarmSoundTop;
    public final LinearLayout llPicker;
    public final LinearLayout rlDeviceArmDisarmSound;
    public final IOSSwitch switchDeviceArmDisarmSound;
    public final WheelView timerPickerMin;
    public final LocalCustomButton timerPickerSave;
    public final WheelView timerPickerSeconds;
    public final LocalTextView tvDeviceArmDisarmSound;

    protected DataBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , CommonTitleBarBinding includedTitleBar
            , View lineDeviceArmDisarmSoundBottom
            , View lineDeviceArmDisarmSoundTop
            , LinearLayout llPicker
            , LinearLayout rlDeviceArmDisarmSound
            , IOSSwitch switchDeviceArmDisarmSound
            , WheelView timerPickerMin
            , LocalCustomButton timerPickerSave
            , WheelView timerPickerSeconds
            , LocalTextView tvDeviceArmDisarmSound
    ) {
        super(bindingComponent, root, localFieldCount);
        this.includedTitleBar = includedTitleBar;
        setContainedBinding(this.includedTitleBar);
        this.lineDeviceArmDisarmSoundBottom = lineDeviceArmDisarmSoundBottom;
        this.lineDeviceArmDisarmSoundTop = lineDeviceArmDisarmSoundTop;
        this.llPicker = llPicker;
        this.rlDeviceArmDisarmSound = rlDeviceArmDisarmSound;
        this.switchDeviceArmDisarmSound = switchDeviceArmDisarmSound;
        this.timerPickerMin = timerPickerMin;
        this.timerPickerSave = timerPickerSave;
        this.timerPickerSeconds = timerPickerSeconds;
        this.tvDeviceArmDisarmSound = tvDeviceArmDisarmSound;
    }
}
