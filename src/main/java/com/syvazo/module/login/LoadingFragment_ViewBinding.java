/*
 * Copies the three views of LoadingFragment's inflated layout into its package-visible fields,
 * where each lookup fails if the id is absent or of another type. On unbind it nulls those fields
 * again. Target is held only until the first unbind, so a second unbind finds null and throws.
 */
package com.syvazo.module.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class LoadingFragment_ViewBinding implements Unbinder {
    private LoadingFragment target;

    public LoadingFragment_ViewBinding(LoadingFragment target, View source) {
        this.target = target;

        target.lodingImage = Utils.findRequiredViewAsType(source, R.id.loding_image, "field 'lodingImage'", ImageView.class);
        target.lodingText = Utils.findRequiredViewAsType(source, R.id.loding_text, "field 'lodingText'", LocalTextView.class);
        target.lodingBackground = Utils.findRequiredViewAsType(source, R.id.loding_background, "field 'lodingBackground'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        LoadingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lodingImage = null;
        target.lodingText = null;
        target.lodingBackground = null;
    }
}
