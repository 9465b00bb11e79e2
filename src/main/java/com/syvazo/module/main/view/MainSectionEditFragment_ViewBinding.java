/*
 * Connects MainSectionEditFragment to its layout. The constructor finds each required view by id
 * in the source view, casts it, and assigns it to the fragment's fields. The back and save views
 * also get debouncing click listeners that call toClose and toSave. unbind reverses this by
 * clearing the fields and listeners, and it may run only once.
 */
package com.syvazo.module.main.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class MainSectionEditFragment_ViewBinding implements Unbinder {
  private MainSectionEditFragment target;

  private View commonBarBackView;

  private View commonBarSaveView;

  /**
   * Each lookup fails with an exception if the id is missing from the layout or the view has the
   * wrong class. The description string names the field and method that needed the view.
   */
  public MainSectionEditFragment_ViewBinding(final MainSectionEditFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", LocalTextView.class);
    // The clickable views are kept here so unbind can detach their listeners after the fragment's
    // fields are cleared.
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClose();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_save, "field 'commonBarSave' and method 'toSave'");
    target.commonBarSave = Utils.castView(view, R.id.common_bar_save, "field 'commonBarSave'", LocalTextView.class);
    commonBarSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSave();
      }
    });
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.common_bar, "field 'commonBar'", RelativeLayout.class);
    target.mainSectionEditView = Utils.findRequiredViewAsType(source, R.id.main_section_edit_view, "field 'mainSectionEditView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MainSectionEditFragment target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarSave = null;
    target.commonBar = null;
    target.mainSectionEditView = null;

    // Removing the listeners stops a later click from calling toClose or toSave on a fragment
    // whose view is gone.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarSaveView.setOnClickListener(null);
    commonBarSaveView = null;
  }
}
