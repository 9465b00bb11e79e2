package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.syvazo.dinnet.R;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.MySeekBar;

import tv.danmaku.ijk.media.player.video.IjkVideoView;

/**
 * activity_ipc_sos_record_ijkplayer2: a motion recording's player (title bar, video, play, loading,
 * error/retry, end actions, portrait and landscape seek bars and times), under the short field
 * names its screen reads.
 */
public class ActivityIpcSosRecordBinding extends IapBinding {
    private static final SparseIntArray IDS = ids(R.id.record_title, R.id.record_close, R.id.record_exit,
            R.id.record_play, R.id.record_replay, R.id.record_fullscreen, R.id.record_video, R.id.record_go_live,
            R.id.record_go_live_bottom, R.id.record_push, R.id.record_finish, R.id.record_retry, R.id.record_error,
            R.id.record_end, R.id.record_loading, R.id.record_portrait_bar, R.id.record_landscape_bar,
            R.id.record_player, R.id.record_seek, R.id.record_landscape_seek, R.id.record_landscape_time, R.id.record_time);

    /** The title bar: its name (J) and back button (H). */
    public static class Title {
        private final View root;
        public final LocalTextView J;
        public final View H;

        Title(View root) {
            this.root = root;
            J = (LocalTextView) root.findViewById(R.id.record_title_name);
            H = root.findViewById(R.id.record_title_back);
        }

        public View getRoot() {
            return root;
        }
    }

    public final Title Q;
    public final View J, K, N, X, Y, V, S, T, b0;
    public final ImageView a0, U;
    public final IjkVideoView g0;
    public final LocalTextView P, O, I, H, M;
    public final MySeekBar c0, d0;
    public final TextView e0, f0;

    public ActivityIpcSosRecordBinding(DataBindingComponent c, View root) {
        this(c, root, map(c, root, IDS));
    }

    private ActivityIpcSosRecordBinding(DataBindingComponent c, View root, Object[] b) {
        super(c, root, b);
        Q = new Title((View) b[1]);
        J = (View) b[2];
        K = (View) b[3];
        a0 = (ImageView) b[4];
        N = (View) b[5];
        U = (ImageView) b[6];
        g0 = (IjkVideoView) b[7];
        P = (LocalTextView) b[8];
        O = (LocalTextView) b[9];
        I = (LocalTextView) b[10];
        H = (LocalTextView) b[11];
        M = (LocalTextView) b[12];
        X = (View) b[13];
        Y = (View) b[14];
        V = (View) b[15];
        S = (View) b[16];
        T = (View) b[17];
        b0 = (View) b[18];
        c0 = (MySeekBar) b[19];
        d0 = (MySeekBar) b[20];
        e0 = (TextView) b[21];
        f0 = (TextView) b[22];
    }
}
