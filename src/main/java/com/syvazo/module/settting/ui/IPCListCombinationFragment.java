/*
 * Shows the current device's IP cameras in a horizontally paging gallery with a row of page dots
 * beneath it. Once the enter animation finishes, setupGallery requests the camera list, builds an
 * IPCData plus a connecting MyCamera for each entry, and registers each camera with
 * XiaoHeiCameraManager. Session callbacks hop to the UI thread to refresh the adapter and may
 * upload a changed password. mData is the list handed to the adapter and read by the dots and the
 * EventBus handlers, which keep selection, snapshot and key in step. onDestroyView cancels the
 * request, detaches and disconnects every camera and clears the manager.
 */
package com.syvazo.module.settting.ui;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.http.ByteUtils;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.camera.XiaoHeiCameraManager;
import com.syvazo.model.DeleteIPCEvent;
import com.syvazo.model.IPCConnectEvent;
import com.syvazo.model.IPCData;
import com.syvazo.model.IPCEvent;
import com.syvazo.model.IPCThumbnailClick;
import com.syvazo.model.LifeEvent;
import com.syvazo.model.PlugsNameChangeEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.settting.adapter.GalleryAdapter;
import com.syvazo.player.MyCamera;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.PagerSnapHelper;
import com.syvazo.ui.SlideOnePageGallery;
import com.syvazo.ui.SpaceItemDecoration;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DensityUtils;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.TimeUtils;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;
import com.iget.m4app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IPCListCombinationFragment extends BaseFragment {
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.ipc_list_gallery)
    SlideOnePageGallery ipcListGallery;
    @BindView(R.id.ipc_list_gallery_dots)
    LinearLayout ipcListGalleryDots;
    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;
    /**
     * Kept so onDestroyView can cancel the list request if the view goes away before it answers.
     */
    private Call<ResponseBody> categoryCall;
    private Unbinder unbinder;
    private LinearLayoutManager layoutManager;
    /**
     * Replaced with a fresh list in setupGallery; it stays empty until a list response with Status
     * 1 arrives.
     */
    private ArrayList<IPCData> mData;
    private GalleryAdapter galleryAdapter;
    /**
     * Created in setupGallery, so it exists only after onFinishAnim has run; the dots, thumbnail
     * and delete handlers read and move its current position.
     */
    private PagerSnapHelper snapHelper;

    public static IPCListCombinationFragment newInstance() {
        return new IPCListCombinationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ipc_list_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        // Registration is paired with the unregister in onDestroyView; the loading overlay shown
        // next is followed by closeLoadingFragment calls on both outcomes of the list request.
        EventBus.getDefault().register(this);
        showBlueTimeOutLoadinFramgment();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.device_managent_ip_camera));
        mData = new ArrayList<>();
        listviewEmpty.setLocalText(getResources().getString(R.string.listview_empty));
    }

    /**
     * The gallery and its network request are started only after the enter animation, not in
     * onCreateView.
     */
    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        setupGallery();
    }

    @Override
    public void requestCameraPermission() {
        getMainActivity().setNotNeedToLogin(true);
        // Asks for audio and both storage permissions under request code 1, after
        // setNotNeedToLogin(true) has been set on the main activity.
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Builds the adapter, horizontal layout and snap paging, then fetches the list and creates one
     * connected camera per entry before redrawing the adapter and dots.
     */
    private void setupGallery() {
        mData = new ArrayList<>();
        galleryAdapter = new GalleryAdapter(getDelegateActivity(), mData);
        layoutManager = new LinearLayoutManager(getDelegateActivity(), LinearLayoutManager.HORIZONTAL, false);
        ipcListGallery.setLayoutManager(layoutManager);
        ipcListGallery.setAdapter(galleryAdapter);
        // Item spacing is 4dp converted to pixels for the current screen density.
        ipcListGallery.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(getDelegateActivity(), 4.0F)));

        snapHelper = new PagerSnapHelper();
        snapHelper.setShowLeftCardWidth(8);
        snapHelper.setPagePadding(8);
        snapHelper.attachToRecyclerView(ipcListGallery);

        // On each page change the item that was playing is reset and redrawn; its position is read
        // before toResetCurrentStatus so the old item, not a reset value, is the one notified.
        snapHelper.setCallBack(new PagerSnapHelper.SelectionChangeListener() {
            @Override
            public void onSelectionChange(int pos) {
                if (galleryAdapter != null) {
                    final int current = galleryAdapter.getCurrentPlayPosition();
                    galleryAdapter.toResetCurrentStatus();
                    // Posting defers the notify until after the scroll callback in progress has
                    // returned.
                    ipcListGallery.post(new Runnable() {
                        @Override
                        public void run() {
                            galleryAdapter.notifyItemChanged(current);
                        }
                    });
                }
                updateDotsSelection();
            }
        });

        // Type 0 is requested for the current device id; the response is parsed by hand from the
        // raw body.
        categoryCall = ApiProvider.getApi().getCategoryPlugsByTypeCall(CommonDataUtil.getInstance().getCurrentDeviceId(), 0);
        categoryCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject responseJson = new JSONObject(response.body().string());
                    // Only Status 1 builds cameras; any other status, or a parse or read error,
                    // leaves mData empty and just closes the loading overlay.
                    if (responseJson.getInt("Status") == 1) {
                        // Result is passed through ByteUtils.getReverSC and the returned text is
                        // parsed as JSON holding a "datas" array.
                        String plugList = ByteUtils.getReverSC(responseJson.get("Result") + "");
                        JSONObject plugListObj = new JSONObject(plugList);
                        JSONArray plugarr = JsonUtils.getJSONarray(plugListObj, "datas");
                        for (int i = 0; i < plugarr.length(); i++) {
                            final IPCData ipcData = new IPCData();
                            ipcData.setId(JsonUtils.getString((JSONObject) plugarr.get(i), "id"));
                            ipcData.setName(JsonUtils.getString((JSONObject) plugarr.get(i), "name"));
                            // The key keeps the whole entry as JSON text; later steps parse it,
                            // change its password and send it back through getAddIpcCall.
                            ipcData.setKey(plugarr.get(i).toString());
                            ipcData.setCanListen(JsonUtils.getBoolean((JSONObject) plugarr.get(i), "listen"));
                            ipcData.setCanTalk(JsonUtils.getBoolean((JSONObject) plugarr.get(i), "talk"));
                            ipcData.setCanMove(JsonUtils.getBoolean((JSONObject) plugarr.get(i), "shake"));

                            // A cached entry per camera id holds "snapshot" and "last_open_time";
                            // when present, the description becomes that time as local text.
                            String ipcsnapshot = PreferenceUtil.Str(ipcData.getId());
                            if (!TextUtils.isEmpty(ipcsnapshot)) {
                                JSONObject object = new JSONObject(ipcsnapshot);
                                ipcData.setSnapshot(object.getString("snapshot"));
                                ipcData.setDescription(TimeUtils.getLocalTimeText(object.getLong("last_open_time")));
                            }

                            final MyCamera myCamera = new MyCamera(getContext(), JsonUtils.getString((JSONObject) plugarr.get(i), "pid"),
                                    JsonUtils.getString((JSONObject) plugarr.get(i), "user"),
                                    JsonUtils.getString((JSONObject) plugarr.get(i), "password"));

                            // HDmode true gives quality 0, false gives 1, and a missing HDmode
                            // also gives 0; for example {"HDmode":false} sets 1.
                            if (JsonUtils.has((JSONObject) plugarr.get(i), "HDmode")) {
                                if (JsonUtils.getBoolean((JSONObject) plugarr.get(i), "HDmode") == true) {
                                    myCamera.setVideoQuality(0);
                                } else {
                                    myCamera.setVideoQuality(1);
                                }
                            } else {
                                myCamera.setVideoQuality(0);
                            }

                            // Each listener captures its own ipcData and myCamera, so callbacks
                            // always act on the entry they were created for.
                            myCamera.registerIOSessionListener(new ICameraIOSessionCallback() {
                                @Override
                                public void receiveSessionState(HiCamera hiCamera, int sessionState) {
                                    // Session state arrives off the UI thread, so adapter updates
                                    // are posted to it.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // In state 4 the adapter is refreshed, a 12549 request
                                            // is sent, and the stored key's password is compared
                                            // with the camera's; for example, after the state 3
                                            // fallback the camera holds "admin" while the key may
                                            // still hold the old value, so the key is rewritten
                                            // and uploaded, with both replies ignored.
                                            if (sessionState == 4) {
                                                galleryAdapter.notifyDataSetChanged();
                                                myCamera.sendIOCtrl(12549, null);
                                                try {
                                                    JSONObject key = new JSONObject(ipcData.getKey());
                                                    if (!key.getString("password").equals(ipcData.getCamera().getPassword())) {
                                                        key.put("password", ipcData.getCamera().getPassword());
                                                        ipcData.setKey(key.toString());
                                                        ApiProvider.getApi().getAddIpcCall(new JSONObject(ipcData.getKey()), MessageIdUtil.getMessageId(), CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken()).enqueue(new Callback<StringResponseEntry>() {
                                                            @Override
                                                            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                                                            }

                                                            @Override
                                                            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                                                            }
                                                        });
                                                    }
                                                } catch (JSONException e) {

                                                }

                                            } else if (sessionState == 0) {
                                                // For states 0 and 1 the adapter is redrawn only
                                                // when the camera's connect state differs from the
                                                // reported state.
                                                if (hiCamera.getConnectState() != sessionState) {
                                                    galleryAdapter.notifyDataSetChanged();
                                                }
                                            } else if (sessionState == 1) {
                                                if (hiCamera.getConnectState() != sessionState) {
                                                    galleryAdapter.notifyDataSetChanged();
                                                }
                                            } else if (sessionState == 3) {
                                                // retry once with the default password
                                                if ("admin".equals(myCamera.getPassword())) {
                                                    // Once the password is already "admin" no further
                                                    // retry is made, so a repeated state 3 only redraws
                                                    // instead of reconnecting again.
                                                    if (hiCamera.getConnectState() != sessionState) {
                                                        galleryAdapter.notifyDataSetChanged();
                                                    }
                                                } else {
                                                    myCamera.setPassword("admin");
                                                    myCamera.connect();
                                                }

                                            }
                                        }
                                    });
                                }

                                @Override
                                public void receiveIOCtrlData(HiCamera camera, int type, byte[] data, int len) {
                                    // All listeners receive by camera instance, so data for any
                                    // other camera is dropped here.
                                    if (camera != myCamera) {
                                        return;
                                    }
                                    handleIOCtrlData(type, data, len, ipcData, myCamera);
                                }
                            });
                            myCamera.connect();
                            ipcData.setCamera(myCamera);
                            mData.add(ipcData);
                            // The manager is emptied again in onDestroyView.
                            XiaoHeiCameraManager.getInstance().addCamera(myCamera);
                        }
                        // After the loop the whole list is redrawn and the dots are rebuilt and
                        // marked for the current page.
                        galleryAdapter.notifyDataSetChanged();
                        updateDots();
                        updateDotsSelection();
                    }
                } catch (JSONException | IOException e) {
                }
                // Reached after both success and caught parse errors, so the overlay closes either
                // way.
                closeLoadingFragment();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                closeLoadingFragment();
            }
        });
    }

    /**
     * Acts only when len is 0; type 28934 writes the camera's current password into the stored key
     * unconditionally and uploads it, unlike the compare-first path in the state 4 callback.
     */
    private void handleIOCtrlData(int type, byte[] data, int len, IPCData ipcData, MyCamera myCamera) {
        if (len == 0) {
            if (type == 12549) {
                // 获取系统参数 获取状态回调
                ipcData.setDisplayParma(new HiChipDefines.HI_P2P_S_DISPLAY(data));
            } else if (type == 12807) {
                // 发送获取状态数据
                myCamera.sendIOCtrl(12549, null);
            } else if (type == 28934) {
                try {
                    JSONObject key = new JSONObject(ipcData.getKey());
                    key.put("password", ipcData.getCamera().getPassword());
                    ipcData.setKey(key.toString());
                    ApiProvider.getApi().getAddIpcCall(new JSONObject(ipcData.getKey()), MessageIdUtil.getMessageId(), CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken()).enqueue(new Callback<StringResponseEntry>() {
                        @Override
                        public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                            // Both outcomes close the timeout overlay; success cycles the
                            // connection with disconnect(1) and connect, failure shows an error
                            // toast instead.
                            closeTimeOutLoadinFramgmentWithErrorAlert();
                            ipcData.getCamera().disconnect(1);
                            ipcData.getCamera().connect();
                        }

                        @Override
                        public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                            closeTimeOutLoadinFramgmentWithErrorAlert();
                            showErrorToast();
                        }
                    });
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Adds one padded ImageView per item, with no image yet; updateDotsSelection sets the images.
     * For example 3 cameras give 3 dots and hide the empty label, 0 cameras give no dots and show
     * it.
     */
    private void updateDots() {
        if (mData != null) {
            ipcListGalleryDots.removeAllViews();
            for (int i = 0; i < mData.size(); i++) {
                ImageView imageView = new ImageView(getDelegateActivity());
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                imageView.setPadding(5, 5, 5, 5);
                ipcListGalleryDots.addView(imageView);
            }
            if (mData.size() <= 0) {
                listviewEmpty.setLocalText(getResources().getString(R.string.listview_empty));
                listviewEmpty.setVisibility(View.VISIBLE);
            } else {
                listviewEmpty.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The dot whose index equals the snap helper's current position gets the active icon and all
     * others the inactive one; for example position 1 of 3 lights the second dot.
     */
    private void updateDotsSelection() {
        for (int i = 0; i < ipcListGalleryDots.getChildCount(); i++) {
            ImageView view = (ImageView) ipcListGalleryDots.getChildAt(i);
            logInfo("current:" + snapHelper.getCurrentItemPos());
            if (i == snapHelper.getCurrentItemPos()) {
                view.setImageResource(R.drawable.icon_ipc_pagecontrol_active);
            } else {
                view.setImageResource(R.drawable.icon_ipc_pagecontrol_inactive);
            }
        }
    }

    /**
     * Returns true as soon as any character from 0 to 8 occurs in s; for example "x3" gives true
     * and "a9b" gives false.
     */
    public boolean checkDType(String s) {

        Pattern pattern = Pattern.compile("[012345678]");
        Matcher matcher = pattern.matcher(s);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        getDelegateActivity().removeCommonFragmentAndData(this, true);

    }

    /**
     * Teardown order: events off, request cancelled, each camera detached and disconnected,
     * adapter destroyed, views unbound, manager cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancelling stops a late response from creating cameras for a view that no longer exists.
        if (categoryCall != null) {
            categoryCall.cancel();
        }
        // Listeners are removed before disconnect(1), so state changes caused by the disconnect no
        // longer reach this fragment's callbacks.
        if (galleryAdapter != null) {
            for (int i = 0; i < galleryAdapter.getData().size(); i++) {
                galleryAdapter.getData().get(i).getCamera().unregisterIOSessionListener();
                galleryAdapter.getData().get(i).getCamera().unregisterPlayStateListener(null);
                galleryAdapter.getData().get(i).getCamera().disconnect(1);
            }
        }
        if (galleryAdapter != null) {
            galleryAdapter.toDesory();
        }
        unbinder.unbind();
        XiaoHeiCameraManager.getInstance().clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IPCThumbnailClick thumbnailClick) {
        // Jumps the snap helper to the tapped thumbnail's position and relights the dots to match.
        snapHelper.setCurrentItemPos(thumbnailClick.getPosition());
        updateDotsSelection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlugsNameChangeEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LifeEvent event) {
        // Resets the adapter's current status, the same step taken on page changes.
        galleryAdapter.toResetCurrentStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteIPCEvent event) {
        galleryAdapter.toResetCurrentStatus();
        if (mData.size() == 0) {
            snapHelper.setOnlyCurrentItemPos(0);
            galleryAdapter.notifyItemRangeChanged(0, mData.size());
            snapHelper.setmCurrentItemOffset(0);
        } else if (event.getDeleteIndex() == mData.size()) {
            snapHelper.setOnlyCurrentItemPos(event.getDeleteIndex() - 1);
            snapHelper.setmCurrentItemOffset(snapHelper.getmCurrentItemOffset() - snapHelper.getDestItemOffset(1));
            galleryAdapter.notifyItemRangeChanged(mData.size() - 1, mData.size());
        } else if (event.getDeleteIndex() - 1 < 0) {
            snapHelper.setOnlyCurrentItemPos(0);
            snapHelper.setmCurrentItemOffset(0);
            galleryAdapter.notifyItemRangeChanged(0, mData.size());
        } else {
            snapHelper.setOnlyCurrentItemPos(event.getDeleteIndex());
            snapHelper.setmCurrentItemOffset(snapHelper.getDestItemOffset(event.getDeleteIndex()));
            galleryAdapter.notifyItemRangeChanged(event.getDeleteIndex(), mData.size());
        }
        updateDots();
        updateDotsSelection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IPCConnectEvent event) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getId().equals(event.getPlugId())) {
                String ipcsnapshot = PreferenceUtil.Str(event.getPlugId());
                if (!TextUtils.isEmpty(ipcsnapshot)) {
                    try {
                        JSONObject object = new JSONObject(ipcsnapshot);
                        String snapshotPath = object.getString("snapshot");
                        mData.get(i).setSnapshot(snapshotPath);
                        long last_open_time = object.getLong("last_open_time");
                        mData.get(i).setDescription(TimeUtils.getLocalTimeText(last_open_time));
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IPCEvent event) {
        JSONObject object = null;
        try {
            object = new JSONObject(event.getKey());
            String id = object.getString("id");
            boolean isFound = false;
            int index = -1;
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getId().equals(id)) {
                    isFound = true;
                    index = i;
                    break;
                }
            }
            if (isFound) {
                mData.get(index).setKey(event.getKey());
            }
        } catch (Exception e) {
        }

    }


    @Override
    public void onPauseFragment() {
        super.onPauseFragment();
        if (galleryAdapter != null) {
            galleryAdapter.pausePlayer();
        }
    }

    @Override
    public void onEnterFragment() {
        super.onEnterFragment();
        if (galleryAdapter != null) {
            galleryAdapter.resumePlayer();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (galleryAdapter != null) {
            galleryAdapter.notifyDataSetChanged();
            galleryAdapter.resumePlayer();
        }
        if (mData != null) {
            if (mData.size() > 0) {
                for (int i = 0; i < mData.size(); i++) {
                    if (!mData.get(i).isConnect()) {
                        mData.get(i).getCamera().connect();
                    }
                }
            }
        }
    }
}
