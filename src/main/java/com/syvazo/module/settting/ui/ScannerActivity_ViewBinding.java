/*
 * Fills ScannerActivity's bound fields with views found by id under a source view, and wires the
 * back and flashlight views to toBack and toClickFlashlight. A view that is missing or of the
 * wrong type makes ButterKnife throw during construction. unbind reverses all of this once: it
 * clears the target's fields and removes the two click listeners it added.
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
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScannerActivity_ViewBinding implements Unbinder {
  private ScannerActivity target;

  private View commonBarBackView;
  private View commonBarLeftView;

  /**
   * The decor view holds the layout only after setContentView, which is why ScannerActivity binds
   * after setting its layout.
   */
  public ScannerActivity_ViewBinding(ScannerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScannerActivity_ViewBinding(final ScannerActivity target, View source) {
    this.target = target;

    View view;
    target.zxingScanner = Utils.findRequiredViewAsType(source, R.id.zxing_scanner, "field 'zxingScanner'", DecoratedBarcodeView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toBack'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    // The view is kept so unbind can detach its listener after the target's fields are nulled.
    commonBarBackView = view;
    // The debouncing listener ignores a further click that arrives before the earlier one has
    // finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toBack();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_left, "field 'commonBarLeft' and method 'toClickFlashlight'");
    target.commonBarLeft = Utils.castView(view, R.id.common_bar_left, "field 'commonBarLeft'", ImageView.class);
    commonBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toClickFlashlight();
      }
    });
    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ScannerActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zxingScanner = null;
    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarLeft = null;
    target.commonTitleBar = null;

    // Removing the listeners drops their references to the activity held by the views.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarLeftView.setOnClickListener(null);
    commonBarLeftView = null;
  }
}
