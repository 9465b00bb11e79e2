/*
 * Binds the five view fields of TuyaPluginGridItem.ViewHolder in the Butter Knife pattern: the
 * constructor finds each view in the inflated row by id and casts it to its field type, and unbind
 * sets every field back to null.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class TuyaPluginGridItem$ViewHolder_ViewBinding implements Unbinder {
  private TuyaPluginGridItem.ViewHolder target;

  public TuyaPluginGridItem$ViewHolder_ViewBinding(TuyaPluginGridItem.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.mainSectionIcon = Utils.findRequiredViewAsType(source, R.id.main_section_icon, "field 'mainSectionIcon'", ImageView.class);
    target.smartPluginEdit = Utils.findRequiredViewAsType(source, R.id.smart_plugin_edit, "field 'smartPluginEdit'", ImageView.class);
    target.mainSectionStatus = Utils.findRequiredViewAsType(source, R.id.main_section_status, "field 'mainSectionStatus'", LocalTextView.class);
    target.mainSectionName = Utils.findRequiredViewAsType(source, R.id.main_section_name, "field 'mainSectionName'", TextView.class);
    target.btnColorChange = Utils.findRequiredViewAsType(source, R.id.btn_color_change, "field 'btnColorChange'", ImageView.class);
  }

  @Override
  public void unbind() {
    TuyaPluginGridItem.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind call fail here instead of touching a
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainSectionIcon = null;
    target.smartPluginEdit = null;
    target.mainSectionStatus = null;
    target.mainSectionName = null;
    target.btnColorChange = null;
  }
}
