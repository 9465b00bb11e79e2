/*
 * Specialises ConfirmDialog's builder so that chained setters keep returning this subclass and OK
 * listeners take a two-method callback. Each such listener is wrapped in a plain OnOkClickListener
 * that calls the no-argument method and then the one taking the dialog, which is the instance last
 * made by preBuilder.
 */
package com.syvazo.module.settting.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * ConfirmDialog as the player screens build it: the builder hands back the dialog itself, and an
 * OK listener hears the tap and then gets the dialog.
 */
public class ConfirmDialogBuilder extends ConfirmDialog {

    public interface OkClickListener {
        void onOkClick();

        void onOkClick(Dialog dialog);
    }

    private ConfirmDialogBuilder(Context context, ConfirmDialog.Builder builder) {
        super(context, builder);
    }

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder extends ConfirmDialog.Builder {
        private final Context context;
        /**
         * Set by preBuilder and read by the wrapper only when a button is tapped, so dialogs this
         * builder produced see themselves here.
         */
        private ConfirmDialogBuilder dialog;

        Builder(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public Builder setContent(String content) {
            super.setContent(content);
            return this;
        }

        @Override
        public Builder setOk(String ok) {
            super.setOk(ok);
            return this;
        }

        @Override
        public Builder setOkV2(String ok) {
            super.setOkV2(ok);
            return this;
        }

        @Override
        public Builder setCancel(String cancel) {
            super.setCancel(cancel);
            return this;
        }

        public Builder setOKListener(OkClickListener listener) {
            // Passing the wrapper selects the OnOkClickListener overload, so no password field is
            // shown.
            super.setOKListener(tap(listener));
            return this;
        }

        public Builder setOKV2Listener(OkClickListener listener) {
            super.setOKV2Listener(tap(listener));
            return this;
        }

        private OnOkClickListener tap(final OkClickListener listener) {
            return new OnOkClickListener() {
                @Override
                public void onOkClick() {
                    listener.onOkClick();
                    // Runs after the no-argument form; both run on every tap.
                    listener.onOkClick(dialog);
                }
            };
        }

        @Override
        public ConfirmDialogBuilder preBuilder() {
            dialog = new ConfirmDialogBuilder(context, this);
            return dialog;
        }
    }
}
