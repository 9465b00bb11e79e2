/*
 * Finds the nav bar and QR-code views of the password screen in the inflated layout and stores
 * them in the activity's fields. No click handlers are wired here, so no views are kept beyond the
 * target. Every lookup is required, so a missing id or a wrong view type throws
 * IllegalStateException naming the field. unbind nulls those fields once and throws if called
 * again.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.iget.m4app.R;

/**
 * Binds the views and click handlers that GenerateNewPwdActivity annotates (ButterKnife 8 finds this class by
 * name); unbind clears them.
 */
public class GenerateNewPwdActivity_ViewBinding implements Unbinder {
  private GenerateNewPwdActivity target;

  public GenerateNewPwdActivity_ViewBinding(GenerateNewPwdActivity target, View source) {
    this.target = target;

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
    GenerateNewPwdActivity target = this.target;
    // A null target means unbind has already run; throwing here means a second call fails loudly
    // instead of doing nothing.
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
