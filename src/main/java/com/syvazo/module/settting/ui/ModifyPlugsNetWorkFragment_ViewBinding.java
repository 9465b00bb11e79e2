/*
 * Connects ModifyPlugsNetWorkFragment to its inflated layout. The constructor finds each required
 * view in source by id, casts it to the field's type and stores it in the fragment's
 * package-private field. For five of the views it also attaches a click listener that forwards to
 * a fragment handler. Those five views are kept here so that unbind can detach their listeners.
 * unbind clears the target reference, nulls every fragment view field and listener, and throws
 * IllegalStateException if called a second time.
 */
package com.syvazo.module.settting.ui;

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

public class ModifyPlugsNetWorkFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value is how unbind detects a repeated
     * call.
     */
    private ModifyPlugsNetWorkFragment target;

    /**
     * These views are held only so unbind can remove the click listeners attached to them.
     */
    private View commonBarBackView;
    private View commonBarLeftIconView;
    private View sendWaveView;
    private View passwordIconView;
    private View repasswordIconView;

    public ModifyPlugsNetWorkFragment_ViewBinding(final ModifyPlugsNetWorkFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source; the description names the
        // field and handler in that error.
        view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
        target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
        commonBarBackView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not run
        // the handler twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toClose();
            }
        });
        // Views with no click handler use findRequiredViewAsType, which finds and casts in one
        // call.
        target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        view = Utils.findRequiredView(source, R.id.common_bar_left_icon, "field 'commonBarLeftIcon' and method 'toSave'");
        target.commonBarLeftIcon = Utils.castView(view, R.id.common_bar_left_icon, "field 'commonBarLeftIcon'", ImageView.class);
        commonBarLeftIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSave();
            }
        });
        target.modifyPlugsTitle = Utils.findRequiredViewAsType(source, R.id.modify_plugs_title, "field 'modifyPlugsTitle'", LocalTextView.class);
        target.modifyPlugsSsid = Utils.findRequiredViewAsType(source, R.id.modify_plugs_ssid, "field 'modifyPlugsSsid'", EditText.class);
        target.modifyPlugsPassword = Utils.findRequiredViewAsType(source, R.id.modify_plugs_password, "field 'modifyPlugsPassword'", EditText.class);
        target.modifyPlugsRePassword = Utils.findRequiredViewAsType(source, R.id.modify_plugs_re_password, "field 'modifyPlugsRePassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.modify_plugs_send_wave, "field 'modifyPlugsSendWave' and method 'toNext'");
        target.modifyPlugsSendWave = Utils.castView(view, R.id.modify_plugs_send_wave, "field 'modifyPlugsSendWave'", LocalCustomButton.class);
        sendWaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.ipc_wifi_password_icon, "field 'ipcWifiPasswordIcon' and method 'toShowNextPassword'");
        target.ipcWifiPasswordIcon = Utils.castView(view, R.id.ipc_wifi_password_icon, "field 'ipcWifiPasswordIcon'", ImageView.class);
        passwordIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toShowNextPassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.ipc_wifi_repassword_icon, "field 'ipcWifiRepasswordIcon' and method 'toShowConfirmPassword'");
        target.ipcWifiRepasswordIcon = Utils.castView(view, R.id.ipc_wifi_repassword_icon, "field 'ipcWifiRepasswordIcon'", ImageView.class);
        repasswordIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toShowConfirmPassword();
            }
        });
        target.wifiRemember = Utils.findRequiredViewAsType(source, R.id.wifi_remember, "field 'wifiRemember'", CheckBox.class);
    }

    @Override
    public void unbind() {
        ModifyPlugsNetWorkFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields drops its references to the destroyed view hierarchy;
        // fragment code that reads these fields afterwards gets null.
        target.commonBarBack = null;
        target.commonBarTitle = null;
        target.commonBarLeftIcon = null;
        target.modifyPlugsTitle = null;
        target.modifyPlugsSsid = null;
        target.modifyPlugsPassword = null;
        target.modifyPlugsRePassword = null;
        target.modifyPlugsSendWave = null;
        target.ipcWifiPasswordIcon = null;
        target.ipcWifiRepasswordIcon = null;
        target.wifiRemember = null;

        // Each anonymous listener holds target, so detaching it means the views no longer
        // reference the fragment.
        commonBarBackView.setOnClickListener(null);
        commonBarBackView = null;
        commonBarLeftIconView.setOnClickListener(null);
        commonBarLeftIconView = null;
        sendWaveView.setOnClickListener(null);
        sendWaveView = null;
        passwordIconView.setOnClickListener(null);
        passwordIconView = null;
        repasswordIconView.setOnClickListener(null);
        repasswordIconView = null;
    }
}
