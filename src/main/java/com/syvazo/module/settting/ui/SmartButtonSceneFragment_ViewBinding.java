/*
 * Binds the scene fragment's views ButterKnife-style. The constructor looks up the title and list
 * views, which must exist, and attaches a debounced click on the back button that calls `toClose`.
 * `unbind` nulls those fields and detaches the click, and a second call throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class SmartButtonSceneFragment_ViewBinding implements Unbinder {
  private SmartButtonSceneFragment target;

  /**
   * Kept so `unbind` can remove the click listener it set.
   */
  private View backView;

  public SmartButtonSceneFragment_ViewBinding(final SmartButtonSceneFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.lvSceneAction = Utils.findRequiredViewAsType(source, R.id.lv_scene_action, "field 'lvSceneAction'", ListView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'toClose'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
  }

  @Override
  public void unbind() {
    SmartButtonSceneFragment target = this.target;
    // A second `unbind` is an error, detected because `target` was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.lvSceneAction = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
