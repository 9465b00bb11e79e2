/*
 * Connects ApStepZaltaTecIpcFragment to its inflated layout by id. The constructor looks up each
 * required view, casts it into the fragment's matching field, and attaches debounced click
 * listeners that call toClose and toNext. It keeps the fragment and both clicked views so unbind
 * can clear the fields and detach the listeners later.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/**
 * Binds the views and the two click handlers of ApStepZaltaTecIpcFragment; unbind() undoes all of
 * it.
 */
public class ApStepZaltaTecIpcFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind relies on it being null to detect a second call.
   */
  private ApStepZaltaTecIpcFragment target;

  /**
   * Both clicked views are kept only so that unbind can detach their listeners.
   */
  private View commonBarBackView;

  private View ipcApNextView;

  public ApStepZaltaTecIpcFragment_ViewBinding(final ApStepZaltaTecIpcFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, naming the field and method
    // given in the description.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap calls toClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.commonBarLeftIcon = Utils.findRequiredViewAsType(source, R.id.common_bar_left_icon, "field 'commonBarLeftIcon'", ImageView.class);
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.common_bar, "field 'commonBar'", RelativeLayout.class);
    target.ipcApImage = Utils.findRequiredViewAsType(source, R.id.ipc_ap_image, "field 'ipcApImage'", ImageView.class);
    target.ipcApHint = Utils.findRequiredViewAsType(source, R.id.ipc_ap_hint, "field 'ipcApHint'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.ipc_ap_next, "field 'ipcApNext' and method 'toNext'");
    target.ipcApNext = Utils.castView(view, R.id.ipc_ap_next, "field 'ipcApNext'", LocalCustomButton.class);
    ipcApNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNext();
      }
    });
  }

  @Override
  public void unbind() {
    ApStepZaltaTecIpcFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarLeftIcon = null;
    target.commonBar = null;
    target.ipcApImage = null;
    target.ipcApHint = null;
    target.ipcApNext = null;

    // Detaching the listeners stops the views from calling back into a fragment whose fields are
    // now null.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    ipcApNextView.setOnClickListener(null);
    ipcApNextView = null;
  }
}
