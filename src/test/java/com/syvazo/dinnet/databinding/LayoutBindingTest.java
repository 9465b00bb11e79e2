/*
 * Inflates two data-binding layouts under Robolectric. It checks that DataBindingUtil returns the
 * binding class the app's mapper assigns to each layout, that view fields carry the expected ids,
 * and that included layouts are bound as nested bindings reachable from the outer one.
 */
package com.syvazo.dinnet.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;

import com.iget.m4app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Data-binding layouts reach their binding classes through the app's mapper, includes and all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutBindingTest {

    /**
     * Inflates without a parent and without attaching, so only the binding is checked. The generic
     * return type lets each test assign the binding type it expects, which makes a wrong class
     * fail as a ClassCastException.
     */
    private <T extends ViewDataBinding> T inflate(int layout) {
        return DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()), layout, null, false);
    }

    @Test
    public void timerPicker2BindsItsViewsAndTitleBar() {
        // timer_picker2 must map to DeviceArmDisarmSoundBinding. The title bar comes from an
        // include, so commonBarTitle is reached through the nested includedTitleBar binding.
        DataBindingBase binding = inflate(R.layout.timer_picker2);
        assertTrue(binding instanceof DeviceArmDisarmSoundBinding);
        assertNotNull(binding.includedTitleBar.commonBarTitle);
        assertEquals(R.id.timer_picker_seconds, binding.timerPickerSeconds.getId());
        assertNotNull(binding.switchDeviceArmDisarmSound);
    }

    @Test
    public void deviceStatusDetailBindsTheIncludeInsideItsInnerContainer() {
        // The SIM warning include sits inside an inner container, yet it must still be bound as
        // LayoutSimWrongBindingImpl on the outer binding.
        FragmentDeviceStatusDetailBinding binding = inflate(R.layout.fragment_device_status_detail);
        assertTrue(binding.layoutSimWrong instanceof LayoutSimWrongBindingImpl);
        assertEquals(R.id.tv_sim_status_info, binding.tvSimStatusInfo.getId());
    }
}
