/*
 * Narrows ConfirmDialog's builder so that every setter hands back AlertDialogV2.Builder and
 * building yields an AlertDialogV2. createBuilder makes the builder, the setters fill it through
 * the parent class, and preBuilder passes it to the private constructor.
 */
package com.syvazo.module.settting.ui;

import android.content.Context;

/** The two-action alert (OK, a second OK, cancel) of the camera grid, on ConfirmDialog. */
public class AlertDialogV2 extends ConfirmDialog {

    /**
     * Adds nothing to OnOkClickListener; it lets the two listener setters below accept only
     * callbacks declared for this dialog.
     */
    public interface AlertOkClickCallback extends OnOkClickListener {
    }

    /**
     * Private, so preBuilder is the only way to create this dialog, and it always passes a filled
     * builder.
     */
    private AlertDialogV2(Context context, ConfirmDialog.Builder builder) {
        super(context, builder);
    }

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder extends ConfirmDialog.Builder {
        /**
         * Kept here so that preBuilder can hand the same context to the private constructor.
         */
        private final Context context;

        Builder(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Each override calls the parent setter and returns this with the narrower type, so a
         * chain such as setContent(...).setOk(...).preBuilder() ends in an AlertDialogV2 without a
         * cast.
         */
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

        public Builder setOKListener(AlertOkClickCallback listener) {
            super.setOKListener(listener);
            return this;
        }

        public Builder setOKV2Listener(AlertOkClickCallback listener) {
            super.setOKV2Listener(listener);
            return this;
        }

        @Override
        public AlertDialogV2 preBuilder() {
            return new AlertDialogV2(context, this);
        }
    }
}
