/*
 * Looks up IPCFragment's views by resource id inside one root view, stores nine of them in the
 * target's fields, and attaches listeners that forward clicks and touches to the target's methods.
 * The constructor does all of the wiring at once. Each view that gets a listener is also kept in
 * one of sixteen viewN fields so the listener can be detached later. unbind is the only teardown
 * and may run once: it clears the target's fields and the listeners, then drops its own
 * references.
 */
package com.syvazo.module.settting.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.player.MyLiveViewGLMonitor;
import com.syvazo.ui.MyViewFlipper;
import com.iget.m4app.R;

public class IPCFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and that null is the marker that the bindings are cleared.
   */
  private IPCFragment target;

  /**
   * view0 to view15 hold, in constructor order, every view that received a listener so unbind can
   * remove it; view0 and view10 to view15 carry touch listeners, the rest click listeners.
   */
  private View view0;

  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  private View view8;

  private View view9;

  private View view10;

  private View view11;

  private View view12;

  private View view13;

  private View view14;

  private View view15;

  public IPCFragment_ViewBinding(IPCFragment target) {
    // Uses the decor view of target's window as the search root, so every id below must exist
    // somewhere in that window's hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  public IPCFragment_ViewBinding(final IPCFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type; the
    // quoted text names the field in that error message.
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", TextView.class);
    target.glView = Utils.findRequiredViewAsType(source, R.id.ipc_glview, "field 'glView'", MyLiveViewGLMonitor.class);
    target.ipcControlMain = Utils.findRequiredViewAsType(source, R.id.ipc_control_main, "field 'ipcControlMain'", LinearLayout.class);
    target.ipcControlFlipper = Utils.findRequiredViewAsType(source, R.id.ipc_control_flipper, "field 'ipcControlFlipper'", MyViewFlipper.class);
    // Lookup and cast are split so the same View can be both stored in the typed field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.ipc_control_speak_btn, "field 'ipcControlSpeakBtn' and method 'toTalk'");
    target.ipcControlSpeakBtn = Utils.castView(view, R.id.ipc_control_speak_btn, "field 'ipcControlSpeakBtn'", ImageView.class);
    view0 = view;
    // A touch listener rather than a click listener, so toTalk receives each MotionEvent; its
    // boolean result decides whether the view consumes the event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.toTalk(v,event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_move, "field 'ipcControlMove' and method 'toMove'");
    target.ipcControlMove = Utils.castView(view, R.id.ipc_control_move, "field 'ipcControlMove'", Button.class);
    view1 = view;
    // DebouncingOnClickListener ignores a click on any debounced view that arrives before the main
    // thread has run the re-enable it posted after the previous click, so a fast double tap calls
    // toMove once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMove();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_listener, "field 'ipcControlListener' and method 'toListener'");
    target.ipcControlListener = Utils.castView(view, R.id.ipc_control_listener, "field 'ipcControlListener'", Button.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_speak, "field 'ipcControlSpeak' and method 'toSpeakLayout'");
    target.ipcControlSpeak = Utils.castView(view, R.id.ipc_control_speak, "field 'ipcControlSpeak'", Button.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSpeakLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_snapshot, "field 'ipcControlSnapshot' and method 'toSnapshot'");
    target.ipcControlSnapshot = Utils.castView(view, R.id.ipc_control_snapshot, "field 'ipcControlSnapshot'", Button.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSnapshot();
      }
    });
    // Two different views, device_cancel_btn and ipc_control_cancel, both lead to toClose; only
    // listeners are bound for them, no target field.
    view = Utils.findRequiredView(source, R.id.device_cancel_btn, "method 'toClose'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_cancel, "method 'toClose'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClose();
      }
    });
    // The close buttons of both the move panel and the speak panel return to toMainControl.
    view = Utils.findRequiredView(source, R.id.ipc_control_move_close, "method 'toMainControl'");
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMainControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_speak_close, "method 'toMainControl'");
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMainControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_menu_btn, "method 'toSettingMenu'");
    view9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSettingMenu();
      }
    });
    // The four direction controls and the two zoom controls pass every MotionEvent to the target,
    // whose return value decides consumption.
    view = Utils.findRequiredView(source, R.id.ipc_control_move_left, "method 'toMoveLeft'");
    view10 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.toMoveLeft(v,event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_move_right, "method 'toMoveRight'");
    view11 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.toMoveRight(v,event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_move_up, "method 'toMoveUp'");
    view12 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.toMoveUp(v,event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_move_down, "method 'toMoveDown'");
    view13 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.toMoveDown(v,event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_zoom_in, "method 'toZoomIn'");
    view14 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.toZoomIn(v,event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_zoom_out, "method 'toZoomOut'");
    view15 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.toZoomOut(v,event);
      }
    });
  }

  @Override
  public void unbind() {
    IPCFragment target = this.target;
    // A second unbind fails here, before it can dereference the viewN fields that the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the nine fields assigned in the constructor are reset; the views themselves remain in
    // the layout.
    target.commonBarTitle = null;
    target.glView = null;
    target.ipcControlMain = null;
    target.ipcControlFlipper = null;
    target.ipcControlSpeakBtn = null;
    target.ipcControlMove = null;
    target.ipcControlListener = null;
    target.ipcControlSpeak = null;
    target.ipcControlSnapshot = null;

    // Removing each listener drops the anonymous classes that capture target, so after unbind the
    // views no longer reference it.
    view0.setOnTouchListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnTouchListener(null);
    view10 = null;
    view11.setOnTouchListener(null);
    view11 = null;
    view12.setOnTouchListener(null);
    view12 = null;
    view13.setOnTouchListener(null);
    view13 = null;
    view14.setOnTouchListener(null);
    view14 = null;
    view15.setOnTouchListener(null);
    view15 = null;
  }
}
