/*
 * Finds each view of one gallery row in the inflated row layout, stores it into the matching field
 * of the row's holder, and clears those fields again when the binding is released. The constructor
 * runs once per holder, when ButterKnife.bind in the holder's constructor locates this class by
 * its name. unbind is the only other entry point and can succeed only once. Each lookup resolves
 * an id under the row root, checks the view's class and writes the result straight into the
 * holder's package-private field.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.MyViewFlipper;
import com.iget.m4app.R;

/**
 * Implements Unbinder, so the object that ButterKnife.bind returns for a holder is an instance of
 * this class, and calling unbind on it clears that holder's view fields.
 */
public class GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs. Null afterwards marks the binding as released and
   * makes any later unbind throw.
   */
  private GalleryAdapter.ViewHolder target;

  /**
   * source is the row's root view, and every id below must be found somewhere in its hierarchy.
   */
  public GalleryAdapter$ViewHolder_ViewBinding(GalleryAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException that names the quoted field when the
    // id is missing under source or the view is not of the given class. A layout change that drops
    // or retypes any of these views therefore fails here, when the holder is created, rather than
    // later as a null field.
    target.ipcView = Utils.findRequiredViewAsType(source, R.id.ipc_view, "field 'ipcView'", FrameLayout.class);
    target.ipcPreview = Utils.findRequiredViewAsType(source, R.id.ipc_preview, "field 'ipcPreview'", ImageView.class);
    target.ipcLoading = Utils.findRequiredViewAsType(source, R.id.ipc_loading, "field 'ipcLoading'", ImageView.class);
    target.ipcName = Utils.findRequiredViewAsType(source, R.id.ipc_name, "field 'ipcName'", TextView.class);
    target.ipcListMin = Utils.findRequiredViewAsType(source, R.id.ipc_list_min, "field 'ipcListMin'", ImageView.class);
    target.ipcListMore = Utils.findRequiredViewAsType(source, R.id.ipc_list_more, "field 'ipcListMore'", ImageView.class);
    target.ipcListSetting = Utils.findRequiredViewAsType(source, R.id.ipc_list_setting, "field 'ipcListSetting'", ImageView.class);
    target.ipcControlMain = Utils.findRequiredViewAsType(source, R.id.ipc_control_main, "field 'ipcControlMain'", RelativeLayout.class);
    target.ipcControlQuickControlBack = Utils.findRequiredViewAsType(source, R.id.ipc_control_quick_control_back, "field 'ipcControlQuickControlBack'", ImageView.class);
    target.ipcControlQuickControlTitle = Utils.findRequiredViewAsType(source, R.id.ipc_control_quick_control_title, "field 'ipcControlQuickControlTitle'", TextView.class);
    target.ipcControlQuickControlMove = Utils.findRequiredViewAsType(source, R.id.ipc_control_quick_control_move, "field 'ipcControlQuickControlMove'", ImageView.class);
    target.ipcControlQuickControlSnapshot = Utils.findRequiredViewAsType(source, R.id.ipc_control_quick_control_snapshot, "field 'ipcControlQuickControlSnapshot'", ImageView.class);
    target.ipcControlQuickControlListen = Utils.findRequiredViewAsType(source, R.id.ipc_control_quick_control_listen, "field 'ipcControlQuickControlListen'", ImageView.class);
    target.ipcControlQuickControlSpeak = Utils.findRequiredViewAsType(source, R.id.ipc_control_quick_control_speak, "field 'ipcControlQuickControlSpeak'", ImageView.class);
    target.ipcControlQuickControl = Utils.findRequiredViewAsType(source, R.id.ipc_control_quick_control, "field 'ipcControlQuickControl'", RelativeLayout.class);
    target.ipcControlMoveLayoutBack = Utils.findRequiredViewAsType(source, R.id.ipc_control_move_layout_back, "field 'ipcControlMoveLayoutBack'", ImageView.class);
    target.ipcControlMoveLayoutTitle = Utils.findRequiredViewAsType(source, R.id.ipc_control_move_layout_title, "field 'ipcControlMoveLayoutTitle'", TextView.class);
    target.ipcControlMoveLeft = Utils.findRequiredViewAsType(source, R.id.ipc_control_move_left, "field 'ipcControlMoveLeft'", ImageView.class);
    target.ipcControlMoveUp = Utils.findRequiredViewAsType(source, R.id.ipc_control_move_up, "field 'ipcControlMoveUp'", ImageView.class);
    target.ipcControlMoveDown = Utils.findRequiredViewAsType(source, R.id.ipc_control_move_down, "field 'ipcControlMoveDown'", ImageView.class);
    target.ipcControlMoveRight = Utils.findRequiredViewAsType(source, R.id.ipc_control_move_right, "field 'ipcControlMoveRight'", ImageView.class);
    target.ipcControlMoveZoomIn = Utils.findRequiredViewAsType(source, R.id.ipc_control_move_zoom_in, "field 'ipcControlMoveZoomIn'", ImageView.class);
    target.ipcControlMoveZoomOut = Utils.findRequiredViewAsType(source, R.id.ipc_control_move_zoom_out, "field 'ipcControlMoveZoomOut'", ImageView.class);
    target.ipcControlMoveLayoutNew = Utils.findRequiredViewAsType(source, R.id.ipc_control_move_layout_new, "field 'ipcControlMoveLayoutNew'", RelativeLayout.class);
    target.ipcControlTalkLayoutBack = Utils.findRequiredViewAsType(source, R.id.ipc_control_talk_layout_back, "field 'ipcControlTalkLayoutBack'", ImageView.class);
    target.ipcControlTalkLayoutTitle = Utils.findRequiredViewAsType(source, R.id.ipc_control_talk_layout_title, "field 'ipcControlTalkLayoutTitle'", TextView.class);
    target.ipcControlTalk = Utils.findRequiredViewAsType(source, R.id.ipc_control_talk, "field 'ipcControlTalk'", ImageView.class);
    target.ipcControlListenLayoutNew = Utils.findRequiredViewAsType(source, R.id.ipc_control_listen_layout_new, "field 'ipcControlListenLayoutNew'", RelativeLayout.class);
    // The flipper and status fields use the app's own widget classes, so the layout must declare
    // these classes, or subclasses of them, for the type check to pass.
    target.ipcControlFlipper = Utils.findRequiredViewAsType(source, R.id.ipc_control_flipper, "field 'ipcControlFlipper'", MyViewFlipper.class);
    target.ipcFullScreen = Utils.findRequiredViewAsType(source, R.id.ipc_full_screen, "field 'ipcFullScreen'", ImageView.class);
    target.ipcStatus = Utils.findRequiredViewAsType(source, R.id.ipc_status, "field 'ipcStatus'", LocalTextView.class);
  }

  @Override
  public void unbind() {
    GalleryAdapter.ViewHolder target = this.target;
    // The holder is read into a local and the field cleared before any view is touched, so a
    // repeated unbind throws instead of silently nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views. Any code that reads
    // these fields after unbind gets null.
    target.ipcView = null;
    target.ipcPreview = null;
    target.ipcLoading = null;
    target.ipcName = null;
    target.ipcListMin = null;
    target.ipcListMore = null;
    target.ipcListSetting = null;
    target.ipcControlMain = null;
    target.ipcControlQuickControlBack = null;
    target.ipcControlQuickControlTitle = null;
    target.ipcControlQuickControlMove = null;
    target.ipcControlQuickControlSnapshot = null;
    target.ipcControlQuickControlListen = null;
    target.ipcControlQuickControlSpeak = null;
    target.ipcControlQuickControl = null;
    target.ipcControlMoveLayoutBack = null;
    target.ipcControlMoveLayoutTitle = null;
    target.ipcControlMoveLeft = null;
    target.ipcControlMoveUp = null;
    target.ipcControlMoveDown = null;
    target.ipcControlMoveRight = null;
    target.ipcControlMoveZoomIn = null;
    target.ipcControlMoveZoomOut = null;
    target.ipcControlMoveLayoutNew = null;
    target.ipcControlTalkLayoutBack = null;
    target.ipcControlTalkLayoutTitle = null;
    target.ipcControlTalk = null;
    target.ipcControlListenLayoutNew = null;
    target.ipcControlFlipper = null;
    target.ipcFullScreen = null;
    target.ipcStatus = null;
  }
}
