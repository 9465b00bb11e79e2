/*
 * Binds the live-view layout's sixteen views to final fields once, with no variables to observe.
 * The public constructor builds the slot array through IapBinding.map from IDS. The private
 * constructor hands that array to IapBinding, which untags the root and schedules a bind, then
 * casts each slot into its field.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.syvazo.dscam.player.CameraVideoView;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.TopToast;
import com.syvazo.dinnet.R;

/** dscam_ipc_layout: the full-screen live view (video, top, side and bottom bars, their buttons, the snapshot preview and the toast). */
public class DsCamIpcLayoutBinding extends IapBinding {
    /**
     * Position fixes the slot: video_view is slot 1 and toast_text slot 16, so map asks for 17
     * slots with the root at slot 0. Inserting an id shifts every later slot and its cast below.
     */
    private static final SparseIntArray IDS = ids(R.id.video_view, R.id.top_bar, R.id.back_button, R.id.title_text, R.id.side_panel, R.id.side_panel_handle, R.id.expand_icon, R.id.bottom_bar, R.id.listen_button, R.id.talk_button, R.id.quality_button, R.id.ir_button, R.id.snapshot_button, R.id.snapshot_preview, R.id.toast_view, R.id.toast_text);
    public final CameraVideoView videoView;
    public final View topBar;
    public final View backButton;
    public final TextView titleText;
    public final View sidePanel;
    public final View sidePanelHandle;
    public final View expandIcon;
    public final View bottomBar;
    public final ImageView listenButton;
    public final ImageView talkButton;
    public final ImageView qualityButton;
    public final ImageView irButton;
    public final ImageView snapshotButton;
    public final ImageView snapshotPreview;
    public final TopToast toastView;
    public final LocalTextView toastText;

    public DsCamIpcLayoutBinding(DataBindingComponent c, View root) {
        // The slots are computed inside the this(...) argument because Java allows no statement
        // before the constructor call. This way the one array reaches both IapBinding and the
        // casts.
        this(c, root, map(c, root, IDS));
    }

    private DsCamIpcLayoutBinding(DataBindingComponent c, View root, Object[] b) {
        super(c, root, b);
        // Each cast must match the view's class in the layout, or construction throws
        // ClassCastException.
        videoView = (CameraVideoView) b[1];
        topBar = (View) b[2];
        backButton = (View) b[3];
        titleText = (TextView) b[4];
        sidePanel = (View) b[5];
        sidePanelHandle = (View) b[6];
        expandIcon = (View) b[7];
        bottomBar = (View) b[8];
        listenButton = (ImageView) b[9];
        talkButton = (ImageView) b[10];
        qualityButton = (ImageView) b[11];
        irButton = (ImageView) b[12];
        snapshotButton = (ImageView) b[13];
        snapshotPreview = (ImageView) b[14];
        toastView = (TopToast) b[15];
        toastText = (LocalTextView) b[16];
    }
}
