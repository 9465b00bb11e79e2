/*
 * Builds a dialog from a Builder: the constructor inflates the confirm layout, sets the message
 * and wires up to three buttons through setButton, and each button is touched only if the Builder
 * gave it text. The first OK button has one listener slot that holds either of two callback types,
 * and the constructor picks the behaviour by runtime type. An OkListener also reveals a numeric
 * password field and hears cancel taps, while an OnOkClickListener is called with no arguments.
 * Texts and flags are copied when preBuilder constructs the dialog, but the button runnables read
 * the Builder's listeners only when tapped.
 */
package com.syvazo.module.settting.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iget.m4app.R;

/**
 * Message dialog with up to two OK buttons and a cancel button, built like AlertDialog2. With an
 * OkListener it also shows a password field whose text the listener receives.
 */
public class ConfirmDialog extends Dialog {

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    public ConfirmDialog(Context context, final Builder builder) {
        super(context, R.style.CustomDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.confirm_dialog_content)).setText(builder.content);
        // Kept final so the OK runnable can read the field's text at tap time, not the empty text
        // present at construction.
        final EditText input = (EditText) view.findViewById(R.id.confirm_dialog_input);
        // instanceof is false for null, so the field is left as the layout defines it unless an
        // OkListener was set; number class with the password variation gives digit entry with
        // masked text.
        if (builder.okListener instanceof OkListener) {
            input.setVisibility(View.VISIBLE);
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        // Follows autoDismiss: with it false, an OK tap leaves the dialog open, and an OkListener
        // gets the dialog so it can close it itself.
        setButton(view, R.id.confirm_dialog_ok, builder.okText, builder.autoDismiss, new Runnable() {
            @Override
            public void run() {
                // Any non-null value that is not an OkListener was stored through the
                // OnOkClickListener setter, so the cast holds.
                if (builder.okListener instanceof OkListener) {
                    ((OkListener) builder.okListener).onOkClick(ConfirmDialog.this, input.getText().toString());
                } else if (builder.okListener != null) {
                    ((OnOkClickListener) builder.okListener).onOkClick();
                }
            }
        });
        setButton(view, R.id.confirm_dialog_ok_v2, builder.okV2Text, builder.autoDismiss, new Runnable() {
            @Override
            public void run() {
                if (builder.okV2Listener != null) builder.okV2Listener.onOkClick();
            }
        });
        // Cancel always dismisses before running, whatever autoDismiss says.
        setButton(view, R.id.confirm_dialog_cancel, builder.cancelText, true, new Runnable() {
            @Override
            public void run() {
                // An OkListener hears the cancel first, then any separate cancel listener, so both
                // may run for one tap.
                if (builder.okListener instanceof OkListener) {
                    ((OkListener) builder.okListener).onCancel(ConfirmDialog.this);
                }
                if (builder.cancelListener != null) builder.cancelListener.onCancel();
            }
        });
        // Only the buttons run the listeners above; with canCancel true, closing by the back key
        // dismisses without calling either onCancel.
        setCancelable(builder.canCancel);
    }

    /** Shows the button only when it has text; a tap dismisses first when asked, then runs the action. */
    private void setButton(View root, int id, String text, final boolean dismissFirst, final Runnable action) {
        Button button = (Button) root.findViewById(id);
        // Empty or null text returns before the text, visibility or click listener is changed.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissFirst) dismiss();
                action.run();
            }
        });
    }

    public interface OnOkClickListener {
        void onOkClick();
    }

    /** The same callback under the name other screens use. */
    public interface OkClickListener extends OnOkClickListener {
    }

    /** OK with the text typed in the password field, or cancel. */
    public interface OkListener {
        void onOkClick(ConfirmDialog dialog, String pass);

        void onCancel(ConfirmDialog dialog);
    }

    public interface OnCancelClickListener {
        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private String content;
        private String okText;
        private String okV2Text;
        private String cancelText;
        private boolean autoDismiss = true;
        private boolean canCancel = true;
        private boolean round = true;
        /**
         * Either an OnOkClickListener or an OkListener; both setOKListener overloads write here,
         * so whichever was called last wins.
         */
        private Object okListener;
        private OnOkClickListener okV2Listener;
        private OnCancelClickListener cancelListener;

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

        public Builder setOkV2(String ok) {
            okV2Text = ok;
            return this;
        }

        public Builder setCancel(String cancel) {
            cancelText = cancel;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setAutoDissmiss(boolean autoDismiss) {
            return setAutoDismiss(autoDismiss);
        }

        public Builder setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        /** Rounded corners; kept for callers, the plain layout has one shape. */
        public Builder setRound1(boolean round) {
            this.round = round;
            return this;
        }

        public Builder setOKListener(OnOkClickListener listener) {
            okListener = listener;
            return this;
        }

        public Builder setOKListener(OkListener listener) {
            okListener = listener;
            return this;
        }

        public Builder setOKV2Listener(OnOkClickListener listener) {
            okV2Listener = listener;
            return this;
        }

        public Builder setCancelListener(OnCancelClickListener listener) {
            cancelListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog, and because its buttons read this Builder's listener
         * fields when tapped, later setter calls on the same Builder change which listener a shown
         * dialog calls.
         */
        public ConfirmDialog preBuilder() {
            return new ConfirmDialog(context, this);
        }
    }
}
