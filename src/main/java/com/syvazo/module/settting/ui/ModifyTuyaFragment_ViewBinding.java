/*
 * Binds the views of a ModifyTuyaFragment's layout into the fragment's fields and connects four of
 * them to the fragment's click handlers. The constructor finds each view by id in the source
 * layout, casts it to its field type and stores it in the fragment. For each clickable view it
 * keeps its own reference so that unbind can detach the listener. unbind clears every field and
 * listener and can succeed only once.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ModifyTuyaFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private ModifyTuyaFragment target;

  /**
   * Holds the same view as target.commonBarBack, so the listener can still be removed after the
   * fragment's field has been cleared.
   */
  private View viewCommonBarBack;

  private View viewCommonBarLeftIcon;

  private View viewModifyNameDelete;

  private View viewModifyPlugsMoreSetting;

  /**
   * Each lookup fails at once if the id is missing or the view has the wrong type. The description
   * string names the field and handler so the error message points at them.
   */
  public ModifyTuyaFragment_ViewBinding(final ModifyTuyaFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    // Because the listener is a debouncing one, a rapid double tap runs toClose only once: further
    // clicks are ignored until the main thread has finished with this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
    // Only views that get click handlers are also kept in local fields, so this one is not.
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_left_icon, "field 'ivCommonBarLeftIcon' and method 'toSave'");
    target.ivCommonBarLeftIcon = Utils.castView(view, R.id.common_bar_left_icon, "field 'ivCommonBarLeftIcon'", ImageView.class);
    viewCommonBarLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    target.modifyPlugsType = Utils.findRequiredViewAsType(source, R.id.modify_plugs_type, "field 'modifyPlugsType'", LocalTextView.class);
    target.modifyPlugsId = Utils.findRequiredViewAsType(source, R.id.modify_plugs_id, "field 'modifyPlugsId'", TextView.class);
    target.etModifyPlugsInput = Utils.findRequiredViewAsType(source, R.id.modify_plugs_input, "field 'etModifyPlugsInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.modify_name_delete, "field 'modifyNameDelete' and method 'toDeleteItem'");
    target.modifyNameDelete = Utils.castView(view, R.id.modify_name_delete, "field 'modifyNameDelete'", LocalCustomButton.class);
    viewModifyNameDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDeleteItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_plugs_more_setting, "field 'modifyPlugsMoreSetting' and method 'toElectric'");
    target.modifyPlugsMoreSetting = Utils.castView(view, R.id.modify_plugs_more_setting, "field 'modifyPlugsMoreSetting'", LocalTextView.class);
    viewModifyPlugsMoreSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toElectric();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyTuyaFragment target = this.target;
    // A second call to unbind ends here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.ivCommonBarLeftIcon = null;
    target.modifyPlugsType = null;
    target.modifyPlugsId = null;
    target.etModifyPlugsInput = null;
    target.modifyNameDelete = null;
    target.modifyPlugsMoreSetting = null;

    // The anonymous listeners capture target, so each one is removed to stop its view from keeping
    // the fragment reachable.
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewCommonBarLeftIcon.setOnClickListener(null);
    viewCommonBarLeftIcon = null;
    viewModifyNameDelete.setOnClickListener(null);
    viewModifyNameDelete = null;
    viewModifyPlugsMoreSetting.setOnClickListener(null);
    viewModifyPlugsMoreSetting = null;
  }
}
