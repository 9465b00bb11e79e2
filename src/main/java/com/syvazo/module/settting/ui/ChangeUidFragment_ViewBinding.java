/*
 * Connects ChangeUidFragment's annotated fields and click handlers to views in the inflated
 * layout. The constructor finds each view by id and assigns it to the fragment. For each clickable
 * view it keeps a reference and installs a debouncing listener that forwards to close, toSend,
 * toConfirmUnbind or closeInput; both the bar's left icon and the send button go to toSend. unbind
 * undoes this once.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.iget.m4app.R;

public class ChangeUidFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private ChangeUidFragment target;

  /**
   * Click-bound views are held separately so unbind can detach their listeners after the
   * fragment's fields have been cleared.
   */
  private View viewCommonBarBack;

  private View viewCommonBarLeftIcon;

  private View viewChangeUidSend;

  private View viewChangeUidUnbind;

  private View viewCommonBackground;

  public ChangeUidFragment_ViewBinding(final ChangeUidFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error quoting this description when the id is missing from
    // the layout, and castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    // DebouncingOnClickListener filters out rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_clickedView) {
        target.close();
      }
    });
    // Views with no click handler are found and cast in one step, and no separate reference is
    // kept for them.
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // The left icon shares toSend with the send button, so a tap on it runs the same length check
    // and request.
    view = Utils.findRequiredView(source, R.id.common_bar_left_icon, "field 'commonBarLeftIcon' and method 'toSend'");
    target.commonBarLeftIcon = Utils.castView(view, R.id.common_bar_left_icon, "field 'commonBarLeftIcon'", ImageView.class);
    viewCommonBarLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_clickedView) {
        target.toSend();
      }
    });
    target.changeUidDescription = Utils.findRequiredViewAsType(source, R.id.change_uid_description, "field 'changeUidDescription'", LocalTextView.class);
    target.bindAccountUserName = Utils.findRequiredViewAsType(source, R.id.bind_account_user_name, "field 'bindAccountUserName'", NumberEditText.class);
    target.bindAccountUserNameWarn = Utils.findRequiredViewAsType(source, R.id.bind_account_user_name_warn, "field 'bindAccountUserNameWarn'", ImageView.class);
    target.bindAccountWrongHint = Utils.findRequiredViewAsType(source, R.id.bind_account_wrong_hint, "field 'bindAccountWrongHint'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.change_uid_send, "field 'changeUidSend' and method 'toSend'");
    target.changeUidSend = Utils.castView(view, R.id.change_uid_send, "field 'changeUidSend'", LocalCustomButton.class);
    viewChangeUidSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_clickedView) {
        target.toSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_uid_unbind, "field 'changeUidUnbind' and method 'toConfirmUnbind'");
    target.changeUidUnbind = Utils.castView(view, R.id.change_uid_unbind, "field 'changeUidUnbind'", LocalCustomButton.class);
    viewChangeUidUnbind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_clickedView) {
        target.toConfirmUnbind();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_background, "field 'commonBackground' and method 'closeInput'");
    target.commonBackground = Utils.castView(view, R.id.common_background, "field 'commonBackground'", LinearLayout.class);
    viewCommonBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_clickedView) {
        target.closeInput();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeUidFragment target = this.target;
    // A second call throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be released; fragment code that runs after
    // onDestroyView sees null here.
    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarLeftIcon = null;
    target.changeUidDescription = null;
    target.bindAccountUserName = null;
    target.bindAccountUserNameWarn = null;
    target.bindAccountWrongHint = null;
    target.changeUidSend = null;
    target.changeUidUnbind = null;
    target.commonBackground = null;

    // Detaching the listeners stops the views from holding a reference back to the fragment.
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewCommonBarLeftIcon.setOnClickListener(null);
    viewCommonBarLeftIcon = null;
    viewChangeUidSend.setOnClickListener(null);
    viewChangeUidSend = null;
    viewChangeUidUnbind.setOnClickListener(null);
    viewChangeUidUnbind = null;
    viewCommonBackground.setOnClickListener(null);
    viewCommonBackground = null;
  }
}
