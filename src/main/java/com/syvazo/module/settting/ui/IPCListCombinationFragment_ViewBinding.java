/*
 * Binds the combination list screen. The back icon, title, gallery, its dot row and the
 * empty-state text go into the fragment's fields, and a tap on the back icon calls toClose. Every
 * lookup is required, so a missing id or a wrong type throws IllegalStateException naming the
 * field. unbind clears the fields and the back icon's listener once, and a second call throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.SlideOnePageGallery;
import com.iget.m4app.R;

/**
 * Binds the views and click handlers that IPCListCombinationFragment annotates (ButterKnife 8 finds this class by
 * name); unbind clears them.
 */
public class IPCListCombinationFragment_ViewBinding implements Unbinder {
  private IPCListCombinationFragment target;

  /**
   * Held so that unbind can remove the click listener, which captures the fragment, after the
   * fragment's own field has been nulled.
   */
  private View viewCommonBarBack;

  public IPCListCombinationFragment_ViewBinding(final IPCListCombinationFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    // The listener is debounced: taps that arrive before the main thread's next pass after a first
    // tap are ignored, so toClose runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.ipcListGallery = Utils.findRequiredViewAsType(source, R.id.ipc_list_gallery, "field 'ipcListGallery'", SlideOnePageGallery.class);
    target.ipcListGalleryDots = Utils.findRequiredViewAsType(source, R.id.ipc_list_gallery_dots, "field 'ipcListGalleryDots'", LinearLayout.class);
    target.listviewEmpty = Utils.findRequiredViewAsType(source, R.id.listview_empty, "field 'listviewEmpty'", LocalTextView.class);
  }

  @Override
  public void unbind() {
    IPCListCombinationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    target.commonBarTitle = null;
    target.ipcListGallery = null;
    target.ipcListGalleryDots = null;
    target.listviewEmpty = null;
  }
}
