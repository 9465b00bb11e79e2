/*
 * Binds the scene row's title text and icon into a SmartButtonSceneItem.SceneViewHolder, and
 * unbind clears both fields again.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class SmartButtonSceneItem$SceneViewHolder_ViewBinding implements Unbinder {
    private SmartButtonSceneItem.SceneViewHolder target;

    public SmartButtonSceneItem$SceneViewHolder_ViewBinding(SmartButtonSceneItem.SceneViewHolder target, View source) {
        this.target = target;

        target.tvSceneTittle = Utils.findRequiredViewAsType(source, R.id.tv_scene_tittle, "field 'tvSceneTittle'", LocalTextView.class);
        target.ivSceneIcon = Utils.findRequiredViewAsType(source, R.id.iv_scene_icon, "field 'ivSceneIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field before clearing means a second unbind
        // call hits the null check and throws instead of clearing an already cleared holder.
        SmartButtonSceneItem.SceneViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSceneTittle = null;
        target.ivSceneIcon = null;
    }
}
