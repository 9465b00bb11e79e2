/*
 * Reuses the confirm-dialog layout as a phone-number prompt. The constructor shows the input field
 * with the phone input type, fills it from the Builder's current phone, and makes both buttons
 * visible. Callers go through createBuilder, set the phone and an OkListener, then call
 * preBuilder. preBuilder only creates the dialog, so showing it is the caller's step. Either
 * button dismisses the dialog first and then reports to the same listener: OK with the typed text,
 * Cancel with nothing.
 */
package com.syvazo.module.other;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iget.m4app.R;

/**
 * Asks for the panel SIM's phone number (restrict mode), pre-filled with the current one. Built
 * like AlertDialog2.
 */
public class PhoneInputDialog extends Dialog {

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    public PhoneInputDialog(Context context, final Builder builder) {
        super(context, R.style.CustomDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.confirm_dialog_content)).setText(context.getString(R.string.restrict_model_title));
        final EditText input = (EditText) view.findViewById(R.id.confirm_dialog_input);
        input.setVisibility(View.VISIBLE);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        // If setCurrentPhone was never called, currentPhone is null and the field starts empty.
        input.setText(builder.currentPhone);
        Button ok = (Button) view.findViewById(R.id.confirm_dialog_ok);
        ok.setText(context.getString(R.string.ok));
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the listener runs with this dialog already
                // closed.
                dismiss();
                // The raw text goes out as typed. Nothing is trimmed or checked here, so it may be
                // empty.
                if (builder.okListener != null) builder.okListener.onOkClick(PhoneInputDialog.this, input.getText().toString());
            }
        });
        Button cancel = (Button) view.findViewById(R.id.confirm_dialog_cancel);
        cancel.setText(context.getString(R.string.cancel));
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel also goes through okListener. When no listener is set, both buttons only
                // close the dialog.
                if (builder.okListener != null) builder.okListener.onCancelClick(PhoneInputDialog.this);
            }
        });
    }

    /**
     * The single callback for both buttons; onOkClick gets the text that was in the input when OK
     * was tapped.
     */
    public interface OkListener {
        void onOkClick(PhoneInputDialog dialog, String phone);

        void onCancelClick(PhoneInputDialog dialog);
    }

    public static class Builder {
        private final Context context;
        /**
         * Read only by the constructor, so changes made after preBuilder do not reach an existing
         * dialog.
         */
        private String currentPhone;
        private OkListener okListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCurrentPhone(String phone) {
            currentPhone = phone;
            return this;
        }

        public Builder setOKListener(OkListener listener) {
            okListener = listener;
            return this;
        }

        /**
         * Creates the dialog from this builder's current values but does not show it.
         */
        public PhoneInputDialog preBuilder() {
            return new PhoneInputDialog(context, this);
        }
    }
}
