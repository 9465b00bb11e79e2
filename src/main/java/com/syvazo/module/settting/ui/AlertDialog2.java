/*
 * Builds a modal message dialog from a fluent Builder2 with optional OK and cancel buttons, a
 * success or failure icon, and custom button colors. Callers set options on the builder and call
 * preBuilder, whose constructor call inflates the layout and applies the options. Visibility,
 * labels and colors are applied once at construction. The click handlers keep a reference to the
 * builder, so its autoDismiss flag and listeners are read at click time. After construction, the
 * dialog's own setters change text or replace click listeners directly, and cancel() honours the
 * builder's canCancel flag.
 */
package com.syvazo.module.settting.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class AlertDialog2 extends Dialog {


    private LocalTextView contentText;

    private ImageView contentImage;

    LocalCustomButton okButton;

    LocalCustomButton cancelButton;

    Context mContext;
    /**
     * Defaults to true and is overwritten from the builder's canCancel at the end of the
     * constructor; only cancel() reads it.
     */
    private boolean cancelable = true;
    int layoutId;

    public static Builder2 createBuilder(Context context) {
        return new Builder2(context);
    }


    /**
     * Requires a builder from createBuilder or new Builder2; every visual option is read from it
     * here and not re-read later.
     */
    public AlertDialog2(final Context context, final Builder2 builder) {
        super(context, R.style.CustomDialogStyle);
        this.mContext = context;
        layoutId = R.layout.alert_dialog;

        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        setContentView(view);
        contentText = (LocalTextView) view.findViewById(R.id.alert_dialog_content);
        okButton = (LocalCustomButton) view.findViewById(R.id.alert_dialog_ok);
        cancelButton = (LocalCustomButton) view.findViewById(R.id.alert_dialog_cancel);
        contentImage = (ImageView) view.findViewById(R.id.alert_dialog_content_imageview);


        // Default cancel behaviour: close with dismiss(), which does not go through the cancelable
        // check in cancel(). It is replaced below when the builder has a cancel listener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the listener runs. With autoDismiss false the dialog
                // stays open, and the listener must close it itself.
                if (builder.autoDismiss)
                    dismiss();
                if (builder.okListener != null)
                    builder.okListener.onOkClick();
            }
        });

        // showOkButton becomes true only through setOk, so a builder without setOk yields a dialog
        // with no OK button.
        if (builder.showOkButton) {
            okButton.setLocalText(builder.okText);
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }

        if (builder.showSuccessView) {
            contentImage.setVisibility(View.VISIBLE);
            // isSuccess defaults to true, so enabling the icon without setIsSuccess shows the
            // success drawable.
            if (builder.isSuccess) {
                contentImage.setImageResource(R.drawable.icon_dialogue_succeed);
            } else {
                contentImage.setImageResource(R.drawable.icon_dialogue_failed);
            }

        } else {
            contentImage.setVisibility(View.GONE);
        }

        // A color of 0 means "not set" and leaves the layout's color, so a fully transparent color
        // cannot be applied this way.
        if (builder.getOkColor() != 0) {
            okButton.setTextColor(builder.getOkColor());
        }

        if (builder.getCancelColor() != 0) {
            cancelButton.setTextColor(builder.getCancelColor());
        }

        if (builder.showCancelButton) {
            cancelButton.setLocalText(builder.cancelText);
            cancelButton.setVisibility(View.VISIBLE);
            // Without a cancel listener the dismiss-only handler set above stays in place. With
            // one, autoDismiss also governs whether the cancel button closes the dialog.
            if (builder.cancelListener != null) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (builder.autoDismiss)
                            dismiss();
                        builder.cancelListener.onClick();
                    }
                });
            }
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        contentText.setLocalText(builder.content);
        cancelable = builder.canCancel;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Dialog routes back-press cancellation through cancel(), so with canCancel false back does
     * nothing here; direct dismiss() calls are unaffected.
     */
    public void cancel() {
        if (!cancelable)
            return;
        super.cancel();
    }

    public void setOKText(String text) {
        okButton.setLocalText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setLocalText(text);
    }

    /**
     * Replaces the handler installed in the constructor, so the builder's autoDismiss and OK
     * listener no longer run for this button.
     */
    public void setOKClick(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    /**
     * Replaces the cancel handler entirely, including the dismiss-only default.
     */
    public void setCancel(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setContent(String content) {
        contentText.setLocalText(content);
    }


    public interface OnOkClickListener {
        void onOkClick();
    }

    public interface OnCancelClickListener {
        void onClick();
    }


    /**
     * Collects options for AlertDialog2; each setter returns the builder for chaining, and nothing
     * is shown until preBuilder is called and the result shown.
     */
    public static class Builder2 {

        private String content;

        private String okText;

        private String cancelText;

        private boolean showSuccessView;

        private boolean showOkButton = false;

        private boolean showCancelButton = false;

        private boolean canCancel = true;

        private boolean autoDismiss = true;

        private int okColor = 0;
        private int cancelColor = 0;

        private boolean isSuccess = true;

        private AlertDialog2.OnOkClickListener okListener;

        private OnCancelClickListener cancelListener;

        private Context mContext;

        public Builder2(Context context) {
            mContext = context;
        }


        public Builder2 setOKListener(AlertDialog2.OnOkClickListener listener) {
            okListener = listener;
            return this;
        }


        public Builder2 setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Any value, including null or empty, turns the OK button on.
         */
        public Builder2 setOk(String ok) {
            this.okText = ok;
            showOkButton = true;
            return this;
        }


        public Builder2 setCancelListener(OnCancelClickListener listener) {
            cancelListener = listener;
            return this;
        }


        /**
         * Null or empty hides the cancel button and leaves any earlier cancelText in place;
         * otherwise it stores the label and shows the button.
         */
        public Builder2 setCancel(String cancel) {
            if (TextUtils.isEmpty(cancel)) {
                showCancelButton = false;
            } else {
                cancelText = cancel;
                showCancelButton = true;
            }
            return this;
        }

        public Builder2 setAutoDissmiss(boolean autoDissmiss) {
            autoDismiss = autoDissmiss;
            return this;
        }


        public Builder2 setCanCancel(boolean yes) {
            canCancel = yes;
            return this;
        }

        public Builder2 setIsShowSuccessView(boolean show) {
            showSuccessView = show;
            return this;
        }

        public Builder2 setIsSuccess(boolean flag) {
            isSuccess = flag;
            return this;
        }


        public int getOkColor() {
            return okColor;
        }

        public Builder2 setOkColor(int okColor) {
            this.okColor = okColor;
            return this;
        }

        public int getCancelColor() {
            return cancelColor;
        }

        public Builder2 setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        /**
         * Clearing both flags lets the dialog window take focus and use the input method. The
         * dialog is returned unshown, so the caller must call show().
         */
        public AlertDialog2 preBuilder() {
            AlertDialog2 dialog = new AlertDialog2(mContext, this);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            return dialog;
        }

    }
}
