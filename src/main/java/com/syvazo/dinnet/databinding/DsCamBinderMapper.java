/*
 * Turns a camera-screen layout id and its inflated root into the matching view binding, and turns
 * a root tag back into a layout id. LAYOUTS, TAGS and the switch in getDataBinder share one order,
 * so position i names the same layout in all three. Both indexOf and getLayoutId scan the arrays
 * linearly. Multi-root layouts and variable names get null here.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.syvazo.dinnet.R;

/** Maps the camera screens' layouts (root tag "layout/NAME_0") to their bindings, beside the app's module mapper. */
public class DsCamBinderMapper extends DataBinderMapper {
    /**
     * Parallel to TAGS: entry i of each names the same layout. Reordering one array without the
     * other hands out the wrong binding.
     */
    private static final int[] LAYOUTS = {R.layout.dscam_ipc_layout, R.layout.activity_dscam_multi_player,
            R.layout.layout_dscam_multi_play_list_menu, R.layout.item_dscam_multi_play_preview,
            R.layout.activity_ipc_sos_record_ijkplayer2};
    private static final String[] TAGS = {"dscam_ipc_layout", "activity_dscam_multi_player",
            "layout_dscam_multi_play_list_menu", "item_dscam_multi_play_preview", "activity_ipc_sos_record_ijkplayer2"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent c, View view, int layoutId) {
        int i = indexOf(layoutId);
        if (i < 0) {
            return null;
        }
        // The root's tag must be exactly "layout/" + name + "_0". For R.layout.dscam_ipc_layout,
        // index 0, that is "layout/dscam_ipc_layout_0". Any other tag, null included, throws.
        if (!("layout/" + TAGS[i] + "_0").equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for " + TAGS[i] + " is invalid. Received: " + view.getTag());
        }
        switch (i) {
            case 0:
                return new DsCamIpcLayoutBinding(c, view);
            case 1:
                return new ActivityDscamMultiPlayerBinding(c, view);
            case 2:
                return new LayoutDscamMultiPlayListMenuBinding(c, view);
            case 3:
                return new ItemDscamMultiPlayPreviewBinding(c, view);
            // Only index 4, activity_ipc_sos_record_ijkplayer2, reaches here, since indexOf
            // returns at most 4.
            default:
                return new ActivityIpcSosRecordBinding(c, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent c, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < TAGS.length; i++) {
            if (("layout/" + TAGS[i] + "_0").equals(tag)) {
                return LAYOUTS[i];
            }
        }
        // Returns 0 for a tag that none of the five layouts carries.
        // "layout/item_dscam_multi_play_preview_0", by contrast, matches index 3.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    private static int indexOf(int layoutId) {
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (LAYOUTS[i] == layoutId) {
                return i;
            }
        }
        return -1;
    }
}
