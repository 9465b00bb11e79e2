/*
 * Holds one public boolean, isAdd, set by the constructor.
 */
package com.syvazo.plugin.widget.model;

public class FragmentListChangeEvent {
    public boolean isAdd;

    public FragmentListChangeEvent(boolean isAdd) {
        this.isAdd = isAdd;
    }
}
