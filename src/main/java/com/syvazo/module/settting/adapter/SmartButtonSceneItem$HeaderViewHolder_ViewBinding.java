/*
 * Looks up the header row's two side views, title text and spacer by id and stores them in a
 * SmartButtonSceneItem.HeaderViewHolder, and unbind clears them again. unbind works only once per
 * binding, because the null target check throws on a repeat call.
 */
package com.syvazo.module.settting.adapter;

import android.view.View;
import android.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class SmartButtonSceneItem$HeaderViewHolder_ViewBinding implements Unbinder {
    private SmartButtonSceneItem.HeaderViewHolder target;

    public SmartButtonSceneItem$HeaderViewHolder_ViewBinding(SmartButtonSceneItem.HeaderViewHolder target, View source) {
        this.target = target;

        // lLeft and lRight are fetched as plain View with no type check, since the holder declares
        // them as View; only the title and the spacer are checked against a type.
        target.lLeft = Utils.findRequiredView(source, R.id.l_left, "field 'lLeft'");
        target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_tittle, "field 'tvTittle'", LocalTextView.class);
        target.lRight = Utils.findRequiredView(source, R.id.l_right, "field 'lRight'");
        target.sSpace = Utils.findRequiredViewAsType(source, R.id.s_space, "field 'sSpace'", Space.class);
    }

    @Override
    public void unbind() {
        SmartButtonSceneItem.HeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lLeft = null;
        target.tvTittle = null;
        target.lRight = null;
        target.sSpace = null;
    }
}
