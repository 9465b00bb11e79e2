/*
 * Shows a one-line text input dialog with a remaining-character counter, configured through
 * Builder2 and created with preBuilder. The constructor inflates the layout, fills in the initial
 * message and installs a length filter. It also keeps the counter and the save button's enabled
 * state in step with the text after every edit. Save and cancel clicks report back through
 * MessageDialogListener, and cancel() is overridden so that only the buttons or an explicit
 * dismiss close the dialog.
 */
package com.syvazo.module.settting.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syvazo.ui.LocalTextView;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

public class SosMessageDialog extends Dialog {
    int layoutId;
    Activity activity;
    EditText messageInput;
    LocalTextView inputCountView, cancelButton, saveButton,mTitle,simHintView;

    /**
     * Most settings are read from the builder once here; maxLength, listener and autoDismiss are
     * read again by the handlers on each event.
     */
    public SosMessageDialog(final Activity activity, final Builder2 builder) {
        super(activity, R.style.SosDialogStyle);

        this.activity = activity;
        layoutId = R.layout.sos_message_dialog;
        View layout = LayoutInflater.from(this.activity).inflate(layoutId, null);
        setContentView(layout);

        saveButton = (LocalTextView) layout.findViewById(R.id.sos_message_dialog_save);
        cancelButton = (LocalTextView) layout.findViewById(R.id.sos_message_dialog_cancel);
        inputCountView = (LocalTextView) layout.findViewById(R.id.sos_message_dialog_input_count);
        mTitle = (LocalTextView) layout.findViewById(R.id.title);
        simHintView= (LocalTextView) layout.findViewById(R.id.sos_message_dialog_nosim_hint);
        inputCountView.setText(builder.maxLength + "");
        messageInput = (EditText) layout.findViewById(R.id.sos_message_input);

        // Swallow the enter key so the message stays on one line
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // keyEvent is null for soft-keyboard editor actions, and those are passed through
                // unhandled.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The initial text is set before the length filter exists, so it is not trimmed: with
        // maxLength 140, an initial message of 150 characters shows -10.
        messageInput.setText(builder.initMessage);
        // Remaining count; for example maxLength 140 and the initial text "Help me" (7 characters)
        // shows 133.
        inputCountView.setText(builder.maxLength - messageInput.length() + "");

        // Save starts disabled and at half opacity when there is no initial text.
        if (TextUtils.isEmpty(messageInput.getText())) {
            saveButton.setEnabled(false);
            saveButton.setAlpha(0.5f);
        } else {
            saveButton.setEnabled(true);
            saveButton.setAlpha(1f);
        }

        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(builder.maxLength);
        messageInput.setFilters(filters);

        messageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Recomputed after every edit with the same rule as the initial state, so clearing
                // the field disables save again.
                inputCountView.setText(builder.maxLength - messageInput.length() + "");

                if (TextUtils.isEmpty(messageInput.getText())) {
                    saveButton.setEnabled(false);
                    saveButton.setAlpha(0.5f);
                } else {
                    saveButton.setEnabled(true);
                    saveButton.setAlpha(1f);
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying, so the listener runs with the dialog already closed.
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onCancel(SosMessageDialog.this);
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With autoDismiss false the dialog stays open after save, and the listener must
                // dismiss it.
                if (builder.autoDismiss) {
                    dismiss();
                }
                if (builder.listener != null) {
                    builder.listener.onOkClick(SosMessageDialog.this, messageInput.getText().toString());
                }
            }
        });

        // Each button stays hidden unless setOk or setCancel was called on the builder.
        if (builder.hasOkButton) {
            saveButton.setLocalText(builder.okText);
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }
        
        // A null or empty hint hides the hint line.
        if(TextUtils.isEmpty(builder.simHint)){
        	simHintView.setVisibility(View.GONE);
        }else{
        	simHintView.setLocalText(builder.simHint);
        	simHintView.setVisibility(View.VISIBLE);
        }
         

        if (builder.hasCancelButton) {
            cancelButton.setLocalText(builder.cancelText);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        messageInput.setHint(StringUtils.localize(cancelButton.getResources().getString(R.string.sos_message_dialog_hint)));
        mTitle.setLocalText(activity.getResources().getString(R.string.sos_message_dialog_title));
    }

    public static Builder2 createBuilder(Activity activity) {
        return new Builder2(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface MessageDialogListener {
        public void onCancel(SosMessageDialog dialog);

        public void onOkClick(SosMessageDialog dialog, String inputMessage);
    }

    /**
     * Defaults are maxLength 140, no buttons, autoDismiss true and no listener; each setter
     * returns the builder so calls can be chained.
     */
    public static class Builder2 {
        private Activity activity;
        private MessageDialogListener listener;
        private String initMessage, okText, cancelText,simHint;
        private int maxLength;
        private boolean hasOkButton = false, hasCancelButton = false, autoDismiss = true;

        public Builder2(Activity activity) {
            this.activity = activity;
            maxLength = 140;
        }

        public Builder2 setOKListener(MessageDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder2 setMaxLength(int input) {
            maxLength = input;
            return this;
        }

        public Builder2 setSimHint(String input) {
        	simHint = input;
            return this;
        }
        
        public Builder2 setOk(String text) {
            okText = text;
            hasOkButton = true;
            return this;
        }

        public Builder2 setCancel(String text) {
            cancelText = text;
            hasCancelButton = true;
            return this;
        }

        public Builder2 setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder2 setInitMessage(String text) {
            initMessage = text;
            return this;
        }

        /**
         * Clears FLAG_ALT_FOCUSABLE_IM and FLAG_NOT_FOCUSABLE on the dialog window so the text
         * field can take focus and raise the soft keyboard; the caller still has to call show().
         */
        public SosMessageDialog preBuilder() {
            SosMessageDialog dialog = new SosMessageDialog(activity, this);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            return dialog;
        }

    }

    /**
     * Dialog sends back-key and outside-touch cancellation through cancel(), so this empty
     * override blocks both.
     */
    @Override
    public void cancel() {
        // don't auto dismiss when user clicks outside
    }
}
