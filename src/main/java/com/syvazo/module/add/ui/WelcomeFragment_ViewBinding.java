/*
 * Binds the seven views of WelcomeFragment by id from the given root view and clears them again on
 * unbind. The constructor looks up each id with findRequiredViewAsType, which throws if a view is
 * missing or has the wrong type. Unbind works once: it clears target first, so a second call
 * throws IllegalStateException.
 */
package com.syvazo.module.add.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, and null afterwards.
   */
  private WelcomeFragment target;

  @UiThread
  public WelcomeFragment_ViewBinding(WelcomeFragment target, View source) {
    this.target = target;

    target.welcomeTitle = Utils.findRequiredViewAsType(source, R.id.welcome_title, "field 'welcomeTitle'", LocalTextView.class);
    target.welcomeDescription = Utils.findRequiredViewAsType(source, R.id.welcome_description, "field 'welcomeDescription'", LocalTextView.class);
    target.welcomeDescription2 = Utils.findRequiredViewAsType(source, R.id.welcome_description_2, "field 'welcomeDescription2'", LocalTextView.class);
    target.welcomeDescription3 = Utils.findRequiredViewAsType(source, R.id.welcome_description_3, "field 'welcomeDescription3'", LocalTextView.class);
    target.welcomeBtn1 = Utils.findRequiredViewAsType(source, R.id.welcome_btn_1, "field 'welcomeBtn1'", LocalCustomButton.class);
    target.welcomeBtn2 = Utils.findRequiredViewAsType(source, R.id.welcome_btn_2, "field 'welcomeBtn2'", LocalCustomButton.class);
    target.welcomeBtn3 = Utils.findRequiredViewAsType(source, R.id.welcome_btn_3, "field 'welcomeBtn3'", LocalCustomButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeFragment target = this.target;
    // Clearing target before nulling the fields makes a repeated unbind fail at once instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeTitle = null;
    target.welcomeDescription = null;
    target.welcomeDescription2 = null;
    target.welcomeDescription3 = null;
    target.welcomeBtn1 = null;
    target.welcomeBtn2 = null;
    target.welcomeBtn3 = null;
  }
}
