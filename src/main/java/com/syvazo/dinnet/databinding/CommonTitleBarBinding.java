package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.syvazo.ui.LocalTextView;

/**
 * Typed views of common_title_bar: the back icon and the title.
 */
public abstract class CommonTitleBarBinding extends ViewDataBinding {
    public final ImageView commonBarBack;
    public final LocalTextView commonBarTitle;

    protected CommonTitleBarBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                    ImageView commonBarBack, LocalTextView commonBarTitle) {
        super(bindingComponent, root, localFieldCount);
        this.commonBarBack = commonBarBack;
        this.commonBarTitle = commonBarTitle;
    }
}
