package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import com.syvazo.ui.DsCamMultiPlayContainerView;
import com.syvazo.ui.DsCamMultiPlayOperateMenuView;
import com.syvazo.ui.DsCamMultiPlaySelectCamView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.TopToast;
import android.view.View;
import com.syvazo.dinnet.R;

/** activity_dscam_multi_player: the camera grid, its operate menu, the camera picker and the toast. */
public class ActivityDscamMultiPlayerBinding extends IapBinding {
    private static final SparseIntArray IDS = ids(R.id.player_layout, R.id.operate_menu, R.id.select_cam_view, R.id.toast_view, R.id.toast_text);
    public final DsCamMultiPlayContainerView playerLayout;
    public final DsCamMultiPlayOperateMenuView operateMenu;
    public final DsCamMultiPlaySelectCamView selectCamView;
    public final TopToast toastView;
    public final LocalTextView toastText;

    public ActivityDscamMultiPlayerBinding(DataBindingComponent c, View root) {
        this(c, root, map(c, root, IDS));
    }

    private ActivityDscamMultiPlayerBinding(DataBindingComponent c, View root, Object[] b) {
        super(c, root, b);
        playerLayout = (DsCamMultiPlayContainerView) b[1];
        operateMenu = (DsCamMultiPlayOperateMenuView) b[2];
        selectCamView = (DsCamMultiPlaySelectCamView) b[3];
        toastView = (TopToast) b[4];
        toastText = (LocalTextView) b[5];
    }
}
