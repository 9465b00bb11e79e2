package com.syvazo.module.settting.ui;

import android.content.Context;

/**
 * The two-choice form of ConfirmDialog (OK, second OK, cancel); it is built by ConfirmDialog's
 * Builder.
 */
public class TwoOptionDialog extends ConfirmDialog {

    public TwoOptionDialog(Context context, Builder builder) {
        super(context, builder);
    }

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    public interface OnOkClickListener extends ConfirmDialog.OnOkClickListener {
    }
}
