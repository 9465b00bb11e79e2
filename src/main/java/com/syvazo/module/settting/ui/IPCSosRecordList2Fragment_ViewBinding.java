/*
 * Connects the SOS record list fragment to its layout. The constructor looks up each required view
 * in the source view by resource id, casts it to the expected type and stores it in the fragment's
 * field. It also routes item clicks on the record list to the fragment's toItemClick. unbind must
 * run after the constructor and only once: it clears every field it set and removes the item
 * listener, and a second call throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.IPCSosRecordListView;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.PullToRefreshLayout;
import com.iget.m4app.R;

public class IPCSosRecordList2Fragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind. Once it is null, the bindings count as
   * cleared.
   */
  private IPCSosRecordList2Fragment fragment;

  /**
   * Keeps the record list as a plain View so unbind can remove the item listener set on it.
   */
  private View itemClickTarget;

  public IPCSosRecordList2Fragment_ViewBinding(IPCSosRecordList2Fragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup fails at once if the id is absent from the source view or the view has another
    // type; the quoted text names the field in that failure message.
    fragment.pullIcon = Utils.findRequiredViewAsType(source, R.id.pull_icon, "field 'pullIcon'", ImageView.class);
    fragment.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
    fragment.stateIv = Utils.findRequiredViewAsType(source, R.id.state_iv, "field 'stateIv'", ImageView.class);
    fragment.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", RelativeLayout.class);
    View view;
    // The lookup and the cast are done separately because the same view is needed twice: cast for
    // the field, and as an AdapterView for the listener. The message names both the field and the
    // method, since either could be at fault.
    view = Utils.findRequiredView(source, R.id.ipc_sos_record_listview, "field 'ipcSosRecordListview' and method 'toItemClick'");
    fragment.ipcSosRecordListview = Utils.castView(view, R.id.ipc_sos_record_listview, "field 'ipcSosRecordListview'", IPCSosRecordListView.class);
    itemClickTarget = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Passes all four click arguments to the fragment unchanged, so toItemClick sees exactly
        // what the list reported.
        fragment.toItemClick(parent, itemView, position, id);
      }
    });
    fragment.pullupIcon = Utils.findRequiredViewAsType(source, R.id.pullup_icon, "field 'pullupIcon'", ImageView.class);
    fragment.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
    fragment.loadingIcon2 = Utils.findRequiredViewAsType(source, R.id.loading_icon_2, "field 'loadingIcon2'", ImageView.class);
    fragment.loadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'loadstateTv'", TextView.class);
    fragment.loadstateIv = Utils.findRequiredViewAsType(source, R.id.loadstate_iv, "field 'loadstateIv'", ImageView.class);
    fragment.loadmoreView = Utils.findRequiredViewAsType(source, R.id.loadmore_view, "field 'loadmoreView'", RelativeLayout.class);
    fragment.ipcSosRecordPulllayout = Utils.findRequiredViewAsType(source, R.id.ipc_sos_record_pulllayout, "field 'ipcSosRecordPulllayout'", PullToRefreshLayout.class);
    fragment.listviewEmpty = Utils.findRequiredViewAsType(source, R.id.listview_empty, "field 'listviewEmpty'", LocalTextView.class);
    fragment.llAlertService = Utils.findRequiredViewAsType(source, R.id.layout_alert_service, "field 'llAlertService'", LinearLayout.class);
    fragment.btnManage = Utils.findRequiredViewAsType(source, R.id.btn_manage, "field 'btnManage'", LocalCustomButton.class);
    fragment.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Takes a local copy so the binding's own reference can be nulled first while the fragment's
    // fields are still reachable.
    IPCSosRecordList2Fragment target = fragment;
    // A second unbind fails here instead of dereferencing a null fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.pullIcon = null;
    target.stateTv = null;
    target.stateIv = null;
    target.headView = null;
    target.ipcSosRecordListview = null;
    target.pullupIcon = null;
    target.loadingIcon = null;
    target.loadingIcon2 = null;
    target.loadstateTv = null;
    target.loadstateIv = null;
    target.loadmoreView = null;
    target.ipcSosRecordPulllayout = null;
    target.listviewEmpty = null;
    target.llAlertService = null;
    target.btnManage = null;
    target.llRoot = null;

    ((AdapterView<?>) itemClickTarget).setOnItemClickListener(null);
    itemClickTarget = null;
  }
}
