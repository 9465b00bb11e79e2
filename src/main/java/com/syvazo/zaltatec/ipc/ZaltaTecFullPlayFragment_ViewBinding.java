/*
 * Binds the full-screen play layout to a ZaltaTecFullPlayFragment. Typed views go into its fields,
 * buttons route clicks to its handlers, and the speak, direction and zoom controls forward raw
 * touch events. Several views get a listener but no target field, so only this binder keeps them
 * for unbind(). Clicks use debounced listeners, while the touch controls pass every MotionEvent
 * straight to the target. unbind() clears the nine target fields and every listener, and it can
 * run only once.
 */
package com.syvazo.zaltatec.ipc;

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

import com.syvazo.ui.MyViewFlipper;
import com.zaltatec.ipc.widget.MyLiveViewGLMonitor;
import com.iget.m4app.R;

/**
 * Connects the views of the full-screen play layout to fields, click handlers and touch handlers
 * on a ZaltaTecFullPlayFragment. Some views get only a listener and no field.
 */
public class ZaltaTecFullPlayFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(), where null marks the bindings as already
   * released.
   */
  private ZaltaTecFullPlayFragment target;

  /**
   * Views kept so unbind() can remove their click or touch listeners. From viewCommonBarBack
   * onward, none of these views has a matching target field.
   */
  private View viewIpcControlSpeakBtn;

  private View viewIpcControlMove;

  private View viewIpcControlListener;

  private View viewIpcControlSpeak;

  private View viewIpcControlSnapshot;

  private View viewCommonBarBack;

  /**
   * Holds the fragment_video_close view, which, like the back bar, calls toClose().
   */
  private View viewIpcFullScreen;

  private View viewIpcControlMoveBack;

  private View viewIpcControlSpeakBack;

  private View viewIpcControlMoveLeft;

  private View viewIpcControlMoveRight;

  private View viewIpcControlMoveUp;

  private View viewIpcControlMoveDown;

  private View viewIpcControlMoveZoomIn;

  private View viewIpcControlMoveZoomOut;

  /**
   * Binds against the target's window decor view, so every id below is searched for across that
   * whole window's view hierarchy.
   */
  public ZaltaTecFullPlayFragment_ViewBinding(ZaltaTecFullPlayFragment target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in one pass. An absent id or a wrong view type throws IllegalStateException and leaves
   * the views bound up to that point attached. The lint suppression covers the touch listeners
   * below, which handle touches without calling performClick().
   */
  @SuppressLint("ClickableViewAccessibility")
  public ZaltaTecFullPlayFragment_ViewBinding(final ZaltaTecFullPlayFragment target, View source) {
    this.target = target;

    View view;
    // commonBarTitle is cast to TextView here. The four views bound this way get fields but no
    // listener.
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", TextView.class);
    target.mMonitor = Utils.findRequiredViewAsType(source, R.id.glmonitor, "field 'mMonitor'", MyLiveViewGLMonitor.class);
    target.ipcControlMain = Utils.findRequiredViewAsType(source, R.id.ipc_control_main, "field 'ipcControlMain'", LinearLayout.class);
    target.ipcControlFlipper = Utils.findRequiredViewAsType(source, R.id.ipc_control_flipper, "field 'ipcControlFlipper'", MyViewFlipper.class);
    view = Utils.findRequiredView(source, R.id.ipc_control_speak_btn, "field 'ipcControlSpeakBtn' and method 'toTalk'");
    target.ipcControlSpeakBtn = Utils.castView(view, R.id.ipc_control_speak_btn, "field 'ipcControlSpeakBtn'", ImageView.class);
    viewIpcControlSpeakBtn = view;
    // The target's boolean is returned unchanged: true consumes the event, and false lets the
    // view's own onTouchEvent handle it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.toTalk(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_move, "field 'ipcControlMove' and method 'toMove'");
    target.ipcControlMove = Utils.castView(view, R.id.ipc_control_move, "field 'ipcControlMove'", Button.class);
    viewIpcControlMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMove();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_listener, "field 'ipcControlListener' and method 'toListener'");
    target.ipcControlListener = Utils.castView(view, R.id.ipc_control_listener, "field 'ipcControlListener'", Button.class);
    viewIpcControlListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_speak, "field 'ipcControlSpeak' and method 'toSpeakLayout'");
    target.ipcControlSpeak = Utils.castView(view, R.id.ipc_control_speak, "field 'ipcControlSpeak'", Button.class);
    viewIpcControlSpeak = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSpeakLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_snapshot, "field 'ipcControlSnapshot' and method 'toSnapshot'");
    target.ipcControlSnapshot = Utils.castView(view, R.id.ipc_control_snapshot, "field 'ipcControlSnapshot'", Button.class);
    viewIpcControlSnapshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSnapshot();
      }
    });
    // The back bar and fragment_video_close both call toClose(). Only a listener is attached, so
    // no cast or target field is involved.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'toClose'");
    viewCommonBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_video_close, "method 'toClose'");
    viewIpcFullScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClose();
      }
    });
    // ipc_image_back and ipc_control_back both call toMainControl().
    view = Utils.findRequiredView(source, R.id.ipc_image_back, "method 'toMainControl'");
    viewIpcControlMoveBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMainControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_back, "method 'toMainControl'");
    viewIpcControlSpeakBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMainControl();
      }
    });
    // The four direction controls and the two zoom controls forward each MotionEvent along with
    // the view, so one handler receives both the press and the release. A debounced click listener
    // would deliver neither.
    view = Utils.findRequiredView(source, R.id.ipc_control_left, "method 'toMoveLeft'");
    viewIpcControlMoveLeft = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.toMoveLeft(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_right, "method 'toMoveRight'");
    viewIpcControlMoveRight = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.toMoveRight(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_up, "method 'toMoveUp'");
    viewIpcControlMoveUp = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.toMoveUp(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_down, "method 'toMoveDown'");
    viewIpcControlMoveDown = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.toMoveDown(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_zoom_in, "method 'toZoomIn'");
    viewIpcControlMoveZoomIn = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.toZoomIn(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipc_control_zoom_out, "method 'toZoomOut'");
    viewIpcControlMoveZoomOut = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.toZoomOut(v, event);
      }
    });
  }

  /**
   * Nulls target first so that a second call throws, then clears the fields and removes each
   * listener with the same kind of setter that attached it.
   */
  @Override
  public void unbind() {
    ZaltaTecFullPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.mMonitor = null;
    target.ipcControlMain = null;
    target.ipcControlFlipper = null;
    target.ipcControlSpeakBtn = null;
    target.ipcControlMove = null;
    target.ipcControlListener = null;
    target.ipcControlSpeak = null;
    target.ipcControlSnapshot = null;

    // Touch listeners are removed with setOnTouchListener(null) and click listeners with
    // setOnClickListener(null). Calling the other setter would leave the original listener in
    // place.
    viewIpcControlSpeakBtn.setOnTouchListener(null);
    viewIpcControlSpeakBtn = null;
    viewIpcControlMove.setOnClickListener(null);
    viewIpcControlMove = null;
    viewIpcControlListener.setOnClickListener(null);
    viewIpcControlListener = null;
    viewIpcControlSpeak.setOnClickListener(null);
    viewIpcControlSpeak = null;
    viewIpcControlSnapshot.setOnClickListener(null);
    viewIpcControlSnapshot = null;
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewIpcFullScreen.setOnClickListener(null);
    viewIpcFullScreen = null;
    viewIpcControlMoveBack.setOnClickListener(null);
    viewIpcControlMoveBack = null;
    viewIpcControlSpeakBack.setOnClickListener(null);
    viewIpcControlSpeakBack = null;
    viewIpcControlMoveLeft.setOnTouchListener(null);
    viewIpcControlMoveLeft = null;
    viewIpcControlMoveRight.setOnTouchListener(null);
    viewIpcControlMoveRight = null;
    viewIpcControlMoveUp.setOnTouchListener(null);
    viewIpcControlMoveUp = null;
    viewIpcControlMoveDown.setOnTouchListener(null);
    viewIpcControlMoveDown = null;
    viewIpcControlMoveZoomIn.setOnTouchListener(null);
    viewIpcControlMoveZoomIn = null;
    viewIpcControlMoveZoomOut.setOnTouchListener(null);
    viewIpcControlMoveZoomOut = null;
  }
}
