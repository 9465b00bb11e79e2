/*
 * Fills the six view fields of a SmartButtonSceneItem.ActionViewHolder from an inflated action
 * row, and unbind later clears them. The constructor looks up each view by id in the source view.
 * unbind nulls the same fields so the holder no longer references the row's views. It works once
 * per binding: it nulls target first, so a second call throws.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class SmartButtonSceneItem$ActionViewHolder_ViewBinding implements Unbinder {
    private SmartButtonSceneItem.ActionViewHolder target;

    public SmartButtonSceneItem$ActionViewHolder_ViewBinding(SmartButtonSceneItem.ActionViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent from the source
        // layout or the view has another type, so the action layout must contain all six ids.
        target.ivActionAction = Utils.findRequiredViewAsType(source, R.id.iv_action_action, "field 'ivActionAction'", ImageView.class);
        target.ivActionEdit = Utils.findRequiredViewAsType(source, R.id.iv_action_edit, "field 'ivActionEdit'", ImageView.class);
        target.ivActionType = Utils.findRequiredViewAsType(source, R.id.iv_action_type, "field 'ivActionType'", ImageView.class);
        target.tvActionAction = Utils.findRequiredViewAsType(source, R.id.tv_action_action, "field 'tvActionAction'", LocalTextView.class);
        target.tvActionTarget = Utils.findRequiredViewAsType(source, R.id.tv_action_target, "field 'tvActionTarget'", LocalTextView.class);
        target.tvActionType = Utils.findRequiredViewAsType(source, R.id.tv_action_type, "field 'tvActionType'", LocalTextView.class);
    }

    @Override
    public void unbind() {
        SmartButtonSceneItem.ActionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivActionAction = null;
        target.ivActionEdit = null;
        target.ivActionType = null;
        target.tvActionAction = null;
        target.tvActionTarget = null;
        target.tvActionType = null;
    }
}
