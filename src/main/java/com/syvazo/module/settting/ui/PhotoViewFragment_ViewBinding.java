/*
 * Binds PhotoViewFragment's photo view by id and makes a tap on it call toClose; unbind clears the
 * field and detaches that listener again.
 */
package com.syvazo.module.settting.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.iget.m4app.R;

public class PhotoViewFragment_ViewBinding implements Unbinder {
    private PhotoViewFragment target;
    /**
     * Kept only so unbind can remove the click listener from the same view.
     */
    private View          viewPhotoview;

    public PhotoViewFragment_ViewBinding(final PhotoViewFragment target, View source) {
        this.target = target;

        // One lookup serves both the field and the click handler; findRequiredView throws if the
        // id is absent from the layout, naming the field and method in its message.
        View view = Utils.findRequiredView(source, R.id.photoview, "field 'photoview' and method 'toClose'");
        target.photoview = Utils.castView(view, R.id.photoview, "field 'photoview'", PhotoView.class);
        viewPhotoview = view;
        // ButterKnife's debouncing listener drops a second click that arrives while one is still
        // being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toClose();
            }
        });
    }

    @Override
    public void unbind() {
        PhotoViewFragment target = this.target;
        // Unbinding twice throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoview = null;

        viewPhotoview.setOnClickListener(null);
        viewPhotoview = null;
    }
}
