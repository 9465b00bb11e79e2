/*
 * Connects the scan fragment's title view to its toUp2 method through a debouncing click listener,
 * and later undoes that link so neither the view nor the fragment stays reachable through this
 * object.
 */
package com.syvazo.dscam;

import android.view.View;

import com.iget.m4app.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DsCamBleScanFragment_ViewBinding implements Unbinder {
    private DsCamBleScanFragment target;

    private View viewTitle;

    public DsCamBleScanFragment_ViewBinding(final DsCamBleScanFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.title, "method 'toUp2'");
        viewTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toUp2();
            }
        });
    }

    @Override
    public void unbind() {
        // unbind works once per binding; a second call finds target null and throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewTitle.setOnClickListener(null);
        viewTitle = null;
    }
}
