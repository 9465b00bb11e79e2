/*
 * Looks up each annotated view in source, casts it and stores it in the activity's field, then
 * routes clicks on the close and calendar buttons to the activity. The button views are kept here
 * so unbind can remove their listeners. target doubles as the bound flag that unbind checks and
 * clears.
 */
package com.syvazo.zaltatec.ipc;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zaltatec.ipc.widget.MyLiveViewGLMonitor;
import com.zaltatec.ipc.widget.VideoRulerView;
import com.iget.m4app.R;

/**
 * Binds the views and click handlers that HeartRecordPlayActivity annotates (ButterKnife 8 finds this class by
 * name); unbind clears them.
 */
public class HeartRecordPlayActivity_ViewBinding implements Unbinder {
  private HeartRecordPlayActivity target;

  private View viewBtnClose;
  private View viewBtnCalendar;

  public HeartRecordPlayActivity_ViewBinding(final HeartRecordPlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in its message, when
    // the id is missing from the layout or the view has another type.
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.vrvRule = Utils.findRequiredViewAsType(source, R.id.vrv_rule, "field 'vrvRule'", VideoRulerView.class);
    target.mMonitor = Utils.findRequiredViewAsType(source, R.id.gl_monitor, "field 'mMonitor'", MyLiveViewGLMonitor.class);
    target.linRule = Utils.findRequiredViewAsType(source, R.id.lin_rule, "field 'linRule'", RelativeLayout.class);
    target.linView = Utils.findRequiredViewAsType(source, R.id.lin_view, "field 'linView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    viewBtnClose = view;
    // The debouncing listener drops a second click that arrives before the main thread has handled
    // the first; both buttons pass the clicked view to the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_calendar, "method 'onClick'");
    viewBtnCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HeartRecordPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentTime = null;
    target.vrvRule = null;
    target.mMonitor = null;
    target.linRule = null;
    target.linView = null;
    // Removing the listeners drops their references to the activity, so these views no longer
    // reach it.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnCalendar.setOnClickListener(null);
    viewBtnCalendar = null;
  }
}
