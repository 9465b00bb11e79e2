/*
 * Wires PasswordActivity's fields to views in an inflated layout. The constructor looks up each id
 * in source, casts to the field's type and assigns it on target. For the ten digit buttons and the
 * delete control it installs a listener that forwards to target.onClick, and keeps those views in
 * its own fields. unbind nulls every bound field on target and detaches those listeners; it may
 * run once, and a second call throws.
 */
package com.syvazo.module.app.password;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class PasswordActivity_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; nulled by unbind, which uses that null to detect a repeated call.
   */
  private PasswordActivity target;

  /**
   * The clickable views are held here as well as on target, so unbind can still detach their
   * listeners after target's fields are nulled.
   */
  private View buttonEightView;

  private View buttonFiveView;

  private View buttonFourView;

  private View buttonNineView;

  private View buttonOneView;

  private View buttonSevenView;

  private View buttonSixView;

  private View buttonThreeView;

  private View buttonTwoView;

  private View buttonZeroView;

  private View passwordCheckDeleteView;

  /**
   * findRequiredView fails with the given description when an id is absent from source, so the
   * layout must contain every id listed here.
   */
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    // Reused for each clickable view so the same instance is cast, stored and given a listener.
    View view;
    target.paswordCheckOne = Utils.findRequiredView(source, R.id.pasword_check_one, "field 'paswordCheckOne'");
    target.paswordCheckTwo = Utils.findRequiredView(source, R.id.pasword_check_two, "field 'paswordCheckTwo'");
    target.paswordCheckThree = Utils.findRequiredView(source, R.id.pasword_check_three, "field 'paswordCheckThree'");
    target.paswordCheckFour = Utils.findRequiredView(source, R.id.pasword_check_four, "field 'paswordCheckFour'");
    target.paswordCheckFive = Utils.findRequiredView(source, R.id.pasword_check_five, "field 'paswordCheckFive'");
    target.paswordCheckSix = Utils.findRequiredView(source, R.id.pasword_check_six, "field 'paswordCheckSix'");
    // The delete control is looked up once, cast to LocalTextView for the field, and that same
    // view receives the click listener.
    view = Utils.findRequiredView(source, R.id.password_check_delete, "field 'passwordCheckDelete' and method 'onClick'");
    target.passwordCheckDelete = Utils.castView(view, R.id.password_check_delete, "field 'passwordCheckDelete'", LocalTextView.class);
    passwordCheckDeleteView = view;
    // ButterKnife's debouncing listener suppresses clicks arriving in quick succession, so a rapid
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The title takes no clicks, so lookup and cast are combined and no listener is set.
    target.passwordCheckTitle = Utils.findRequiredViewAsType(source, R.id.password_check_title, "field 'passwordCheckTitle'", LocalTextView.class);
    // Each digit button follows the same pattern and routes to the single onClick, which tells
    // them apart by view id.
    view = Utils.findRequiredView(source, R.id.button_one, "field 'buttonOne' and method 'onClick'");
    target.buttonOne = Utils.castView(view, R.id.button_one, "field 'buttonOne'", Button.class);
    buttonOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_two, "field 'buttonTwo' and method 'onClick'");
    target.buttonTwo = Utils.castView(view, R.id.button_two, "field 'buttonTwo'", Button.class);
    buttonTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_three, "field 'buttonThree' and method 'onClick'");
    target.buttonThree = Utils.castView(view, R.id.button_three, "field 'buttonThree'", Button.class);
    buttonThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_four, "field 'buttonFour' and method 'onClick'");
    target.buttonFour = Utils.castView(view, R.id.button_four, "field 'buttonFour'", Button.class);
    buttonFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_five, "field 'buttonFive' and method 'onClick'");
    target.buttonFive = Utils.castView(view, R.id.button_five, "field 'buttonFive'", Button.class);
    buttonFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_six, "field 'buttonSix' and method 'onClick'");
    target.buttonSix = Utils.castView(view, R.id.button_six, "field 'buttonSix'", Button.class);
    buttonSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_seven, "field 'buttonSeven' and method 'onClick'");
    target.buttonSeven = Utils.castView(view, R.id.button_seven, "field 'buttonSeven'", Button.class);
    buttonSevenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_eight, "field 'buttonEight' and method 'onClick'");
    target.buttonEight = Utils.castView(view, R.id.button_eight, "field 'buttonEight'", Button.class);
    buttonEightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_nine, "field 'buttonNine' and method 'onClick'");
    target.buttonNine = Utils.castView(view, R.id.button_nine, "field 'buttonNine'", Button.class);
    buttonNineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_zero, "field 'buttonZero' and method 'onClick'");
    target.buttonZero = Utils.castView(view, R.id.button_zero, "field 'buttonZero'", Button.class);
    buttonZeroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The container the shake animation moves.
    target.passwordCheckLayout = Utils.findRequiredViewAsType(source, R.id.password_check_layout, "field 'passwordCheckLayout'", RelativeLayout.class);
  }

  /**
   * Called from PasswordActivity.onDestroyView after super.
   */
  @Override
  public void unbind() {
    PasswordActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work so any later call hits the guard above.
    this.target = null;

    // Nulling target's fields drops its references to the destroyed view hierarchy while the
    // fragment object lives on.
    target.paswordCheckOne = null;
    target.paswordCheckTwo = null;
    target.paswordCheckThree = null;
    target.paswordCheckFour = null;
    target.paswordCheckFive = null;
    target.paswordCheckSix = null;
    target.passwordCheckDelete = null;
    target.passwordCheckTitle = null;
    target.buttonOne = null;
    target.buttonTwo = null;
    target.buttonThree = null;
    target.buttonFour = null;
    target.buttonFive = null;
    target.buttonSix = null;
    target.buttonSeven = null;
    target.buttonEight = null;
    target.buttonNine = null;
    target.buttonZero = null;
    target.passwordCheckLayout = null;

    // Listeners are removed through this object's own fields, because target's matching fields
    // were nulled just above.
    passwordCheckDeleteView.setOnClickListener(null);
    passwordCheckDeleteView = null;
    buttonOneView.setOnClickListener(null);
    buttonOneView = null;
    buttonTwoView.setOnClickListener(null);
    buttonTwoView = null;
    buttonThreeView.setOnClickListener(null);
    buttonThreeView = null;
    buttonFourView.setOnClickListener(null);
    buttonFourView = null;
    buttonFiveView.setOnClickListener(null);
    buttonFiveView = null;
    buttonSixView.setOnClickListener(null);
    buttonSixView = null;
    buttonSevenView.setOnClickListener(null);
    buttonSevenView = null;
    buttonEightView.setOnClickListener(null);
    buttonEightView = null;
    buttonNineView.setOnClickListener(null);
    buttonNineView = null;
    buttonZeroView.setOnClickListener(null);
    buttonZeroView = null;
  }
}
