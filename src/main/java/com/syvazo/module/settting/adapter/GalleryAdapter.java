/*
 * Lists IP cameras as rows that show a stored snapshot, a connection status and a flipper of
 * control pages, and plays live video for one row at a time. Clicking a row runs password and
 * connection checks, then toClickPlayIPC puts a GL monitor view into the row, builds a player and
 * keeps it as currentPlayer along with currentPlayPosition. Listen, talk, snapshot and pan/tilt
 * controls all act on that single shared player. Player callbacks update the row on the UI thread.
 * Two flags decide whether saveSnapshot stores the automatic per-camera thumbnail or a timestamped
 * photo. toResetCurrentStatus releases the player and clears that shared state.
 */
package com.syvazo.module.settting.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.config.StoragePaths;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.StringUtils;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.model.CloseActivityEvent;
import com.syvazo.model.DeleteIPCEvent;
import com.syvazo.model.IPCConnectEvent;
import com.syvazo.model.IPCData;
import com.syvazo.module.main.view.BaseActivity;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.AlertDialog2;
import com.syvazo.module.settting.ui.Builder;
import com.syvazo.module.settting.ui.IPCFragment;
import com.syvazo.module.settting.ui.IPCThumbnailFragment;
import com.syvazo.module.settting.ui.IPCXiaoheiSettingFragment;
import com.syvazo.module.settting.ui.InputDialog;
import com.syvazo.module.settting.ui.ModifyASKPlugsFragment;
import com.syvazo.module.settting.ui.ModifyPlugsNetWorkFragment;
import com.syvazo.module.settting.ui.TwoOptionDialog;
import com.syvazo.player.IPCPlayer;
import com.syvazo.player.MyCamera;
import com.syvazo.player.MyLiveViewGLMonitor;
import com.syvazo.player.PlayerCallback;
import com.syvazo.player.PlayerController;
import com.syvazo.player.PlayerOptions;
import com.syvazo.ui.GalleryItemHelper;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.MyViewFlipper;
import com.hichip.content.HiChipDefines;
import com.iget.m4app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over the caller's camera list. Rebinding leaves the playing row's live view in place and
 * resets every other row to its idle preview.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    /**
     * Host activity. Many paths cast it to MainActivity or BaseActivity, so those click paths
     * require the host to be a MainActivity.
     */
    private Activity mActivity;

    /**
     * The list itself, not a copy: deletions through the settings fragment remove from it, and the
     * thumbnail fragment receives the same reference.
     */
    private ArrayList<IPCData> mData;

    private LayoutInflater mLayoutInflater = null;

    /**
     * Row index that owns the live player, or -1 when none does. It is set in toClickPlayIPC and
     * cleared in toResetCurrentStatus.
     */
    private int currentPlayPosition = -1;
    private JSONArray jsonArray = new JSONArray();
    /**
     * Gets the create and bind calls for every row, together with the position and item count.
     */
    private GalleryItemHelper itemHelper = new GalleryItemHelper();

    private boolean isOpenedFullScreen = false;

    /**
     * A single rotation animation instance, shared by whichever row is connecting. toClickPlayIPC
     * gives it the linear interpolator before starting it.
     */
    Animation loadingAnimation;
    LinearInterpolator interpolator;

    /**
     * True until the first automatic thumbnail of a play session is written. onPlaying saves a
     * frame only while this flag is set.
     */
    private boolean isInitTakePicture = true;
    /**
     * Chooses the branch in saveSnapshot: true stores a timestamped photo, false stores the
     * per-camera thumbnail.
     */
    private boolean isFromUserClick = false;

    WeakHashMap<String, ImageView> previewViews;

    /**
     * Holds, under one fixed key, the holder of the row most recently started.
     * toResetCurrentStatus reads it to flip that row back to page 0.
     */
    private WeakHashMap<String, ViewHolder> holderMap;

    /**
     * The one live stream, or null. Snapshot, talk, listen and pan/tilt controls do nothing unless
     * it is non-null and connected.
     */
    private PlayerController currentPlayer;

    /**
     * Listen toggle kept for the whole adapter rather than per row. Each listen click starts or
     * stops audio according to it and then inverts it.
     */
    private boolean isPlaySound;

    /**
     * Loads the rotation animation once for the adapter's lifetime. The given list is stored by
     * reference.
     */
    public GalleryAdapter(Activity activity, ArrayList<IPCData> data) {
        super();
        mActivity = activity;
        loadingAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.rotation);
        interpolator = new LinearInterpolator();
        mLayoutInflater = LayoutInflater.from(mActivity);
        previewViews = new WeakHashMap<>();
        holderMap = new WeakHashMap<>();
        mData = data;
    }

    /**
     * Only swaps the reference and posts no change notification, so the caller has to notify the
     * adapter for rows to refresh.
     */
    public void setData(ArrayList<IPCData> data) {
        mData = data;
    }

    public ArrayList<IPCData> getData() {
        return mData;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    /**
     * Each row is inflated with the parent's context, and itemHelper may adjust the new view
     * before it is wrapped in a holder.
     */
    @Override
    public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ipc_list_gallery_layout, parent, false);
        itemHelper.onCreateViewHolder(parent, v);
        return new ViewHolder(v);
    }


    /**
     * Fills one row and installs its listeners. Every listener captures this position and holder,
     * so clicks act on the index the row had when it was last bound.
     */
    @Override
    public void onBindViewHolder(final GalleryAdapter.ViewHolder holder, final int position) {

        itemHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        holder.ipcName.setText(mData.get(position).getName());
        holder.ipcControlMoveLayoutTitle.setText(StringUtils.s(mActivity.getResources().getString(R.string.ipc_control_move)));
        holder.ipcControlTalkLayoutTitle.setText(StringUtils.s(mActivity.getResources().getString(R.string.ipc_control_talk)));

        // Only rows that do not own the player are reset: saved snapshot, play icon, no animation,
        // no monitor view and control page 0. Skipping the playing row keeps a rebind from tearing
        // down its live view.
        if (currentPlayPosition != position) {
            // An empty snapshot path and a path whose file no longer exists both leave the preview
            // blank.
            if (!TextUtils.isEmpty(mData.get(position).getSnapshot())) {
                File image = new File(mData.get(position).getSnapshot());
                if (image.exists()) {
                    holder.ipcPreview.setImageURI(Uri.fromFile(image));
                } else {
                    holder.ipcPreview.setImageDrawable(null);
                }

            } else {
                holder.ipcPreview.setImageDrawable(null);
            }
            holder.ipcPreview.setVisibility(View.VISIBLE);
            holder.ipcLoading.setImageResource(R.drawable.icon_ipc_play);
            holder.ipcLoading.setVisibility(View.VISIBLE);
            holder.ipcLoading.clearAnimation();
            // Removes any monitor view left in a recycled row, so a stream view never shows up
            // under another camera.
            holder.ipcView.removeAllViews();

            // Page 0 is the page shown when a row is idle. Pages 1, 2 and 3 are opened by the
            // more, move and speak buttons.
            if (holder.ipcControlFlipper.getDisplayedChild() != 0) {
                holder.ipcControlFlipper.setDisplayedChild(0);
            }
        }
        // The camera's connect state picks the status text. State 4 shows online and, if the
        // password equals the literal that the password dialogs pre-fill, the warning icon. State
        // 1 shows connecting. State 3 shows wrong password with the warning icon. Any other value
        // shows offline.
        if (mData.get(position).getCamera().getConnectState() == 4) {
            holder.ipcStatus.setLocalText(mActivity.getString(R.string.ipc_online));
            if (mData.get(position).getCamera().getPassword().equals("admin")) {
                holder.ipcLoading.setImageResource(R.drawable.icon_ipc_warning);
            }
        } else if (mData.get(position).getCamera().getConnectState() == 1) {
            holder.ipcStatus.setLocalText(mActivity.getString(R.string.ipc_connecting));
        } else if (mData.get(position).getCamera().getConnectState() == 3) {
            holder.ipcStatus.setLocalText(mActivity.getString(R.string.ipc_off_wrong_password));
            holder.ipcLoading.setImageResource(R.drawable.icon_ipc_warning);
        } else {
            holder.ipcStatus.setLocalText(mActivity.getString(R.string.ipc_off_online));
        }

        // Controls the camera cannot use are set to GONE rather than INVISIBLE, so they take no
        // space on the quick-control page.
        if (mData.get(position).isCanListen()) {
            holder.ipcControlQuickControlListen.setVisibility(View.VISIBLE);
        } else {
            holder.ipcControlQuickControlListen.setVisibility(View.GONE);
        }

        if (mData.get(position).isCanTalk()) {
            holder.ipcControlQuickControlSpeak.setVisibility(View.VISIBLE);
        } else {
            holder.ipcControlQuickControlSpeak.setVisibility(View.GONE);
        }

        if (mData.get(position).isCanMove()) {
            holder.ipcControlQuickControlMove.setVisibility(View.VISIBLE);
        } else {
            holder.ipcControlQuickControlMove.setVisibility(View.GONE);
        }
        holder.ipcControlQuickControlTitle.setText(StringUtils.s(mActivity.getResources().getString(R.string.Quick_Actions)));


        // The more button applies its checks in this order: storage and audio permissions, wrong
        // password, unchanged literal password, offline. Only after all of them pass does it start
        // playback if nothing is playing, and then it opens page 1.
        holder.ipcListMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // && binds tighter than ||, so the Marshmallow test guards only the write
                // permission. A missing read or audio permission alone also leads to the
                // permission request.
                if (((DeviceUtils.isMarshmallow() && ContextCompat.checkSelfPermission(mActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(mActivity,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        || ContextCompat.checkSelfPermission(mActivity,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                        ) {
                    requestCameraPermission();
                    return;
                }


                if (mData.get(position).isWrongPassword()) {
                    showWrongPasswordDialog(position);
                    return;
                }

                // A camera still using the literal password must get a new one first. OK on the
                // alert opens an input dialog that sends the change through
                // toUpdataNewIpcPassword. The settings button and toClickPlayIPC show the same
                // dialog chain.
                if (mData.get(position).getCamera().getPassword().equals("admin")) {
                    ((MainActivity) mActivity).showToast(mActivity.getResources().getString(R.string.ipc_need_change_password), new AlertDialog2.OnOkClickListener() {
                        @Override
                        public void onOkClick() {
                            InputDialog.createBuilder(mActivity)
                                    .setOk(mActivity.getResources().getString(R.string.Confirm))
                                    .setCancel(mActivity.getResources().getString(R.string.Cancel))
                                    .setDefaultName("admin")
                                    .setContent(mActivity.getResources().getString(R.string.ipc_input_password)).setAutoDismiss(false).setOKListener(new InputDialog.InputDialogOkListener() {
                                @Override
                                public void onOkClick(InputDialog dialog, String name) {
                                    // The dialog is built with setAutoDismiss(false), so returning
                                    // here on empty input keeps it open for another try.
                                    if (TextUtils.isEmpty(name)) {
                                        return;
                                    }

                                    toUpdataNewIpcPassword(mData.get(position), name);
                                    dialog.dismiss();
                                }
                            }).preBuilder().show();
                        }
                    });
                    return;
                }

                if (!mData.get(position).isConnect()) {
                    showToast(mActivity.getString(R.string.ipc_off_online_toast));
                    return;
                }

                // When another row already holds the player, no new stream starts. The flipper
                // still opens page 1 on this row.
                if (currentPlayer == null) {
                    toClickPlayIPC(position, holder);
                }


                Animation outAnim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left);
                outAnim.setFillAfter(true);
                // Forward moves between pages use the slide-left pair of animations. The back
                // buttons below use the slide-right pair.
                holder.ipcControlFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_left));
                holder.ipcControlFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left));
                holder.ipcControlFlipper.setDisplayedChild(1);

            }
        });

        // Opens the settings fragment for this camera, built from its parsed key JSON. If the key
        // does not parse, object stays null and is passed on as null.
        holder.ipcName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject object = null;
                try {
                    object = new JSONObject(mData.get(position).getKey());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Builder b = new Builder().setId(mData.get(position).getId())
                        .setAdd(false)
                        .setName(mData.get(position).getName())
                        .setMessageIndex(position)
                        .setOffical(true)
                        .setShowDelete(true)
                        .setShowwave(false)
                        .setShowAp(JsonUtils.getBoolean(object, "ap"))
                        .setData(object);
                ModifyASKPlugsFragment fragment = ModifyASKPlugsFragment.newInstance(b);
                fragment.setData(mData.get(position));
                fragment.setCallBack(new ModifyASKPlugsFragment.PlugCallback() {
                    @Override
                    public void onDeletePlug(String id) {
                        // Deletion uses the captured position for the list removal, the removal
                        // notification and the DeleteIPCEvent, so all three refer to the same
                        // index.
                        mData.remove(position);
                        notifyItemRemoved(position);
                        EventBus.getDefault().post(new DeleteIPCEvent(position));
                    }

                    @Override
                    public void onChangeName(int index, String name) {
                        // Rename uses the index handed back by the fragment, which is the position
                        // given to setMessageIndex above.
                        mData.get(index).setName(name);
                        holder.ipcName.setText(name);
                    }
                });
                ((MainActivity) mActivity).addCommonFragment(fragment);
            }
        });


        holder.ipcControlQuickControlMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Animation outAnim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left);
                outAnim.setFillAfter(true);
                holder.ipcControlFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_left));
                holder.ipcControlFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left));
                holder.ipcControlFlipper.setDisplayedChild(2);

            }
        });

        // Back from page 1 returns to page 0. The move and talk pages' back buttons below both
        // return to page 1.
        holder.ipcControlQuickControlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation outAnim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left);
                outAnim.setFillAfter(true);
                holder.ipcControlFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_right));
                holder.ipcControlFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_right));
                holder.ipcControlFlipper.setDisplayedChild(0);
            }
        });

        holder.ipcControlMoveLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation outAnim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left);
                outAnim.setFillAfter(true);
                holder.ipcControlFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_right));
                holder.ipcControlFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_right));
                holder.ipcControlFlipper.setDisplayedChild(1);
            }
        });

        holder.ipcControlTalkLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation outAnim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left);
                outAnim.setFillAfter(true);
                holder.ipcControlFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_right));
                holder.ipcControlFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_right));
                holder.ipcControlFlipper.setDisplayedChild(1);
            }
        });

        // The talk page opens only while a player exists and is connected. Otherwise the tap is
        // ignored.
        holder.ipcControlQuickControlSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPlayer == null || !currentPlayer.isConnect()) {
                    return;
                }
                Animation outAnim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left);
                outAnim.setFillAfter(true);
                holder.ipcControlFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_left));
                holder.ipcControlFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_left));
                holder.ipcControlFlipper.setDisplayedChild(3);
            }
        });

        // Press and hold: ACTION_DOWN dims the arrow and starts moving, and ACTION_UP restores it
        // and sends stop command 10. Returning true for every event keeps the gesture on this
        // view, so the ACTION_UP arrives. The other three arrows follow the same pattern.
        holder.ipcControlMoveLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        sendPtzCommand(4);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1f);
                        sendPtzCommand(10);
                        break;
                }

                return true;
            }
        });

        holder.ipcControlMoveRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        sendPtzCommand(6);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1f);
                        sendPtzCommand(10);
                        break;
                }

                return true;
            }
        });


        holder.ipcControlMoveUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        sendPtzCommand(0);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1f);
                        sendPtzCommand(10);
                        break;
                }

                return true;
            }
        });

        holder.ipcControlMoveDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        sendPtzCommand(2);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1f);
                        sendPtzCommand(10);
                        break;
                }

                return true;
            }
        });

        // Push to talk: talking starts on press and stops on release, with the icon swapped to
        // match. Without a connected player the touch is consumed and nothing changes.
        holder.ipcControlTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (currentPlayer != null && currentPlayer.isConnect()) {
                            currentPlayer.startTalk();
                            holder.ipcControlTalk.setImageResource(R.drawable.icon_ipc_talk_active);
                        } else {
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (currentPlayer != null && currentPlayer.isConnect()) {
                            currentPlayer.stopTalk();
                            holder.ipcControlTalk.setImageResource(R.drawable.icon_ipc_talk_inactive);
                        } else {
                            return true;
                        }
                        break;
                }

                return true;
            }
        });

        // Without a connected player the click is ignored and isPlaySound is left unchanged.
        holder.ipcControlQuickControlListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPlayer == null || !currentPlayer.isConnect()) {
                    return;
                }

                if (isPlaySound) {
                    currentPlayer.stopListen();
                    holder.ipcControlQuickControlListen.setImageResource(R.drawable.icon_ipc_monitor_inactive);
                } else {
                    currentPlayer.startListen();
                    holder.ipcControlQuickControlListen.setImageResource(R.drawable.icon_ipc_monitor_active);
                }
                isPlaySound = !isPlaySound;
            }
        });


        // Tapping the play/loading icon starts this row. toClickPlayIPC returns at once if this
        // row is already the current one.
        holder.ipcLoading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toClickPlayIPC(position, holder);
            }
        });

        // Setting isFromUserClick first makes saveSnapshot take the timestamped-photo branch
        // instead of overwriting the camera's thumbnail.
        holder.ipcControlQuickControlSnapshot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentPlayer == null || !currentPlayer.isConnect()) {
                    return;
                }
                isFromUserClick = true;
                saveSnapshot(
                        currentPlayer.getSnapshot(), mData.get(position));
            }
        });


        // Child 0 of ipcView is the monitor view that toClickPlayIPC adds, so zoom applies to the
        // live video of this row.
        holder.ipcControlMoveZoomIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                zoomIn((GLSurfaceView) holder.ipcView.getChildAt(0));
            }
        });

        holder.ipcControlMoveZoomOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                zoomOut((GLSurfaceView) holder.ipcView.getChildAt(0));
            }
        });

        // The full-screen button is shown only for the row that owns the player and whose camera
        // reports connected.
        if (currentPlayPosition == position && mData.get(position).isConnect()) {
            holder.ipcFullScreen.setVisibility(View.VISIBLE);
        } else {
            holder.ipcFullScreen.setVisibility(View.GONE);
        }

        // Posts CloseActivityEvent and pauses the inline player before handing the row's fields to
        // the IPCFragment activity through intent extras.
        holder.ipcFullScreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mData.get(position).isConnect()) {
                    return;
                }
                EventBus.getDefault().post(new CloseActivityEvent());
                pausePlayer();
                Bundle data = new Bundle();
                data.putString("id", mData.get(position).getId());
                data.putString("name", mData.get(position).getName());
                data.putString("key", mData.get(position).getKey());
                data.putString("description", mData.get(position).getDescription());
                data.putBoolean("move", mData.get(position).isCanMove());
                data.putBoolean("listen", mData.get(position).isCanListen());
                data.putBoolean("talk", mData.get(position).isCanTalk());
                data.putInt("quality", mData.get(position).getCamera().getVideoQuality());
                Intent intent = new Intent(mActivity, IPCFragment.class);
                intent.putExtras(data);
                mActivity.startActivity(intent);
                isOpenedFullScreen = true;
            }
        });

        // Applies the same wrong-password and literal-password checks as the more button before
        // opening the camera's settings fragment by id.
        holder.ipcListSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mData.get(position).isWrongPassword()) {
                    showWrongPasswordDialog(position);
                    return;
                }

                if (mData.get(position).getCamera().getPassword().equals("admin")) {
                    ((MainActivity) mActivity).showToast(mActivity.getResources().getString(R.string.ipc_need_change_password), new AlertDialog2.OnOkClickListener() {
                        @Override
                        public void onOkClick() {
                            InputDialog.createBuilder(mActivity)
                                    .setOk(mActivity.getResources().getString(R.string.Confirm))
                                    .setCancel(mActivity.getResources().getString(R.string.Cancel))
                                    .setDefaultName("admin")
                                    .setContent(mActivity.getResources().getString(R.string.ipc_input_password)).setAutoDismiss(false).setOKListener(new InputDialog.InputDialogOkListener() {
                                @Override
                                public void onOkClick(InputDialog dialog, String name) {
                                    if (TextUtils.isEmpty(name)) {
                                        return;
                                    }

                                    toUpdataNewIpcPassword(mData.get(position), name);
                                    dialog.dismiss();
                                }
                            }).preBuilder().show();
                        }
                    });
                    return;
                }

                IPCXiaoheiSettingFragment fragment = IPCXiaoheiSettingFragment.newInstance(mData.get(position).getId());
                ((BaseActivity) mActivity).addCommonFragment(fragment);
            }
        });

        // The thumbnail fragment receives the whole camera list rather than this row's item.
        holder.ipcListMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IPCThumbnailFragment fragment = new IPCThumbnailFragment();
                fragment.setData(mData);
                ((BaseActivity) mActivity).addCommonFragment(fragment);
            }
        });
    }

    /**
     * A null list counts as empty, so the view can be created before any data is set.
     */
    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    // Enlarges the video view by 10% per step, at most three steps beyond its original size.
    private void zoomIn(final GLSurfaceView glView) {
        // The runnable runs straight away when the click arrives on the UI thread. originalWidth
        // and originalHeight are recorded once, on the first zoom-in, and kept in the adapter
        // fields for later zooms.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) glView.getLayoutParams();
                if (originalWidth == 0) {
                    originalWidth = glView.getWidth();
                    originalHeight = glView.getHeight();
                }
                // Each step multiplies the current size, so a 1000-pixel width becomes 1100, then
                // 1210, then 1331. Before each step the current width is compared with about 1.331
                // times the original.
                if (glView.getWidth() >= originalWidth * 1.1 * 1.1 * 1.1) {
                    return;
                }
                params.width = (int) (glView.getWidth() * 1.1);
                params.height = (int) (glView.getHeight() * 1.1);

                glView.setLayoutParams(params);
            }
        });
    }

    // Shrinks the video view by 10% per step, never below its original size.
    private void zoomOut(final GLSurfaceView glView) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zooming out before any zoom-in is a no-op, because originalWidth is still 0.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) glView.getLayoutParams();
                if (originalWidth == 0) {
                    return;
                }


                // Steps that would land at or below the original size snap back to it. With an
                // original width of 1000, a width of 1100 gives 990, so it returns to 1000. A
                // width of 1210 gives 1089, so it shrinks to 1089.
                if (originalWidth >= params.width * 0.9) {
                    params.width = originalWidth;
                    params.height = originalHeight;
                } else {
                    params.width = (int) (glView.getWidth() * 0.9);
                    params.height = (int) (glView.getHeight() * 0.9);
                }
                glView.setLayoutParams(params);
            }
        });
    }

    /**
     * Resumes the current player only. Both arguments are ignored, and unlike resumePlayer there
     * is no null check, so a player must exist.
     */
    public void toResumePlayIPC(final int position, final GalleryAdapter.ViewHolder holder) {
        currentPlayer.resumePlay();
    }

    /**
     * Starts live video for a row after the same wrong-password, offline and literal-password
     * checks the buttons use. Calling it again for the row already playing does nothing.
     */
    public void toClickPlayIPC(final int position, final GalleryAdapter.ViewHolder holder) {

        if (mData.get(position).isWrongPassword()) {
            showWrongPasswordDialog(position);
            return;
        }
        if (!mData.get(position).isConnect()) {
            showToast(mActivity.getString(R.string.ipc_off_online_toast));
            return;
        }
        if (currentPlayPosition == position) {
            return;
        }


        if (mData.get(position).getCamera().getPassword().equals("admin")) {
            ((MainActivity) mActivity).showToast(mActivity.getResources().getString(R.string.ipc_need_change_password), new AlertDialog2.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    InputDialog.createBuilder(mActivity)
                            .setOk(mActivity.getResources().getString(R.string.Confirm))
                            .setCancel(mActivity.getResources().getString(R.string.Cancel))
                            .setDefaultName("admin")
                            .setContent(mActivity.getResources().getString(R.string.ipc_input_password)).setAutoDismiss(false).setOKListener(new InputDialog.InputDialogOkListener() {
                        @Override
                        public void onOkClick(InputDialog dialog, String name) {
                            if (TextUtils.isEmpty(name)) {
                                return;
                            }

                            toUpdataNewIpcPassword(mData.get(position), name);
                            dialog.dismiss();
                        }
                    }).preBuilder().show();
                }
            });
            return;
        }

        // Position and flags are set before the player starts, so its callbacks see the new row.
        // Resetting both flags makes the first playing frame write the automatic thumbnail.
        currentPlayPosition = position;
        isFromUserClick = false;
        isInitTakePicture = true;
        holder.ipcPreview.setVisibility(View.GONE);
        holder.ipcLoading.setImageResource(R.drawable.icon_ipc_connecting);
        holder.ipcFullScreen.setVisibility(View.VISIBLE);
        holder.ipcLoading.setVisibility(View.VISIBLE);


        holder.ipcLoading.setImageResource(R.drawable.icon_ipc_connecting);
        loadingAnimation.setInterpolator(interpolator);
        holder.ipcLoading.startAnimation(loadingAnimation);

        // A new monitor view is created on every start and made the only child of ipcView, so the
        // zoom buttons always find it at index 0.
        MyLiveViewGLMonitor monitor = new MyLiveViewGLMonitor(mActivity);


        monitor.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        holder.ipcView.removeAllViews();
        holder.ipcView.addView(monitor);

        holderMap.put("holder", holder);


        // Every callback that touches views posts its work with runOnUiThread, so it is handled
        // the same way whatever thread it arrives on.
        PlayerOptions options = new PlayerOptions();
        options.setActivity(mActivity).setData(mData.get(position)).setPlayerCallBack(new PlayerCallback() {
            @Override
            public void onConnecting() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.ipcStatus.setLocalText(mActivity.getString(R.string.ipc_connecting));

                    }
                });
            }

            @Override
            public void onConnectSuccess() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The preview is hidden only if this row is still the current one when the
                        // connection succeeds.
                        if (currentPlayPosition == position) {
                            holder.ipcPreview.setVisibility(View.GONE);
                        }
                        holder.ipcLoading.clearAnimation();
                        holder.ipcLoading.setVisibility(View.GONE);
                        holder.ipcStatus.setLocalText(mActivity.getString(R.string.ipc_online));
                    }
                });
            }

            @Override
            public void onConnectFailed(final int errorCode) {

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.ipcLoading.clearAnimation();
                        holder.ipcPreview.setVisibility(View.VISIBLE);
                        holder.ipcLoading.setImageResource(R.drawable.icon_ipc_play);
                        holder.ipcLoading.setVisibility(View.VISIBLE);
                        holder.ipcFullScreen.setVisibility(View.GONE);
                        // Error code 3 gets the same warning icon and wrong-password text that
                        // connect state 3 gets in onBindViewHolder. Every other code shows
                        // offline.
                        if (errorCode == 3) {
                            holder.ipcLoading.setImageResource(R.drawable.icon_ipc_warning);
                            holder.ipcStatus.setLocalText(mActivity.getString(R.string.ipc_off_wrong_password));
                        } else {
                            holder.ipcStatus.setLocalText(mActivity.getString(R.string.ipc_off_online));
                        }

                    }
                });

            }

            @Override
            public void onPlaying() {
                // Runs on the callback's own thread. saveSnapshot writes files there and posts its
                // dialogs itself. Once the automatic thumbnail has been attempted,
                // isInitTakePicture is false and later frames are not saved.
                if (isInitTakePicture) {
                    saveSnapshot(
                            currentPlayer.getSnapshot(), mData.get(position));
                }

            }

            @Override
            public void onPausePlay() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onResumePlay() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            // Restores the idle look: preview and play icon visible, full-screen button hidden.
            @Override
            public void onDestory() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        holder.ipcLoading.clearAnimation();
                        holder.ipcPreview.setVisibility(View.VISIBLE);
                        holder.ipcLoading.setImageResource(R.drawable.icon_ipc_play);
                        holder.ipcLoading.setVisibility(View.VISIBLE);
                        holder.ipcFullScreen.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onPrePlay(boolean isStart) {

            }
        }).bindPlayView(monitor);
        IPCPlayer player = new IPCPlayer(options);
        // Finger zoom inside the player is turned off, so the row's zoom-in and zoom-out buttons
        // are the only way to resize the view.
        player.setCanZoomViewInFinger(false);


        PlayerController controller = new PlayerController();
        controller.setPlayer(player);
        // currentPlayer is assigned only after startPlay returns.
        controller.startPlay();

        currentPlayer = controller;
    }


    /**
     * Size of the monitor view at the first zoom-in, 0 until then. zoomIn uses it as the cap base
     * and zoomOut as the floor.
     */
    private int originalWidth;
    private int originalHeight;

    /**
     * Parses the camera key as JSON. When its "wave" flag is true, the dialog offers password
     * entry or the network fragment. Otherwise it offers password entry only, with no listener
     * attached to the second option. A key that does not parse, or lacks a boolean "wave", raises
     * a JSONException from org.json, which is caught so that no dialog appears.
     */
    private void showWrongPasswordDialog(final int position) {
        try {
            JSONObject key = new JSONObject(mData.get(position).getKey());
            if (key.getBoolean("wave")) {
                TwoOptionDialog.createBuilder(mActivity)
                        .setOk(mActivity.getResources().getString(R.string.ipc_input_password_hint))
                        .setOkV2(mActivity.getResources().getString(R.string.send_wave))
                        .setCancel("Cancel")
                        .setContent(mActivity.getResources().getString(R.string.ipc_wrong_password_wave))
                        .setOKListener(new TwoOptionDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                InputDialog.createBuilder(mActivity)
                                        .setOk(mActivity.getResources().getString(R.string.Confirm))
                                        .setCancel(mActivity.getResources().getString(R.string.Cancel))
                                        .setDefaultName("admin")
                                        .setContent(mActivity.getResources().getString(R.string.ipc_input_password)).setAutoDismiss(false).setOKListener(new InputDialog.InputDialogOkListener() {
                                    @Override
                                    public void onOkClick(InputDialog dialog, String name) {
                                        if (TextUtils.isEmpty(name)) {
                                            return;
                                        }

                                        // Here the typed password is only tried against the
                                        // camera, through toCheckNewIpcPassword. Unlike
                                        // toUpdataNewIpcPassword, nothing is changed on the
                                        // camera.
                                        toCheckNewIpcPassword(mData.get(position), name);
                                        dialog.dismiss();
                                    }
                                }).preBuilder().show();
                            }
                        })
                        .setOKV2Listener(new TwoOptionDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                ((MainActivity) mActivity).addCommonFragment(ModifyPlugsNetWorkFragment.newInstance(mData.get(position).getId(), false, mData.get(position).getKey()));
                            }
                        }).
                        preBuilder().show();
            } else {
                TwoOptionDialog.createBuilder(mActivity)
                        .setOk(mActivity.getResources().getString(R.string.ipc_input_password_hint))
                        .setOkV2(mActivity.getResources().getString(R.string.ipc_reset))
                        .setCancel("Cancel")
                        .setContent(mActivity.getResources().getString(R.string.ipc_wrong_password))
                        .setOKListener(new TwoOptionDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                InputDialog.createBuilder(mActivity)
                                        .setOk(mActivity.getResources().getString(R.string.Confirm))
                                        .setCancel(mActivity.getResources().getString(R.string.Cancel))
                                        .setDefaultName("admin")
                                        .setContent(mActivity.getResources().getString(R.string.ipc_input_password)).setAutoDismiss(false).setOKListener(new InputDialog.InputDialogOkListener() {
                                    @Override
                                    public void onOkClick(InputDialog dialog, String name) {
                                        if (TextUtils.isEmpty(name)) {
                                            return;
                                        }

                                        toCheckNewIpcPassword(mData.get(position), name);
                                        dialog.dismiss();
                                    }
                                }).preBuilder().show();
                            }
                        }).preBuilder().show();
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Stores the typed password on the camera object and reconnects. The outcome shows up in the
     * camera's connect state, which the next bind reads.
     */
    public void toCheckNewIpcPassword(IPCData ipcData, String name) {
        ipcData.getCamera().setPassword(name);
        ipcData.getCamera().connect();
    }

    /**
     * Writes a video frame either as the camera's single thumbnail (automatic path) or as a
     * timestamped photo (user snapshot path). isFromUserClick selects the path.
     */
    private void saveSnapshot(Bitmap bitmap, IPCData data) {
        // A missing frame or item returns before any flag changes, so the automatic save is tried
        // again on the next onPlaying.
        if (bitmap == null || data == null) {
            return;
        }
        if (!isFromUserClick) {
            try {
                // extractThumbnail scales and center-crops the frame to 1280x720, and
                // OPTIONS_RECYCLE_INPUT recycles the original bitmap, so the caller's bitmap must
                // not be used afterwards.
                Bitmap bmp = ThumbnailUtils.extractThumbnail(bitmap, 1280, 720, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                String path = StoragePaths.getInstance().getImageFolder();

                File photoFolder = new File(path);
                if (!photoFolder.exists()) {
                    photoFolder.mkdir();
                }

                // ".ipc" is appended without a separator, so the image folder path must end with
                // one. A folder of "/x/images/" gives "/x/images/.ipc". mkdir creates one level
                // only, which is why the image folder is created first.
                String ipcPath = path + ".ipc";
                File ipcFolder = new File(ipcPath);
                if (!ipcFolder.exists()) {
                    ipcFolder.mkdir();
                }

                // One file per camera id, replaced on every automatic save.
                String fileName = ipcPath + "/" + data.getId() + ".jpg";
                File photoFile = new File(fileName);
                if (photoFile.exists()) {
                    photoFile.delete();
                }
                photoFile.createNewFile();
                FileOutputStream out = new FileOutputStream(photoFile);
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }

                JSONObject obj;

                // Merges into the JSON already stored under the camera id, so other keys in it
                // survive and only snapshot and last_open_time are updated.
                if (PreferenceUtil.Exists(data.getId())) {
                    obj = new JSONObject(PreferenceUtil.Str(data.getId()));
                } else {
                    obj = new JSONObject();
                }

                obj.put("snapshot", fileName);
                obj.put("last_open_time", System.currentTimeMillis());
                PreferenceUtil.Put(data.getId(), obj.toString());

                // Updates the in-memory item at the playing position, so the next bind of that row
                // shows the new file.
                if (currentPlayPosition > -1) {
                    mData.get(currentPlayPosition).setSnapshot(fileName);
                }

                EventBus.getDefault().post(new IPCConnectEvent(data.getId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when the write threw above, so each play session makes at most one
            // automatic attempt unless the frame was null.
            isInitTakePicture = false;

        } else {

            Bitmap bmp = ThumbnailUtils.extractThumbnail(bitmap, 1280, 720, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            String path = StoragePaths.getInstance().getImageFolder();
            File photoFolder = new File(path);
            if (!photoFolder.exists()) {
                photoFolder.mkdir();
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
            Date date = new Date();
            String time = sdf.format(date);
            // The name is the camera id, an underscore and the time to the second. Two snapshots
            // within the same second share the name, and the earlier file is deleted first.
            String fileName = StoragePaths.getInstance().getImageFolder() + data.getId() + "_" + time + ".jpg";
            File photoFile = new File(fileName);
            if (photoFile.exists()) {
                photoFile.delete();
            }
            try {
                photoFile.createNewFile();
                FileOutputStream out = new FileOutputStream(photoFile);
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }

                DeviceUtils.updatePhoto(mActivity, photoFile);

                showToast("Save the photo successfully");
            } catch (Exception e) {
                showToast("Fail to save the photo");
            }
            // The flag stays set after a user snapshot. Only toClickPlayIPC and
            // toResetCurrentStatus clear it.
            isFromUserClick = true;
        }
    }

    /**
     * Despite the name, shows a one-button dialog. It posts to the UI thread, so player-callback
     * threads can call it.
     */
    private void showToast(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog2.createBuilder(mActivity)
                        .setOk("OK")
                        .setContent(msg)
                        .preBuilder().show();
            }
        });
    }

    /**
     * Fields are package-private so the binding class can assign them. ButterKnife.bind fills all
     * of them once, when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ipc_view)
        FrameLayout ipcView;
        @BindView(R.id.ipc_preview)
        ImageView ipcPreview;
        @BindView(R.id.ipc_loading)
        ImageView ipcLoading;
        @BindView(R.id.ipc_name)
        TextView ipcName;
        @BindView(R.id.ipc_list_min)
        ImageView ipcListMin;
        @BindView(R.id.ipc_list_more)
        ImageView ipcListMore;
        @BindView(R.id.ipc_list_setting)
        ImageView ipcListSetting;
        @BindView(R.id.ipc_control_main)
        RelativeLayout ipcControlMain;
        @BindView(R.id.ipc_control_quick_control_back)
        ImageView ipcControlQuickControlBack;
        @BindView(R.id.ipc_control_quick_control_title)
        TextView ipcControlQuickControlTitle;
        @BindView(R.id.ipc_control_quick_control_move)
        ImageView ipcControlQuickControlMove;
        @BindView(R.id.ipc_control_quick_control_snapshot)
        ImageView ipcControlQuickControlSnapshot;
        @BindView(R.id.ipc_control_quick_control_listen)
        ImageView ipcControlQuickControlListen;
        @BindView(R.id.ipc_control_quick_control_speak)
        ImageView ipcControlQuickControlSpeak;
        @BindView(R.id.ipc_control_quick_control)
        RelativeLayout ipcControlQuickControl;
        @BindView(R.id.ipc_control_move_layout_back)
        ImageView ipcControlMoveLayoutBack;
        @BindView(R.id.ipc_control_move_layout_title)
        TextView ipcControlMoveLayoutTitle;
        @BindView(R.id.ipc_control_move_left)
        ImageView ipcControlMoveLeft;
        @BindView(R.id.ipc_control_move_up)
        ImageView ipcControlMoveUp;
        @BindView(R.id.ipc_control_move_down)
        ImageView ipcControlMoveDown;
        @BindView(R.id.ipc_control_move_right)
        ImageView ipcControlMoveRight;
        @BindView(R.id.ipc_control_move_zoom_in)
        ImageView ipcControlMoveZoomIn;
        @BindView(R.id.ipc_control_move_zoom_out)
        ImageView ipcControlMoveZoomOut;
        @BindView(R.id.ipc_control_move_layout_new)
        RelativeLayout ipcControlMoveLayoutNew;
        @BindView(R.id.ipc_control_talk_layout_back)
        ImageView ipcControlTalkLayoutBack;
        @BindView(R.id.ipc_control_talk_layout_title)
        TextView ipcControlTalkLayoutTitle;
        @BindView(R.id.ipc_control_talk)
        ImageView ipcControlTalk;
        @BindView(R.id.ipc_control_listen_layout_new)
        RelativeLayout ipcControlListenLayoutNew;
        @BindView(R.id.ipc_control_flipper)
        MyViewFlipper ipcControlFlipper;
        @BindView(R.id.ipc_full_screen)
        ImageView ipcFullScreen;
        @BindView(R.id.ipc_status)
        LocalTextView ipcStatus;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Releases only the player. The row's views and currentPlayPosition are left as they are.
     */
    public void toStopCurrent() {
        toDesory();
    }

    /**
     * Releases the player and returns the adapter to its no-stream state: position -1, thumbnail
     * flag set and user flag cleared. The last started row's flipper goes back to page 0, so a
     * later start begins from the idle page.
     */
    public void toResetCurrentStatus() {
        toStopCurrent();
        currentPlayPosition = -1;
        isInitTakePicture = true;
        isFromUserClick = false;

        if (holderMap.get("holder") != null) {
            if (holderMap.get("holder").ipcControlFlipper.getDisplayedChild() != 0) {
                holderMap.get("holder").ipcControlFlipper.setDisplayedChild(0);
            }
        }
    }

    /**
     * Releases the player and nulls the field, so a repeated call does nothing.
     */
    public void toDesory() {
        if (currentPlayer != null) {
            currentPlayer.releasePlay();
            currentPlayer = null;
        }
    }

    // Sends a pan/tilt control request; 4, 6, 0 and 2 move left, right, up and down, 10 stops.
    private void sendPtzCommand(int command) {
        // Works only when the controller wraps an IPCPlayer. Each accepted command sends one
        // HI_P2P_S_PTZ_CTRL payload with request code 33025. Only the second argument differs
        // between the four directions: 4 sends 1, 6 sends 2, 0 sends 3, 2 sends 4, and stop (10)
        // sends 0. Any other value sends nothing.
        if (currentPlayer == null || !(currentPlayer.getPlayer() instanceof IPCPlayer)) {
            return;
        }
        IPCPlayer player = (IPCPlayer) currentPlayer.getPlayer();
        if (command == 4) {
            player.sendIO(33025,
                    HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                            1, 0, (short) 1, (short) 1));
        }

        if (command == 6) {
            player.sendIO(33025,
                    HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                            2, 0, (short) 1, (short) 1));
        }

        if (command == 0) {
            player.sendIO(33025,
                    HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                            3, 0, (short) 1, (short) 1));
        }

        if (command == 2) {
            player.sendIO(33025,
                    HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                            4, 0, (short) 1, (short) 1));
        }

        // Commands 9 and 8 also pass 1 as the third argument, unlike the direction and stop
        // commands.
        if (command == 9) {
            player.sendIO(33025,
                    HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                            10, 1, (short) 1, (short) 1));
        }

        if (command == 8) {
            player.sendIO(33025,
                    HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                            9, 1, (short) 1, (short) 1));
        }

        if (command == 10) {
            player.sendIO(33025,
                    HiChipDefines.HI_P2P_S_PTZ_CTRL.parseContent(0,
                            0, 0, (short) 1, (short) 1));
        }
    }

    /**
     * Marks the activity with setNotNeedToLogin before asking for storage and audio permissions
     * under request code 1. The results go to the activity's onRequestPermissionsResult. Below
     * Marshmallow nothing is requested.
     */
    public void requestCameraPermission() {
        ((MainActivity) mActivity).setNotNeedToLogin(true);
        String[] PERMISSION_CAMERA = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mActivity.requestPermissions(PERMISSION_CAMERA, 1);
        }
    }

    public int getCurrentPlayPosition() {
        return currentPlayPosition;
    }

    /**
     * pausePlayer and resumePlayer are no-ops when no player exists.
     */
    public void pausePlayer() {
        if (currentPlayer != null) {
            currentPlayer.pausePlay();
        }
    }

    public void resumePlayer() {
        if (currentPlayer != null) {
            currentPlayer.resumePlay();
        }
    }


    /**
     * Changes the password on the camera itself while a loading view with a timeout is shown. The
     * old credential payload is built from the stored password before setPassword replaces it, so
     * the request carries both the new and the old credentials, new first. The new password is
     * stored locally right after sending, without waiting for a reply.
     */
    public void toUpdataNewIpcPassword(IPCData data, String name) {
        ((MainActivity) mActivity).showTimeOutLoadinFramgmentWithErrorAlert();
        byte[] old = HiChipDefines.HI_P2P_S_AUTH.parseContent(0, data.getCamera().getUsername(), data.getCamera().getPassword());
        byte[] newa = HiChipDefines.HI_P2P_S_AUTH.parseContent(0, data.getCamera().getUsername(), name);
        data.getCamera().sendIOCtrl(28934, HiChipDefines.HI_P2P_SET_AUTH.parseContent(newa, old));
        data.getCamera().setPassword(name);
    }
}
