/*
 * Binds the thumbnail fragment's title, back button and grid, and routes back-button taps to close
 * through a debouncing listener. unbind nulls the three fields, removes that listener, and throws
 * if run a second time.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class IPCThumbnailFragment_ViewBinding implements Unbinder {
    private IPCThumbnailFragment target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View backView;

    public IPCThumbnailFragment_ViewBinding(final IPCThumbnailFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent from the layout, with the description string
        // naming the field.
        target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
        target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        target.ipcThumbnailGridview = Utils.findRequiredViewAsType(source, R.id.ipc_thumbnail_gridview, "field 'ipcThumbnailGridview'", GridView.class);
    }

    @Override
    public void unbind() {
        IPCThumbnailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonBarTitle = null;
        target.commonBarBack = null;
        target.ipcThumbnailGridview = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
