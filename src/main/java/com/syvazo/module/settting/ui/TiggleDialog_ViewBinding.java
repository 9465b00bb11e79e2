/*
 * Binds the dialog's annotated Wi-Fi views for ButterKnife. It finds each view by id, casts it to
 * the field's type and attaches debounced click handlers that call the dialog's toSsid, toClickEye
 * and toRemember. unbind reverses this once by nulling the fields and removing the handlers, and a
 * second call throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class TiggleDialog_ViewBinding implements Unbinder {
    private TiggleDialog target;

    private View viewWifiSsid;

    private View viewWifiSsidNor;

    private View viewWifiPasswordIcon;

    private View viewRemember;

    public TiggleDialog_ViewBinding(TiggleDialog target) {
        // With no root given, views are searched for in the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public TiggleDialog_ViewBinding(final TiggleDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView and findRequiredViewAsType fail when the id is missing under the source
        // view; the quoted text names the field or method in that error.
        target.tuyaEditWifiHint = Utils.findRequiredViewAsType(source, R.id.tuya_edit_wifi_hint, "field 'tuyaEditWifiHint'", LocalTextView.class);
        view = Utils.findRequiredView(source, R.id.tuya_edit_wifi_ssid, "field 'tuyaEditWifiSsid' and method 'toSsid'");
        target.tuyaEditWifiSsid = Utils.castView(view, R.id.tuya_edit_wifi_ssid, "field 'tuyaEditWifiSsid'", EditText.class);
        // Kept so that unbind can remove the click listener after the field itself has been
        // nulled.
        viewWifiSsid = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so quick taps do not call toSsid
        // several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSsid();
            }
        });
        view = Utils.findRequiredView(source, R.id.tuya_edit_wifi_ssid_nor, "field 'tuyaEditWifiSsidNor' and method 'toSsid'");
        target.tuyaEditWifiSsidNor = Utils.castView(view, R.id.tuya_edit_wifi_ssid_nor, "field 'tuyaEditWifiSsidNor'", ImageView.class);
        viewWifiSsidNor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSsid();
            }
        });
        target.tuyaEditWifiPassword = Utils.findRequiredViewAsType(source, R.id.tuya_edit_wifi_password, "field 'tuyaEditWifiPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tuya_edit_wifi_password_icon, "field 'tuyaEditWifiPasswordIcon' and method 'toClickEye'");
        target.tuyaEditWifiPasswordIcon = Utils.castView(view, R.id.tuya_edit_wifi_password_icon, "field 'tuyaEditWifiPasswordIcon'", ImageView.class);
        viewWifiPasswordIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toClickEye();
            }
        });
        view = Utils.findRequiredView(source, R.id.tuya_edit_remember, "field 'tuyaEditRemember' and method 'toRemember'");
        target.tuyaEditRemember = Utils.castView(view, R.id.tuya_edit_remember, "field 'tuyaEditRemember'", CheckBox.class);
        viewRemember = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toRemember();
            }
        });
    }

    @Override
    public void unbind() {
        TiggleDialog target = this.target;
        // A null target means unbind already ran; clearing target first makes any second call
        // throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tuyaEditWifiHint = null;
        target.tuyaEditWifiSsid = null;
        target.tuyaEditWifiSsidNor = null;
        target.tuyaEditWifiPassword = null;
        target.tuyaEditWifiPasswordIcon = null;
        target.tuyaEditRemember = null;

        // Removing the listeners means these views no longer call back into the dialog after
        // unbinding.
        viewWifiSsid.setOnClickListener(null);
        viewWifiSsid = null;
        viewWifiSsidNor.setOnClickListener(null);
        viewWifiSsidNor = null;
        viewWifiPasswordIcon.setOnClickListener(null);
        viewWifiPasswordIcon = null;
        viewRemember.setOnClickListener(null);
        viewRemember = null;
    }
}
