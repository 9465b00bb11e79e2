/*
 * Connects ChangeMessageFragment's annotated fields and click methods to the views of its layout.
 * The constructor looks up each view by id, failing if one is missing or of the wrong type, and
 * hooks three views to close, toSave and toChangeLanguage through debouncing listeners. unbind
 * nulls the fields, detaches the listeners and clears the target, so it can succeed only once per
 * binding.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ChangeMessageFragment_ViewBinding implements Unbinder {
  private ChangeMessageFragment target;

  /**
   * Views that carry click listeners, kept so unbind can detach them.
   */
  private View commonBarBackView;

  private View commonBarLeftView;

  private View contentView;

  public ChangeMessageFragment_ViewBinding(final ChangeMessageFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is
    // absent.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    // The debouncing listener ignores taps that come too quickly after one another, so a fast
    // double tap does not run the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_left, "field 'commonBarLeft' and method 'toSave'");
    target.commonBarLeft = Utils.castView(view, R.id.common_bar_left, "field 'commonBarLeft'", ImageView.class);
    commonBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", RelativeLayout.class);
    target.changeMessageType = Utils.findRequiredViewAsType(source, R.id.change_message_type, "field 'changeMessageType'", LocalTextView.class);
    target.changeMessageChooessNor = Utils.findRequiredViewAsType(source, R.id.change_message_chooess_nor, "field 'changeMessageChooessNor'", ImageView.class);
    target.changeMessageChooessHint = Utils.findRequiredViewAsType(source, R.id.change_message_chooess_hint, "field 'changeMessageChooessHint'", LocalTextView.class);
    target.changeMessageHint = Utils.findRequiredViewAsType(source, R.id.change_message_hint, "field 'changeMessageHint'", LocalTextView.class);
    // ll_content has no field in the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.ll_content, "method 'toChangeLanguage'");
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangeLanguage();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeMessageFragment target = this.target;
    // A second call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarLeft = null;
    target.commonTitleBar = null;
    target.changeMessageType = null;
    target.changeMessageChooessNor = null;
    target.changeMessageChooessHint = null;
    target.changeMessageHint = null;

    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarLeftView.setOnClickListener(null);
    commonBarLeftView = null;
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
