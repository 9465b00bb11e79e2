/*
 * ButterKnife binding for the adapter itself: it looks up the header name view in a source view
 * and clears that field again on unbind. A second unbind throws, because the target is cleared on
 * the first call.
 */
package com.syvazo.module.settting.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class IPCCombinItem_ViewBinding implements Unbinder {
    private IPCCombinItem target;

    public IPCCombinItem_ViewBinding(IPCCombinItem target, View source) {
        this.target = target;
        // Throws if the source view has no LocalTextView with this id.
        target.homarmListHeaderName = Utils.findRequiredViewAsType(source, R.id.homarm_list_header_name, "field 'homarmListHeaderName'", LocalTextView.class);
    }

    @Override
    public void unbind() {
        IPCCombinItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.homarmListHeaderName = null;
    }
}
