/*
 * Wires a ModifyASKPlugsFragment to its inflated layout. The constructor looks up fifteen views by
 * id and stores each in a field of the fragment. It attaches click listeners to eight of them,
 * each calling one of the fragment's handler methods. Those eight views are also kept in this
 * object's own fields so that unbind can later detach their listeners. unbind clears every
 * fragment field and every listener, and a second call throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ModifyASKPlugsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets it to null, and that null is what marks the
   * bindings as already cleared.
   */
  private ModifyASKPlugsFragment target;

  /**
   * Raw handle on the network view, kept apart from the fragment's typed field so unbind can still
   * remove its listener after that field is nulled. The other View fields below do the same for
   * their clickable views.
   */
  private View modifyPlugsNetworkView;

  private View sirenSettingView;

  private View modifyNameDeleteView;

  private View commonBarBackView;

  private View commonBarLeftIconView;

  private View sirenTestView;

  private View sirenHelpView;

  private View modifyPlugsMoreSettingView;

  /**
   * Every lookup is required: a missing id or a view of the wrong class makes binding fail with an
   * exception rather than leave a null field. The quoted strings only name the field or method in
   * that error message.
   */
  public ModifyASKPlugsFragment_ViewBinding(final ModifyASKPlugsFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.modifyPlugsId = Utils.findRequiredViewAsType(source, R.id.modify_plugs_id, "field 'modifyPlugsId'", TextView.class);
    target.modifyPlugsInput = Utils.findRequiredViewAsType(source, R.id.modify_plugs_input, "field 'modifyPlugsInput'", EditText.class);
    target.modifyPlugsType = Utils.findRequiredViewAsType(source, R.id.modify_plugs_type, "field 'modifyPlugsType'", LocalTextView.class);
    // Clickable views take two steps: find the plain View, then cast it into the fragment's typed
    // field. The same object can then be stored here and given a listener.
    view = Utils.findRequiredView(source, R.id.modify_plugs_network, "field 'modifyPlugsNetwork' and method 'toNetWork'");
    target.modifyPlugsNetwork = Utils.castView(view, R.id.modify_plugs_network, "field 'modifyPlugsNetwork'", LocalTextView.class);
    modifyPlugsNetworkView = view;
    // The debouncing listener collapses rapid repeated taps into one call of toNetWork. The
    // anonymous class captures target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toNetWork();
      }
    });
    view = Utils.findRequiredView(source, R.id.siren_setting, "field 'sirenSetting' and method 'toSirenSetting'");
    target.sirenSetting = Utils.castView(view, R.id.siren_setting, "field 'sirenSetting'", LocalTextView.class);
    sirenSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSirenSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_name_delete, "field 'modifyNameDelete' and method 'toDeleteItem'");
    target.modifyNameDelete = Utils.castView(view, R.id.modify_name_delete, "field 'modifyNameDelete'", LocalCustomButton.class);
    modifyNameDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDeleteItem();
      }
    });
    // These two hint views, and sirenTestLayout below, are bound as fields only and get no
    // listener.
    target.modifyPlugsHint = Utils.findRequiredViewAsType(source, R.id.modify_plugs_hint, "field 'modifyPlugsHint'", LocalTextView.class);
    target.pluginStatusHint = Utils.findRequiredViewAsType(source, R.id.plugin_status_hint, "field 'pluginStatusHint'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_bar_left_icon, "field 'commonBarLeftIcon' and method 'toSave'");
    target.commonBarLeftIcon = Utils.castView(view, R.id.common_bar_left_icon, "field 'commonBarLeftIcon'", ImageView.class);
    commonBarLeftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.siren_test, "field 'sirenTest' and method 'toTestSiren'");
    target.sirenTest = Utils.castView(view, R.id.siren_test, "field 'sirenTest'", LocalCustomButton.class);
    sirenTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toTestSiren();
      }
    });
    view = Utils.findRequiredView(source, R.id.siren_help, "field 'sirenHelp' and method 'toShowSirenTestHelp'");
    target.sirenHelp = Utils.castView(view, R.id.siren_help, "field 'sirenHelp'", LocalTextView.class);
    sirenHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShowSirenTestHelp();
      }
    });
    target.sirenTestLayout = Utils.findRequiredViewAsType(source, R.id.siren_test_layout, "field 'sirenTestLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.modify_plugs_more_setting, "field 'modifyPlugsMoreSetting' and method 'toMoreSetting'");
    target.modifyPlugsMoreSetting = Utils.castView(view, R.id.modify_plugs_more_setting, "field 'modifyPlugsMoreSetting'", LocalTextView.class);
    modifyPlugsMoreSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMoreSetting();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target into a local first lets the fragment's fields be cleared through it while
    // this.target already reads as released.
    ModifyASKPlugsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references into the view tree.
    target.commonBarTitle = null;
    target.modifyPlugsId = null;
    target.modifyPlugsInput = null;
    target.modifyPlugsType = null;
    target.modifyPlugsNetwork = null;
    target.sirenSetting = null;
    target.modifyNameDelete = null;
    target.modifyPlugsHint = null;
    target.pluginStatusHint = null;
    target.commonBarBack = null;
    target.commonBarLeftIcon = null;
    target.sirenTest = null;
    target.sirenHelp = null;
    target.sirenTestLayout = null;
    target.modifyPlugsMoreSetting = null;

    // Each listener holds the fragment through its captured target, so removing it breaks the link
    // from view back to fragment. Each View handle is then nulled as well.
    modifyPlugsNetworkView.setOnClickListener(null);
    modifyPlugsNetworkView = null;
    sirenSettingView.setOnClickListener(null);
    sirenSettingView = null;
    modifyNameDeleteView.setOnClickListener(null);
    modifyNameDeleteView = null;
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    commonBarLeftIconView.setOnClickListener(null);
    commonBarLeftIconView = null;
    sirenTestView.setOnClickListener(null);
    sirenTestView = null;
    sirenHelpView.setOnClickListener(null);
    sirenHelpView = null;
    modifyPlugsMoreSettingView.setOnClickListener(null);
    modifyPlugsMoreSettingView = null;
  }
}
