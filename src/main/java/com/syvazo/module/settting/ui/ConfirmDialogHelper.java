package com.syvazo.module.settting.ui;

import android.app.Dialog;

/** Closes a dialog from one of its listeners. */
public final class ConfirmDialogHelper {
    private ConfirmDialogHelper() {
    }

    public static void dismiss(Object listener, Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
