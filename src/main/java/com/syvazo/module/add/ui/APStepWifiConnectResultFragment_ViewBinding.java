/*
 * Binds the result fragment's views by id and wires its three buttons to toRetry, toResetNetWork
 * and toSetPassword. The constructor looks up each required view, stores it in the matching
 * fragment field and attaches a debouncing click listener to each button. The three clickable
 * views are also kept here so unbind can detach their listeners. unbind then nulls every field and
 * clears the target, so the same binding cannot be released twice.
 */
package com.syvazo.module.add.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class APStepWifiConnectResultFragment_ViewBinding implements Unbinder {
    private APStepWifiConnectResultFragment target;

    /**
     * Keep the three clickable views so unbind can remove their listeners after the fragment's
     * fields are cleared.
     */
    private View view2131230830;
    private View view2131230829;
    private View view2131230828;

    public APStepWifiConnectResultFragment_ViewBinding(final APStepWifiConnectResultFragment target, View source) {
        this.target = target;

        // Reused for each button, because it needs both a field assignment and a click listener.
        View view;
        target.apStepWifiConnectResult = Utils.findRequiredViewAsType(source, R.id.ap_step_wifi_connect_result, "field 'apStepWifiConnectResult'", LocalTextView.class);
        target.apStepWifiConnectResultHint1 = Utils.findRequiredViewAsType(source, R.id.ap_step_wifi_connect_result_hint_1, "field 'apStepWifiConnectResultHint1'", LocalTextView.class);
        target.apStepWifiConnectResultName = Utils.findRequiredViewAsType(source, R.id.ap_step_wifi_connect_result_name, "field 'apStepWifiConnectResultName'", LocalTextView.class);
        target.apStepWifiConnectResultCode = Utils.findRequiredViewAsType(source, R.id.ap_step_wifi_connect_result_code, "field 'apStepWifiConnectResultCode'", LocalTextView.class);
        // Throws if the id is missing from the layout; the description string only labels the
        // error message.
        view = Utils.findRequiredView(source, R.id.ap_step_retry, "field 'apStepRetry' and method 'toRetry'");
        target.apStepRetry = Utils.castView(view, R.id.ap_step_retry, "field 'apStepRetry'", LocalCustomButton.class);
        view2131230830 = view;
        // The debouncing listener drops rapid repeat clicks, so one tap triggers at most one
        // toRetry call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toRetry();
            }
        });
        // Wired to the reset button; toResetNetWork runs for both its Reset and Back labels.
        view = Utils.findRequiredView(source, R.id.ap_step_reset, "field 'apStepReset' and method 'toResetNetWork'");
        target.apStepReset = Utils.castView(view, R.id.ap_step_reset, "field 'apStepReset'", LocalCustomButton.class);
        view2131230829 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toResetNetWork();
            }
        });
        // Wired to the Next button, which initData shows only after a successful connection.
        view = Utils.findRequiredView(source, R.id.ap_step_next, "field 'apStepNext' and method 'toSetPassword'");
        target.apStepNext = Utils.castView(view, R.id.ap_step_next, "field 'apStepNext'", LocalCustomButton.class);
        view2131230828 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSetPassword();
            }
        });
        // The icon view that initData loads the APNG into and that onFinishAnim reads back.
        target.apStepThreeIcon = Utils.findRequiredViewAsType(source, R.id.ap_step_three_icon, "field 'apStepThreeIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        APStepWifiConnectResultFragment target = this.target;
        // Guards against a second unbind on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are released, so any later unbind call hits the guard above.
        this.target = null;

        target.apStepWifiConnectResult = null;
        target.apStepWifiConnectResultHint1 = null;
        target.apStepWifiConnectResultName = null;
        target.apStepWifiConnectResultCode = null;
        target.apStepRetry = null;
        target.apStepReset = null;
        target.apStepNext = null;
        target.apStepThreeIcon = null;

        // Detaching each listener stops clicks from reaching the fragment after its views are
        // released.
        view2131230830.setOnClickListener(null);
        view2131230830 = null;
        view2131230829.setOnClickListener(null);
        view2131230829 = null;
        view2131230828.setOnClickListener(null);
        view2131230828 = null;
    }
}
