/*
 * Connects MainActivity's annotated fields to views in its window and wires a debounced click on
 * the top toast view to toClickTopToast. Each lookup fails if the view is missing or of another
 * type. unbind sets the fields and the listener to null and may be called only once.
 */
package com.syvazo.module.main.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.DragRelativeLayout;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.MainFragmentViewPager;
import com.syvazo.ui.TimeTextView;
import com.iget.m4app.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View clickedView;

  /**
   * With no explicit root, the search runs over the activity window's decor view, so the content
   * view must already be set.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the type check in one call; the click target
    // below is looked up and cast separately because the raw view is also needed for the listener.
    target.mMainViewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mMainViewpager'", MainFragmentViewPager.class);
    target.mainSosHintLayout = Utils.findRequiredViewAsType(source, R.id.main_sos_hint_layout, "field 'mainSosHintLayout'", DragRelativeLayout.class);
    target.sosTime = Utils.findRequiredViewAsType(source, R.id.sos_time, "field 'sosTime'", TimeTextView.class);
    target.sosImage = Utils.findRequiredViewAsType(source, R.id.sos_image, "field 'sosImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.common_top_toast, "field 'commonTopToast' and method 'toClickTopToast'");
    target.commonTopToast = Utils.castView(view, R.id.common_top_toast, "field 'commonTopToast'", LocalTextView.class);
    // Held so that unbind can clear the listener set next.
    clickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClickTopToast();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target and clearing it first makes a repeated call throw rather than run again.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainViewpager = null;
    target.mainSosHintLayout = null;
    target.sosTime = null;
    target.sosImage = null;
    target.commonTopToast = null;

    // The listener holds the activity through target, so removing it lets the view stop
    // referencing the activity.
    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
