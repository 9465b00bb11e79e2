package com.syvazo.module.settting.ui;

import android.content.Context;

/**
 * The one-button notice form of ConfirmDialog (network error, device notices); it is built by
 * ConfirmDialog's Builder.
 */
public class ConfirmDialog2 extends ConfirmDialog {

    public ConfirmDialog2(Context context, Builder builder) {
        super(context, builder);
    }

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    public interface NetworkErrorOkListener extends OnOkClickListener {
    }
}
