/*
 * Shows a prompt dialog whose text field starts with the Builder's default name and whose OK
 * button passes the typed text to okListener. Callers chain the Builder setters and call
 * preBuilder, which constructs the dialog but does not show it. The cancel button is configured
 * only when cancel text was given, and it always just closes the dialog.
 */
package com.syvazo.module.settting.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iget.m4app.R;

/**
 * A prompt with one text field, pre-filled with the default name; OK hands the typed text to the
 * listener. Built like AlertDialog2.
 */
public class InputDialog extends Dialog {

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    public InputDialog(Context context, final Builder builder) {
        super(context, R.style.CustomDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.confirm_dialog_content)).setText(builder.content);
        final EditText input = (EditText) view.findViewById(R.id.confirm_dialog_input);
        input.setVisibility(View.VISIBLE);
        // A null default name passed to setText leaves the field empty.
        input.setText(builder.defaultName);
        Button ok = (Button) view.findViewById(R.id.confirm_dialog_ok);
        ok.setText(builder.okText);
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read after dismiss, and dismissing does not clear the EditText. So
                // if the user replaces the default with "Garage", the listener still receives
                // "Garage".
                if (builder.autoDismiss) dismiss();
                if (builder.okListener != null) {
                    builder.okListener.onOkClick(InputDialog.this, input.getText().toString());
                }
            }
        });
        Button cancel = (Button) view.findViewById(R.id.confirm_dialog_cancel);
        // With null or empty cancelText, the button keeps its layout visibility and gets no
        // listener or text from this code.
        if (!TextUtils.isEmpty(builder.cancelText)) {
            cancel.setText(builder.cancelText);
            cancel.setVisibility(View.VISIBLE);
            // A value of 0 means unset and keeps the layout colour, so a fully transparent colour
            // (0x00000000) cannot be requested.
            if (builder.cancelColor != 0) cancel.setTextColor(builder.cancelColor);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public interface InputDialogOkListener {
        void onOkClick(InputDialog dialog, String content);
    }

    public static class Builder {
        private final Context context;
        private String content;
        private String okText;
        private String cancelText;
        private String defaultName;
        /**
         * Defaults to true, so OK closes the dialog before calling the listener. Set it to false
         * to keep the dialog open, for example to reject empty input and let the user retry.
         */
        private boolean autoDismiss = true;
        private int cancelColor;
        private InputDialogOkListener okListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setOk(String ok) {
            okText = ok;
            return this;
        }

        public Builder setCancel(String cancel) {
            cancelText = cancel;
            return this;
        }

        public Builder setDefaultName(String name) {
            defaultName = name;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setOKListener(InputDialogOkListener listener) {
            okListener = listener;
            return this;
        }

        public InputDialog preBuilder() {
            return new InputDialog(context, this);
        }
    }
}
