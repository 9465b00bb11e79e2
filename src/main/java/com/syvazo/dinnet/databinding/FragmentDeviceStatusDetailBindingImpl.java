/*
 * Builds the fragment_device_status_detail binding from an 18-slot view array and keeps it in step
 * with the nested bindings for the included title bar and SIM-warning layouts. Three dirty bits
 * are kept. 0x1 and 0x2 are set when a nested binding reports a whole-object change, and 0x4 is
 * set by invalidateAll. Invalidation, pending checks, the lifecycle owner and executeBindings all
 * cascade to both nested bindings, so the parent stays pending while either child is. No variables
 * are bound, so executeBindings only clears the flags and runs the children.
 */
package com.syvazo.dinnet.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvazo.dinnet.R;

public class FragmentDeviceStatusDetailBindingImpl extends FragmentDeviceStatusDetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The 18 slots: 0 is the outer LinearLayout, 1 the inner RelativeLayout, 2 and 3 the two
        // included layouts, and 4 to 17 the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // The SIM-warning include sits inside the view at index 1 and fills slot 3. The title bar
        // include sits in the root at index 0 and fills slot 2.
        sIncludes.setIncludes(1, new String[]{"layout_sim_wrong"},
                new int[]{3},
                new int[]{R.layout.layout_sim_wrong});
        sIncludes.setIncludes(0, new String[]{"common_title_bar"},
                new int[]{2},
                new int[]{R.layout.common_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.advanced_setting_label, 4);
        sViewsWithIds.put(R.id.advanced_setting_net, 5);
        sViewsWithIds.put(R.id.advanced_setting_net_name, 6);
        sViewsWithIds.put(R.id.advanced_setting_net_line, 7);
        sViewsWithIds.put(R.id.tv_ip, 8);
        sViewsWithIds.put(R.id.tv_ip_address, 9);
        sViewsWithIds.put(R.id.tv_battery, 10);
        sViewsWithIds.put(R.id.tv_battery_status, 11);
        sViewsWithIds.put(R.id.tv_battery_quantity, 12);
        sViewsWithIds.put(R.id.tv_sim, 13);
        sViewsWithIds.put(R.id.tv_sim_status, 14);
        sViewsWithIds.put(R.id.tv_sim_status_info, 15);
        sViewsWithIds.put(R.id.iv_tab_icon, 16);
        sViewsWithIds.put(R.id.v_line, 17);
    }

    // views
    private final LinearLayout linearRoot;
    private final RelativeLayout relativeRoot;

    private long mDirtyFlags = -1L;

    public FragmentDeviceStatusDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 18 must equal the IncludedLayouts size and cover the highest mapped index, 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private FragmentDeviceStatusDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives field 0 for commonTitleBar and field 1 for
        // layoutSimWrong, which are the ids onFieldChange switches on.
        super(bindingComponent, root, 2
                , (com.syvazo.ui.LocalTextView) bindings[4]
                , (com.syvazo.ui.LocalTextView) bindings[5]
                , (android.view.View) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[16]
                , (com.syvazo.dinnet.databinding.LayoutSimWrongBinding) bindings[3]
                , (com.syvazo.dinnet.databinding.CommonTitleBarBinding) bindings[2]
                , (com.syvazo.ui.LocalTextView) bindings[10]
                , (android.widget.TextView) bindings[12]
                , (com.syvazo.ui.LocalTextView) bindings[11]
                , (com.syvazo.ui.LocalTextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (com.syvazo.ui.LocalTextView) bindings[13]
                , (com.syvazo.ui.LocalTextView) bindings[14]
                , (com.syvazo.ui.LocalTextView) bindings[15]
                , (android.view.View) bindings[17]
        );
        this.linearRoot = (LinearLayout) bindings[0];
        // The tags on both container views are cleared after mapping; only the actual root then
        // gets setRootTag.
        this.linearRoot.setTag(null);
        this.relativeRoot = (RelativeLayout) bindings[1];
        this.relativeRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The 0x4 bit covers this object only, so both children are invalidated explicitly as
            // well.
            mDirtyFlags = 0x4L;
        }
        commonTitleBar.invalidateAll();
        layoutSimWrong.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the parent's own flags: a child still waiting to bind keeps the parent
        // pending.
        if (commonTitleBar.hasPendingBindings()) {
            return true;
        }
        if (layoutSimWrong.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Both nested bindings receive the same lifecycle owner as the parent.
        super.setLifecycleOwner(lifecycleOwner);
        commonTitleBar.setLifecycleOwner(lifecycleOwner);
        layoutSimWrong.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 and 1 are the two nested bindings. Any other id is ignored and reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeCommonTitleBar((com.syvazo.dinnet.databinding.CommonTitleBarBinding) object, fieldId);
            case 1 :
                return onChangeLayoutSimWrong((com.syvazo.dinnet.databinding.LayoutSimWrongBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, "_all", sets bit 0x1 and returns true. A change reported under any other
     * field id returns false and leaves the parent's flags untouched.
     */
    private boolean onChangeCommonTitleBar(CommonTitleBarBinding CommonTitleBar, int fieldId) {
        // field id 0 is "_all"
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as onChangeCommonTitleBar, applied to the SIM-warning binding with bit 0x2.
     */
    private boolean onChangeLayoutSimWrong(LayoutSimWrongBinding LayoutSimWrong, int fieldId) {
        // field id 0 is "_all"
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are swapped out under the lock and not examined afterwards, since nothing in
            // this layout is bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the children's pending bindings in turn: the title bar first, then the SIM-warning
        // layout.
        executeBindingsOn(commonTitleBar);
        executeBindingsOn(layoutSimWrong);
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): commonTitleBar
        flag 1 (0x2L): layoutSimWrong
        flag 2 (0x4L): null
    flag mapping end*/
}
