/*
 * Binds the four views of one camera row in the multi-play list to final fields at construction,
 * via IapBinding.map and IDS.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;
import com.syvazo.dinnet.R;

/** item_dscam_multi_play_preview: one camera row (snapshot, name, state icon, pick number). */
public class ItemDscamMultiPlayPreviewBinding extends IapBinding {
    /**
     * iv_snapshot is b[1] and tv_index b[4]. Mapping asks for five slots, one per id plus the
     * root.
     */
    private static final SparseIntArray IDS = ids(R.id.iv_snapshot, R.id.tv_name, R.id.iv_status, R.id.tv_index);
    public final ImageView ivSnapshot;
    public final TextView tvName;
    public final ImageView ivStatus;
    public final TextView tvIndex;

    public ItemDscamMultiPlayPreviewBinding(DataBindingComponent c, View root) {
        this(c, root, map(c, root, IDS));
    }

    private ItemDscamMultiPlayPreviewBinding(DataBindingComponent c, View root, Object[] b) {
        super(c, root, b);
        // The ImageView and TextView slots alternate, so swapping two ids in IDS requires swapping
        // these casts too.
        ivSnapshot = (ImageView) b[1];
        tvName = (TextView) b[2];
        ivStatus = (ImageView) b[3];
        tvIndex = (TextView) b[4];
    }
}
