/*
 * Connects the fragment's annotated view fields to views in its inflated layout and routes clicks
 * on the three settings rows, the two buttons and the back view to onViewClick. The constructor
 * looks up each view by id, and ButterKnife's Utils throws if a required view is missing or has
 * the wrong type. It keeps its own reference to every view that gets a listener. The fragment
 * calls unbind from onDestroyView; unbind nulls the fragment's fields, detaches the listeners, and
 * may run only once.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.CustomizeSegmentTabLayout;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class SmartButtonSceneEditFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the bindings as already
   * released.
   */
  private SmartButtonSceneEditFragment target;

  /**
   * Held apart from the fragment's fields so unbind can still remove every listener, including the
   * one on the back view, which has no field in the fragment.
   */
  private View llCommandView;
  private View llCustomerSetting1View;
  private View llCustomerSetting2View;
  private View btnTopView;
  private View btnBottomView;
  private View commonBarBackView;

  public SmartButtonSceneEditFragment_ViewBinding(final SmartButtonSceneEditFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.stlActionTypeTab = Utils.findRequiredViewAsType(source, R.id.stl_action_type_tab, "field 'stlActionTypeTab'", CustomizeSegmentTabLayout.class);
    target.ivActionType = Utils.findRequiredViewAsType(source, R.id.iv_action_type, "field 'ivActionType'", ImageView.class);
    target.tvCommand = Utils.findRequiredViewAsType(source, R.id.tv_command, "field 'tvCommand'", LocalTextView.class);
    target.tvCommandValue = Utils.findRequiredViewAsType(source, R.id.tv_command_value, "field 'tvCommandValue'", LocalTextView.class);
    target.ivCommandNor = Utils.findRequiredViewAsType(source, R.id.iv_command_nor, "field 'ivCommandNor'", ImageView.class);
    // Found first as a plain View so the same reference can be cast into the field and also
    // receive the click listener; the description string names the field and method in the error
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_command, "field 'llCommand' and method 'onViewClick'");
    target.llCommand = Utils.castView(view, R.id.ll_command, "field 'llCommand'", LinearLayout.class);
    llCommandView = view;
    // The debouncing listener ignores further clicks on any bound view until a re-enable posted to
    // the main thread runs, so a quick double tap reaches onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.tvCustomerSetting1 = Utils.findRequiredViewAsType(source, R.id.tv_customer_setting1, "field 'tvCustomerSetting1'", LocalTextView.class);
    target.tvCustomerSettingValue1 = Utils.findRequiredViewAsType(source, R.id.tv_customer_setting_value1, "field 'tvCustomerSettingValue1'", LocalTextView.class);
    target.ivCustomerSettingNor1 = Utils.findRequiredViewAsType(source, R.id.iv_customer_setting_nor1, "field 'ivCustomerSettingNor1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_customer_setting1, "field 'llCustomerSetting1' and method 'onViewClick'");
    target.llCustomerSetting1 = Utils.castView(view, R.id.ll_customer_setting1, "field 'llCustomerSetting1'", LinearLayout.class);
    llCustomerSetting1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.tvCustomerSetting2 = Utils.findRequiredViewAsType(source, R.id.tv_customer_setting2, "field 'tvCustomerSetting2'", LocalTextView.class);
    target.tvCustomerSettingValue2 = Utils.findRequiredViewAsType(source, R.id.tv_customer_setting_value2, "field 'tvCustomerSettingValue2'", LocalTextView.class);
    target.ivCustomerSettingNor2 = Utils.findRequiredViewAsType(source, R.id.iv_customer_setting_nor2, "field 'ivCustomerSettingNor2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_customer_setting2, "field 'llCustomerSetting2' and method 'onViewClick'");
    target.llCustomerSetting2 = Utils.castView(view, R.id.ll_customer_setting2, "field 'llCustomerSetting2'", LinearLayout.class);
    llCustomerSetting2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.llSettingDetail = Utils.findRequiredViewAsType(source, R.id.ll_setting_detail, "field 'llSettingDetail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_top, "field 'btnTop' and method 'onViewClick'");
    target.btnTop = Utils.castView(view, R.id.btn_top, "field 'btnTop'", LocalCustomButton.class);
    btnTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bottom, "field 'btnBottom' and method 'onViewClick'");
    target.btnBottom = Utils.castView(view, R.id.btn_bottom, "field 'btnBottom'", LocalCustomButton.class);
    btnBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    // The back view is bound only for its click, because the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'onViewClick'");
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  /**
   * Fails on a second call because target is already null after the first call.
   */
  @Override
  public void unbind() {
    SmartButtonSceneEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated call fails at the check above without touching
    // the fragment.
    this.target = null;

    // The fragment's fields become null here, which is why the fragment stops its animation before
    // calling unbind.
    target.commonBarTitle = null;
    target.stlActionTypeTab = null;
    target.ivActionType = null;
    target.tvCommand = null;
    target.tvCommandValue = null;
    target.ivCommandNor = null;
    target.llCommand = null;
    target.tvCustomerSetting1 = null;
    target.tvCustomerSettingValue1 = null;
    target.ivCustomerSettingNor1 = null;
    target.llCustomerSetting1 = null;
    target.tvCustomerSetting2 = null;
    target.tvCustomerSettingValue2 = null;
    target.ivCustomerSettingNor2 = null;
    target.llCustomerSetting2 = null;
    target.llSettingDetail = null;
    target.btnTop = null;
    target.btnBottom = null;

    // Removing the listeners stops these views from holding this binding, and through it the
    // fragment, after the views are destroyed.
    llCommandView.setOnClickListener(null);
    llCommandView = null;
    llCustomerSetting1View.setOnClickListener(null);
    llCustomerSetting1View = null;
    llCustomerSetting2View.setOnClickListener(null);
    llCustomerSetting2View = null;
    btnTopView.setOnClickListener(null);
    btnTopView = null;
    btnBottomView.setOnClickListener(null);
    btnBottomView = null;
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
  }
}
