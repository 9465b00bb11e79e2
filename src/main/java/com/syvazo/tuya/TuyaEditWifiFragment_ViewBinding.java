/*
 * Connects TuyaEditWifiFragment's annotated fields and click handlers to the views of its layout.
 * ButterKnife.bind in the fragment constructs this object and returns it as the Unbinder. The
 * constructor finds each required view by ID, casts it to the field's type and stores it on the
 * fragment. The four clickable views also get a listener that forwards to toClose, toChangeWifi,
 * toChangePassShow or toNext. unbind reverses all of this and may be called only once.
 */
package com.syvazo.tuya;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class TuyaEditWifiFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value means the bindings were already released.
     */
    private TuyaEditWifiFragment fragment;

    /**
     * These views are kept only so unbind can detach their click listeners.
     */
    private View commonBarBackView;
    private View ssidView;
    private View passwordIconView;
    private View nextView;

    public TuyaEditWifiFragment_ViewBinding(TuyaEditWifiFragment tuyaEditWifiFragment, View view) {
        this.fragment = tuyaEditWifiFragment;
        // findRequiredView throws if the ID is missing from the layout, and the description string
        // names the field and method in that error message.
        View view1 = Utils.findRequiredView(view, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
        tuyaEditWifiFragment.commonBarBack = Utils.castView(view1, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
        commonBarBackView = view1;
        // The debouncing listener ignores repeat clicks that arrive before the main thread
        // re-enables clicks after the previous one.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                tuyaEditWifiFragment.toClose();
            }
        });
        // Fields without a click handler use the combined find-and-cast call and keep no separate
        // view reference.
        tuyaEditWifiFragment.commonBarTitle = Utils.findRequiredViewAsType(view, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        tuyaEditWifiFragment.commonBarLeftIcon = Utils.findRequiredViewAsType(view, R.id.common_bar_left_icon, "field 'commonBarLeftIcon'", ImageView.class);
        tuyaEditWifiFragment.tuyaEditWifiHint = Utils.findRequiredViewAsType(view, R.id.tuya_edit_wifi_hint, "field 'tuyaEditWifiHint'", LocalTextView.class);
        View view2 = Utils.findRequiredView(view, R.id.tuya_edit_wifi_ssid, "field 'tuyaEditWifiSsid' and method 'toChangeWifi'");
        tuyaEditWifiFragment.tuyaEditWifiSsid = Utils.castView(view2, R.id.tuya_edit_wifi_ssid, "field 'tuyaEditWifiSsid'", EditText.class);
        ssidView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                tuyaEditWifiFragment.toChangeWifi();
            }
        });
        tuyaEditWifiFragment.tuyaEditWifiSsidNor = Utils.findRequiredViewAsType(view, R.id.tuya_edit_wifi_ssid_nor, "field 'tuyaEditWifiSsidNor'", ImageView.class);
        tuyaEditWifiFragment.tuyaEditWifiPassword = Utils.findRequiredViewAsType(view, R.id.tuya_edit_wifi_password, "field 'tuyaEditWifiPassword'", EditText.class);
        View view3 = Utils.findRequiredView(view, R.id.tuya_edit_wifi_password_icon, "field 'tuyaEditWifiPasswordIcon' and method 'toChangePassShow'");
        tuyaEditWifiFragment.tuyaEditWifiPasswordIcon = Utils.castView(view3, R.id.tuya_edit_wifi_password_icon, "field 'tuyaEditWifiPasswordIcon'", ImageView.class);
        passwordIconView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                tuyaEditWifiFragment.toChangePassShow();
            }
        });
        tuyaEditWifiFragment.tuyaEditRemember = Utils.findRequiredViewAsType(view, R.id.tuya_edit_remember, "field 'tuyaEditRemember'", CheckBox.class);
        View view4 = Utils.findRequiredView(view, R.id.edit_tuya_next, "field 'editTuyaNext' and method 'toNext'");
        tuyaEditWifiFragment.editTuyaNext = Utils.castView(view4, R.id.edit_tuya_next, "field 'editTuyaNext'", LocalCustomButton.class);
        nextView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                tuyaEditWifiFragment.toNext();
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws IllegalStateException because fragment is already null.
        TuyaEditWifiFragment tuyaEditWifiFragment = this.fragment;
        if (tuyaEditWifiFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            fragment = null;
            // Nulls every bound field, so the fragment must not touch these views after
            // onDestroyView has unbound them.
            tuyaEditWifiFragment.commonBarBack = null;
            tuyaEditWifiFragment.commonBarTitle = null;
            tuyaEditWifiFragment.commonBarLeftIcon = null;
            tuyaEditWifiFragment.tuyaEditWifiHint = null;
            tuyaEditWifiFragment.tuyaEditWifiSsid = null;
            tuyaEditWifiFragment.tuyaEditWifiSsidNor = null;
            tuyaEditWifiFragment.tuyaEditWifiPassword = null;
            tuyaEditWifiFragment.tuyaEditWifiPasswordIcon = null;
            tuyaEditWifiFragment.tuyaEditRemember = null;
            tuyaEditWifiFragment.editTuyaNext = null;

            // Detaching the listeners stops clicks on views that are still attached from reaching
            // the fragment.
            commonBarBackView.setOnClickListener(null);
            commonBarBackView = null;
            ssidView.setOnClickListener(null);
            ssidView = null;
            passwordIconView.setOnClickListener(null);
            passwordIconView = null;
            nextView.setOnClickListener(null);
            nextView = null;
        }
    }
}
