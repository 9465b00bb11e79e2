/*
 * Connects the fragment to its inflated layout. The constructor looks up each view by id, casts
 * it, stores it in the fragment's fields and attaches listeners; unbind undoes all of this. The
 * three relay buttons share one kind of touch listener that forwards to toBtnUp, while the back
 * and right bar views get DebouncingOnClickListener instances calling toClose and toEdit. The View
 * references kept here serve unbind, which detaches those listeners. unbind may run once per
 * binding, and afterwards the fragment's view fields are null.
 */
package com.syvazo.module.settting.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class RelayControlFragment_ViewBinding implements Unbinder {
  private RelayControlFragment target;

  private View commonBarBackView;

  private View commonBarRightView;

  private View btnRelayUpView;

  private View btnRelayStopView;

  private View btnRelayDownView;

  @SuppressLint("ClickableViewAccessibility")
  public RelayControlFragment_ViewBinding(final RelayControlFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_relay_up, "field 'btnRelayUp' and method 'toBtnUp'");
    target.btnRelayUp = Utils.castView(view, R.id.btn_relay_up, "field 'btnRelayUp'", Button.class);
    btnRelayUpView = view;
    // The fragment's return value is passed back, so toBtnUp decides whether the touch is
    // consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.toBtnUp(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_relay_stop, "field 'btnRelayStop' and method 'toBtnUp'");
    target.btnRelayStop = Utils.castView(view, R.id.btn_relay_stop, "field 'btnRelayStop'", Button.class);
    btnRelayStopView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.toBtnUp(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_relay_down, "field 'btnRelayDown' and method 'toBtnUp'");
    target.btnRelayDown = Utils.castView(view, R.id.btn_relay_down, "field 'btnRelayDown'", Button.class);
    btnRelayDownView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.toBtnUp(p0, p1);
      }
    });
    target.btnRelayUpLoading = Utils.findRequiredViewAsType(source, R.id.btn_relay_up_loading, "field 'btnRelayUpLoading'", ImageView.class);
    target.btnRelayStopLoading = Utils.findRequiredViewAsType(source, R.id.btn_relay_stop_loading, "field 'btnRelayStopLoading'", ImageView.class);
    target.btnRelayDownLoading = Utils.findRequiredViewAsType(source, R.id.btn_relay_down_loading, "field 'btnRelayDownLoading'", ImageView.class);
    target.bgUp = Utils.findRequiredViewAsType(source, R.id.bg_up, "field 'bgUp'", ImageView.class);
    target.bgDown = Utils.findRequiredViewAsType(source, R.id.bg_down, "field 'bgDown'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'toClose'");
    commonBarBackView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // on back or edit runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_bar_right, "method 'toEdit'");
    commonBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEdit();
      }
    });
  }

  @Override
  public void unbind() {
    RelayControlFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.btnRelayUp = null;
    target.btnRelayStop = null;
    target.btnRelayDown = null;
    target.btnRelayUpLoading = null;
    target.btnRelayStopLoading = null;
    target.btnRelayDownLoading = null;
    target.bgUp = null;
    target.bgDown = null;

    // With the listeners removed, the detached views no longer call into the fragment.
    btnRelayUpView.setOnTouchListener(null);
    btnRelayUpView = null;
    btnRelayStopView.setOnTouchListener(null);
    btnRelayStopView = null;
    btnRelayDownView.setOnTouchListener(null);
    btnRelayDownView = null;
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarRightView.setOnClickListener(null);
    commonBarRightView = null;
  }
}
