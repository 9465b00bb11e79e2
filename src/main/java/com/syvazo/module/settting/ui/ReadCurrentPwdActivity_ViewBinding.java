/*
 * Binds ReadCurrentPwdActivity's seven views by id: the nav bar with its two buttons and title,
 * and the QR image, name and note. No listeners are attached here because the activity sets its
 * own, so unbind only nulls the fields.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iget.m4app.R;

public class ReadCurrentPwdActivity_ViewBinding implements Unbinder {
    /**
     * Nulled on unbind, which marks this binding as cleared.
     */
    private ReadCurrentPwdActivity target;

    /**
     * Activity form: looks views up from the window's decor view, so setContentView must already
     * have run.
     */
    public ReadCurrentPwdActivity_ViewBinding(ReadCurrentPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReadCurrentPwdActivity_ViewBinding(ReadCurrentPwdActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view's class does not match, with the
        // field name in the message.
        target.navBarLeftBtn = Utils.findRequiredViewAsType(source, R.id.nav_bar_left_btn, "field 'navBarLeftBtn'", Button.class);
        target.navBarNameText = Utils.findRequiredViewAsType(source, R.id.nav_bar_name_text, "field 'navBarNameText'", TextView.class);
        target.navBarRightBtn = Utils.findRequiredViewAsType(source, R.id.nav_bar_right_btn, "field 'navBarRightBtn'", ImageView.class);
        target.navBar = Utils.findRequiredViewAsType(source, R.id.nav_bar, "field 'navBar'", RelativeLayout.class);
        target.shareQrImageview = Utils.findRequiredViewAsType(source, R.id.share_qr_imageview, "field 'shareQrImageview'", ImageView.class);
        target.shareQrName = Utils.findRequiredViewAsType(source, R.id.share_qr_name, "field 'shareQrName'", TextView.class);
        target.shareQrNote = Utils.findRequiredViewAsType(source, R.id.share_qr_note, "field 'shareQrNote'", TextView.class);
    }

    @Override
    public void unbind() {
        ReadCurrentPwdActivity target = this.target;
        // A second unbind throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navBarLeftBtn = null;
        target.navBarNameText = null;
        target.navBarRightBtn = null;
        target.navBar = null;
        target.shareQrImageview = null;
        target.shareQrName = null;
        target.shareQrNote = null;
    }
}
