/*
 * Builds a notice dialog from the values collected in Builder: a title, a message, an optional
 * picture fetched from a URL, a button that only closes, and a second button that can hand the
 * dialog to a listener. Callers chain the Builder setters and then call preBuilder, which
 * constructs the dialog but does not show it, so show() is still needed. The click handler keeps
 * reading the builder, so changes to autoDismiss or cancelListener made after construction still
 * take effect on the next tap.
 */
package com.syvazo.module.settting.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iget.m4app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Doorbell snapshot notice: title, the captured image, a message, OK (closes) and a second button
 * whose listener gets the dialog. Built like AlertDialog2.
 */
public class DoorBellDialog extends Dialog {

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    public DoorBellDialog(Context context, final Builder builder) {
        super(context, R.style.CustomDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        setContentView(view);
        TextView title = (TextView) view.findViewById(R.id.confirm_dialog_title);
        // The title and both buttons are made visible unconditionally; an unset Builder field
        // passes null, which setText shows as empty text.
        title.setText(builder.title);
        title.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.confirm_dialog_content)).setText(builder.content);
        // TextUtils.isEmpty treats null and "" alike, so the image view is revealed only when a
        // URL was given. ImageLoader loads the picture asynchronously and must already be
        // initialised with a configuration.
        if (!TextUtils.isEmpty(builder.imgUrl)) {
            ImageView image = (ImageView) view.findViewById(R.id.confirm_dialog_image);
            image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(builder.imgUrl, image);
        }
        Button ok = (Button) view.findViewById(R.id.confirm_dialog_ok);
        ok.setText(builder.okText);
        ok.setVisibility(View.VISIBLE);
        // This button ignores autoDismiss and has no listener, so it always just closes the
        // dialog.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button cancel = (Button) view.findViewById(R.id.confirm_dialog_cancel);
        cancel.setText(builder.cancelText);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first, so with autoDismiss at its default of true the listener gets
                // a dialog that is already closed. Set autoDismiss to false when the listener
                // needs the dialog to stay open, and dismiss it from the listener instead.
                if (builder.autoDismiss) dismiss();
                if (builder.cancelListener != null) builder.cancelListener.onClick(DoorBellDialog.this);
            }
        });
    }

    public interface DoorBellCancelListener {
        void onClick(DoorBellDialog dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String content;
        private String imgUrl;
        private String okText;
        private String cancelText;
        /**
         * Defaults to true, so the second button closes the dialog unless this is turned off.
         */
        private boolean autoDismiss = true;
        private DoorBellCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setImgUrl(String url) {
            imgUrl = url;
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

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setCancelListener(DoorBellCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        /**
         * Each call builds a fresh dialog from the current values, so one builder can produce
         * several dialogs.
         */
        public DoorBellDialog preBuilder() {
            return new DoorBellDialog(context, this);
        }
    }
}
