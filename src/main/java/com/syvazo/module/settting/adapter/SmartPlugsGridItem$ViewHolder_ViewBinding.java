/*
 * Fills the four view fields of a SmartPlugsGridItem.ViewHolder from an inflated grid cell, and
 * unbind clears them again. A lookup fails with an exception naming the field when its id is
 * missing from the layout. unbind works once per binding and throws if called after the target is
 * cleared.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class SmartPlugsGridItem$ViewHolder_ViewBinding implements Unbinder {
    private SmartPlugsGridItem.ViewHolder target;

    public SmartPlugsGridItem$ViewHolder_ViewBinding(SmartPlugsGridItem.ViewHolder target, View source) {
        this.target = target;

        target.mainSectionIcon = Utils.findRequiredViewAsType(source, R.id.main_section_icon, "field 'mainSectionIcon'", ImageView.class);
        target.smartPluginEdit = Utils.findRequiredViewAsType(source, R.id.smart_plugin_edit, "field 'smartPluginEdit'", ImageView.class);
        // The status is bound as a LocalTextView and the name as a plain TextView, matching the
        // holder's field types.
        target.mainSectionStatus = Utils.findRequiredViewAsType(source, R.id.main_section_status, "field 'mainSectionStatus'", LocalTextView.class);
        target.mainSectionName = Utils.findRequiredViewAsType(source, R.id.main_section_name, "field 'mainSectionName'", TextView.class);
    }

    @Override
    public void unbind() {
        SmartPlugsGridItem.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainSectionIcon = null;
        target.smartPluginEdit = null;
        target.mainSectionStatus = null;
        target.mainSectionName = null;
    }
}
