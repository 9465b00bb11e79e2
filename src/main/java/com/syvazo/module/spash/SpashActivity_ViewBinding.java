/*
 * Binds the splash layout's version TextView into SpashActivity.appVersion and clears it on
 * unbind. The one-argument constructor searches the window's decor view.
 */
package com.syvazo.module.spash;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iget.m4app.R;

public class SpashActivity_ViewBinding implements Unbinder {
  private SpashActivity target;

  public SpashActivity_ViewBinding(SpashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpashActivity_ViewBinding(SpashActivity target, View source) {
    this.target = target;

    // ButterKnife's helper throws if the id is missing or the view is not a TextView.
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    SpashActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appVersion = null;
  }
}
