/*
 * Fills the four view fields of the Bluetooth help dialog and routes taps on its OK button to
 * onViewClicked through a debouncing listener. unbind clears the fields, removes the listener and
 * drops the dialog, and it may run only once per binding.
 */
package com.syvazo.dscam.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class BleHelpDialog_ViewBinding implements Unbinder {
    private BleHelpDialog target;

    private View viewBtnOk;

    /**
     * Without a source view, lookups run under the dialog window's decor view, so the dialog's
     * content must already be set.
     */
    public BleHelpDialog_ViewBinding(BleHelpDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public BleHelpDialog_ViewBinding(final BleHelpDialog target, View source) {
        this.target = target;

        target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", LocalTextView.class);
        target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", LocalTextView.class);
        View view;
        // One lookup serves both the btnOk field and the click method. The view is then cast and
        // also kept so that unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", LocalCustomButton.class);
        viewBtnOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.bleDialogLayout = Utils.findRequiredViewAsType(source, R.id.ble_dialog_layout, "field 'bleDialogLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BleHelpDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogTitle = null;
        target.hint = null;
        target.btnOk = null;
        target.bleDialogLayout = null;

        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
    }
}
