/*
 * Binds the camera-list menu's container, RecyclerView and confirm button to final fields once, at
 * construction.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.syvazo.dinnet.R;

/** layout_dscam_multi_play_list_menu: the slide-in camera list and its confirm button. */
public class LayoutDscamMultiPlayListMenuBinding extends IapBinding {
    /**
     * menu_container is b[1], rv_camera_list b[2] and btn_confirm b[3]. The array has four slots,
     * with the root at b[0].
     */
    private static final SparseIntArray IDS = ids(R.id.menu_container, R.id.rv_camera_list, R.id.btn_confirm);
    public final View menuContainer;
    public final RecyclerView rvCameraList;
    public final View btnConfirm;

    public LayoutDscamMultiPlayListMenuBinding(DataBindingComponent c, View root) {
        this(c, root, map(c, root, IDS));
    }

    private LayoutDscamMultiPlayListMenuBinding(DataBindingComponent c, View root, Object[] b) {
        super(c, root, b);
        menuContainer = (View) b[1];
        // Cast to the support-library RecyclerView, so the layout must use that class.
        rvCameraList = (RecyclerView) b[2];
        btnConfirm = (View) b[3];
    }
}
