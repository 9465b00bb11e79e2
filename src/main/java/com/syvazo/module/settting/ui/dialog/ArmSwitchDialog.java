/*
 * Shows a confirm dialog suggesting the ready-to-arm setting. OK dismisses it and, when the
 * context is a BaseActivity, opens ReadyToArmSettingFragment; cancel only dismisses. Showing the
 * dialog stores a preference flag, and checkState() reads that flag so callers can show the dialog
 * only once.
 */
package com.syvazo.module.settting.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.module.main.view.BaseActivity;
import com.syvazo.module.settting.ui.ReadyToArmSettingFragment;
import com.syvazo.util.PreferenceUtil;

/**
 * Offered once, after a door sensor is added while ready-to-arm is off: OK opens the
 * ready-to-arm setting page, cancel just closes. checkState() tells whether it was offered.
 */
public class ArmSwitchDialog extends Dialog {
    /**
     * The preference key; only its presence matters to checkState().
     */
    private static final String KEY_SHOWN = "arm_switch_dialog_shown";

    public ArmSwitchDialog(final Context context) {
        super(context, R.style.CustomDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.confirm_dialog_content)).setText(context.getString(R.string.ready_to_arm_push_hint));
        Button ok = (Button) view.findViewById(R.id.confirm_dialog_ok);
        ok.setText(context.getString(R.string.ready_to_arm));
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With any other context, OK just closes the dialog.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).addCommonFragment(ReadyToArmSettingFragment.newInstance());
                }
            }
        });
        Button cancel = (Button) view.findViewById(R.id.confirm_dialog_cancel);
        cancel.setText(context.getString(R.string.Cancel));
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Recorded after super.show(), so the flag is set on first display, whichever button is
        // pressed later.
        PreferenceUtil.Put(KEY_SHOWN, true);
    }

    /** True once the dialog has been offered. */
    public static boolean checkState() {
        // Checks existence only, so any stored value, even false, counts as already shown.
        return PreferenceUtil.Exists(KEY_SHOWN);
    }
}
