/*
 * Binds one titled section of a sectioned RecyclerView grid of device tiles and handles taps on
 * those tiles. Each TuyaItem's type field doubles as its display state: icons come from
 * getMainIconByType(type), and a toggle first sets a busy type (2, or 13 for Tuya items), then
 * sets the final type when its request answers. Taps are routed by item: Tuya items publish a data
 * point through a TuyaDevice created per click, while other types open fragments, post EventBus
 * events, queue an SOS device task or call the REST API to switch a plug. Each toggle arms its own
 * 20 second Handler timeout that restores the state unless a callback cancels it first. The SOS
 * path registers this section on EventBus and keeps the pressed tile in selectedHolder until an
 * SOSevent arrives.
 */
package com.syvazo.module.main.adapter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.syvazo.http.TaskManager;
import com.syvazo.http.DeviceCmdTask;
import com.syvazo.model.AddAccessoryEvent;
import com.syvazo.model.MainSectionHeaderViewHolder;
import com.syvazo.model.MainSectionItemViewHolder;
import com.syvazo.model.SOSevent;
import com.syvazo.model.SetSOSEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.TuyaItem;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.main.view.MainMiddleFragment;
import com.syvazo.module.main.view.MainSectionEditFragment;
import com.syvazo.module.settting.ui.IPCListFragment;
import com.syvazo.module.settting.ui.IPCSosRecordListFragment;
import com.syvazo.common.ApiProvider;
import com.syvazo.tuya.TuyaEventReporter;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;

import java.util.ArrayList;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * StatelessSection supplies the header and item layouts given in the constructor and asks this
 * section for counts and bindings.
 */
public class MainSectionAdapter extends io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection {

    MainActivity activity;
    String title;
    /**
     * The list object passed to the constructor, kept by reference; toggles change item types in
     * place, so the caller's list sees the same busy and final states.
     */
    ArrayList<TuyaItem> mData;
    /**
     * Stays null until setOnClickBtnColorChangeListener is called; while it is null, tapping the
     * color button does nothing.
     */
    private ColorChangeListener colorChangeListener;
    /**
     * The tile whose SOS request is pending, with its data position in selectedPosition;
     * onSosEvent uses both to restore the icon and then clears the holder.
     */
    private MainSectionItemViewHolder selectedHolder;
    private int selectedPosition;

    /**
     * Called with the item's id and name when the color button of a bulb tile is tapped.
     */
    public interface ColorChangeListener {
        void onClick(String device_id,String deviceName);
    }

    public void setOnClickBtnColorChangeListener(ColorChangeListener listener) {
        Logger.d("TuyaPluginGridItem","setOnClickBtnColorChangeListener0");
        this.colorChangeListener = listener;
    }

    public MainSectionAdapter(MainActivity activity, String title, ArrayList<TuyaItem> data) {
        super(SectionParameters.builder().itemResourceId(R.layout.main_section_item).headerResourceId(R.layout.main_header_item).build());
        this.activity = activity;
        mData = data;
        this.title = title;
    }

    /**
     * Padded positions beyond mData are bound as hidden placeholders. Example with spanCount 4 and
     * 6 items: 6 % 4 = 2, so 6 + (4 - 2) = 8 cells, two of them empty; an empty list returns 0.
     */
    @Override
    public int getContentItemsTotal() {
        // Pad the item count up to full grid rows
        if (mData.size() % MainMiddleFragment.spanCount != 0) {
            return mData.size() + (MainMiddleFragment.spanCount - mData.size() % MainMiddleFragment.spanCount);
        }
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new MainSectionItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MainSectionItemViewHolder itemHolder = (MainSectionItemViewHolder) holder;
        // Placeholder cells keep their slot in the grid but show no name, icon or color button,
        // and no listeners are attached to them here.
        if (position >= mData.size()) {
            itemHolder.mName.setVisibility(View.INVISIBLE);
            itemHolder.mIcon.setVisibility(View.INVISIBLE);
            itemHolder.btnColorChange.setVisibility(View.GONE);
            return;
        }

        // Holders are recycled, so a holder last used as a placeholder must be made visible again.
        itemHolder.mName.setVisibility(View.VISIBLE);
        itemHolder.mIcon.setVisibility(View.VISIBLE);


        String name = "";

        // Without a name, the label falls back to the localized type text looked up by id, then
        // "_" and the id itself.
        if (!TextUtils.isEmpty(mData.get(position).getName())) {
            name = StringUtils.getLocalText(mData.get(position).getName());
        } else {

            String id = mData.get(position).getId();
            name = StringUtils.getLocalText(CommonDataUtil.getInstance().getSTypeByID(id)) + "_" + mData.get(position).getId();
        }

        itemHolder.mName.setText(name);
        itemHolder.mIcon.setImageResource(CommonDataUtil.getInstance().getMainIconByType(mData.get(position).getType()));

        // Type 2 is the busy state set by startSmartPlugToggle, so a tile rebound during a pending
        // plug request keeps spinning.
        if (mData.get(position).getType() == 2) {
            Animation rotation = AnimationUtils.loadAnimation(activity, R.anim.rotation);
            rotation.setInterpolator(new LinearInterpolator());
            itemHolder.mIcon.startAnimation(rotation);
        } else {
            itemHolder.mIcon.clearAnimation();
        }



        // Returning true consumes the long press, so the click listener set below does not also
        // fire.
        itemHolder.mIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.addCommonFragment(MainSectionEditFragment.newInstance());
                return true;
            }
        });
        itemHolder.mBackground.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.addCommonFragment(MainSectionEditFragment.newInstance());
                return true;
            }
        });


        // position is the value captured at bind time; the icon and the background route to the
        // same handler.
        itemHolder.mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                handleItemClick(position, itemHolder);
            }
        });

        itemHolder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(position, itemHolder);
            }
        });

        // The color button is shown only in the section titled "WIFI Bulb" and only when the
        // stored permission value equals 30; every other tile hides it.
        if (title.equals("WIFI Bulb")
                && CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission()==30) {
            itemHolder.btnColorChange.setVisibility(View.VISIBLE);
            itemHolder.btnColorChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (colorChangeListener != null) {
                        colorChangeListener.onClick(mData.get(position).getId(),mData.get(position).getName());
                    }
                }
            });
        } else {
            itemHolder.btnColorChange.setVisibility(View.GONE);
        }
    }

    /**
     * Tuya items take their own toggle path; the rest are dispatched on their type, and types that
     * match no branch do nothing.
     */
    private void handleItemClick(int position, MainSectionItemViewHolder itemHolder) {

        if (mData.get(position).isTuya()) {
            handleTuyaToggle(position, itemHolder);
        } else {
            if (mData.get(position).getType() == 8) {
                // Opening the IPC list needs storage and audio permissions; while any is missing,
                // the request is shown with request code 1 and the tap ends without opening the
                // list.
                if (DeviceUtils.isMarshmallow() && ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.RECORD_AUDIO) !=
                        PackageManager.PERMISSION_GRANTED) {
                    activity.setNotNeedToLogin(true);
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO};
                    // requestPermissions exists on Activity only from API 23, so the call is
                    // guarded by the SDK level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        activity.requestPermissions(permissions, 1);
                    }
                    return;
                }
                activity.addCommonFragment(IPCListFragment.newInstance());
            } else if (mData.get(position).getType() == 9) {
                // Until the device text has been set, tapping SOS posts SetSOSEvent instead of
                // sending anything.
                if (!CommonDataUtil.getInstance().getMultiDataEntry().getResult().isHasdevicetextset()) {
                    EventBus.getDefault().post(new SetSOSEvent());
                } else if (!activity.isArm()) {

                    // EventBus throws if a subscriber registers twice, so a second SOS tap before
                    // the answer must not register again.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }
                    // The icon shows a spinning loading image and is disabled, so it cannot be
                    // tapped again until onSosEvent re-enables it.
                    itemHolder.mIcon.setImageResource(R.drawable.btn_label_sos_loading);
                    startRotation(itemHolder.mIcon);
                    selectedHolder = itemHolder;
                    selectedPosition = position;
                    selectedHolder.mIcon.setEnabled(false);
                    // Each SOS command is queued with a fresh message id.
                    String msg_id = MessageIdUtil.getMessageId();
                    TaskManager.getInstance().addTask(new DeviceCmdTask(msg_id, "TASK_SOS"));
                } else {
                    // When the activity reports armed, the tile is only reset to its normal icon
                    // and re-enabled; no SOS task is queued.
                    stopAnimation(itemHolder.mIcon);
                    itemHolder.mIcon.setImageResource(CommonDataUtil.getInstance().getMainIconByType(mData.get(position).getType()));
                    itemHolder.mIcon.setEnabled(true);
                }

            } else if (mData.get(position).getType() == 10) {
                EventBus.getDefault().post(new AddAccessoryEvent());
            } else if (mData.get(position).getType() == 111) {
                activity.addCommonFragment(IPCSosRecordListFragment.newInstance());
            } else if (isToggleType(mData.get(position).getType())) {
                startSmartPlugToggle(position, itemHolder);
            }
        }
    }

    /**
     * Types 0 and 1 are the two plug states; the busy type 2 is excluded, so a tile can't start a
     * second toggle while one is pending.
     */
    private boolean isToggleType(int type) {
        return type == 0 || type == 1;
    }

    /**
     * Runs on any SOSevent once registered, restores the icon from the type at selectedPosition,
     * and unregisters, so the next SOS tap registers again.
     */
    @Subscribe
    public void onSosEvent(SOSevent event) {
        if (selectedHolder != null) {
            if (selectedHolder.mIcon != null) {
                stopAnimation(selectedHolder.mIcon);
                selectedHolder.mIcon.setImageResource(CommonDataUtil.getInstance().getMainIconByType(mData.get(selectedPosition).getType()));
                selectedHolder.mIcon.setEnabled(true);
                selectedHolder = null;
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Example: an item of type 1 gives capturedState 1, becomes type 2 with a spinning icon, and
     * the API is called with state 1; if the item is still type 2 after 20 s or the call fails,
     * the type returns to 1.
     */
    private void startSmartPlugToggle(final int position, final MainSectionItemViewHolder itemHolder) {
        final int capturedState;
        // Repeats the busy guard, since this method may run while a request for the same item is
        // pending.
        if (mData.get(position).getType() == 2) {
            return;
        }

        if (mData.get(position).getType() == 1) {
            capturedState = 1;
        } else {
            capturedState = 0;
        }

        // The busy type is written into the shared item before the request, so rebinding the tile
        // keeps the spinner.
        mData.get(position).setType(2);

        itemHolder.mIcon.setImageResource(CommonDataUtil.getInstance().getMainIconByType(mData.get(position).getType()));

        startRotation(itemHolder.mIcon);
        final Handler handler = new Handler();
        // Restore the previous state if the request has not finished after 20 seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.i("SMARTPLUGIN_LOADING", "postdelayed");
                try {
                    // The timeout restores only an item that is still busy; if something else
                    // already changed its type, the runnable leaves it alone.
                    if (mData != null && mData.size() > position && mData.get(position).getType() == 2) {

                        if (capturedState == 1) {
                            mData.get(position).setType(1);
                        } else {
                            mData.get(position).setType(0);
                        }
                        itemHolder.mIcon.clearAnimation();
                        itemHolder.mIcon.setImageResource(CommonDataUtil.getInstance().getMainIconByType(mData.get(position).getType()));
                        Logger.d(getClass().getSimpleName(), "call by coap: timeout");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    itemHolder.mIcon.clearAnimation();
                    mData.size();
                    int pos = position;
                }
            }
        }, 20000);

        // Sends the user uid, the device token, the item id and capturedState.
        Call<StringResponseEntry> call = ApiProvider.getApi().getSmartPlugsStatusChangeCall(CommonDataUtil.getInstance().getUser().getResult().getUid(),
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                mData.get(position).getId(),
                capturedState);
        call.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                // Each click creates its own Handler, so clearing all of its callbacks removes
                // only this toggle's timeout.
                handler.removeCallbacksAndMessages(null);
                if (capturedState == 1) {
                    mData.get(position).setType(1);
                } else {
                    mData.get(position).setType(0);
                }
                itemHolder.mIcon.clearAnimation();
                itemHolder.mIcon.setImageResource(CommonDataUtil.getInstance().getMainIconByType(mData.get(position).getType()));
            }
        });
    }

    /**
     * Loads a fresh rotation animation for each call; the linear interpolator gives a steady spin.
     */
    private void startRotation(View view) {
        Animation rotation = AnimationUtils.loadAnimation(activity, R.anim.rotation);
        rotation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotation);
    }

    /**
     * Tolerates a null view, as onSosEvent may pass an icon from a holder that is already gone.
     */
    private void stopAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    /**
     * Taps on offline Tuya items are ignored; plugs and bulbs use different on and off types.
     */
    private void handleTuyaToggle(int position, final MainSectionItemViewHolder itemHolder) {
        if (this.mData.get(position).isTuyaOffline()) {
            return;
        }
        if (mData.get(position).isTuyaSmartPlugin()) {
            toggleTuyaSmartPlugin(position, itemHolder);
        } else {
            toggleTuyaBulb(position, itemHolder);
        }
    }

    /**
     * For plugs, type 11 is on and 12 is off; capturedType is the target state. Example: a plug of
     * type 12 gets capturedType 11 and a payload setting its data point to true, turns busy as
     * type 13, and ends as 11 on success or 12 on error or timeout.
     */
    private void toggleTuyaSmartPlugin(final int position, final MainSectionItemViewHolder itemHolder) {

        String dpsString = "";
        final int capturedType;
        // Callbacks update this item object directly rather than reading mData by position again.
        final TuyaItem tuyaItem = mData.get(position);

        // Some products switch on data point 20 instead of data point 1
        if (CommonDataUtil.getInstance().isTuyaPid20Dp(tuyaItem.getPid())) {
            if (mData.get(position).getType() != 11) {
                dpsString = "{\"20\": true}";
                capturedType = 11;
            } else {
                dpsString = "{\"20\": false}";
                capturedType = 12;
            }
        } else {
            if (mData.get(position).getType() != 11) {
                dpsString = "{\"1\": true}";
                capturedType = 11;
            } else {
                dpsString = "{\"1\": false}";
                capturedType = 12;
            }
        }

        final TuyaDevice mDevice = new TuyaDevice(mData.get(position).getId());

        // Type 13 marks the item as busy; the timeout only resets items that are still 13.
        mData.get(position).setType(13);

        itemHolder.mIcon.setImageResource(CommonDataUtil.getInstance().getMainIconByType(mData.get(position).getType()));

        Animation rotation = AnimationUtils.loadAnimation(activity, R.anim.rotation);
        rotation.setInterpolator(new LinearInterpolator());
        itemHolder.mIcon.startAnimation(rotation);

        final Handler handler = new Handler();

        // Reset the item if the device has not answered after 20 seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The device is released as soon as the timeout fires, whether or not the item is
                // still busy.
                mDevice.onDestroy();
                try {
                    if (tuyaItem != null && tuyaItem.getType() == 13) {
                        // On timeout the item takes the opposite of the target state; any start
                        // type other than 11, such as 12, ends as 12 when the target was on.
                        if (capturedType == 11) {
                            tuyaItem.setType(12);
                        } else {
                            tuyaItem.setType(11);
                        }
                        itemHolder.mIcon.clearAnimation();
                        itemHolder.mIcon.setImageResource(CommonDataUtil.getInstance().getMainIconByType(tuyaItem.getType()));

                    }
                } catch (Exception e) {


                }
            }
        }, 20000);


        // Either callback stops the spinner, sets the final type, releases the device and cancels
        // the timeout, so each outcome updates the tile once.
        mDevice.publishDps(dpsString, new IControlCallback() {
            @Override
            public void onSuccess() {
                // Only a successful publish is reported, with the plug's pid, name and whether it
                // was switched on.
                if (capturedType == 11) {
                    TuyaEventReporter.uploadTuyaSmartPlugEvent(tuyaItem.getPid(), tuyaItem.getName(), true);
                } else {
                    TuyaEventReporter.uploadTuyaSmartPlugEvent(tuyaItem.getPid(), tuyaItem.getName(), false);
                }
                itemHolder.mIcon.clearAnimation();
                tuyaItem.setType(capturedType);
                itemHolder.mIcon.setImageResource(CommonDataUtil.getInstance().getMainIconByType(tuyaItem.getType()));
                // The TuyaDevice is created per click and released once the device answers or the
                // wait times out.
                mDevice.onDestroy();
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onError(String code, String error) {
                itemHolder.mIcon.clearAnimation();
                // On error the item shows the opposite of the target, the same as the timeout
                // would.
                tuyaItem.setType(capturedType == 11 ? 12 : 11);
                itemHolder.mIcon.setImageResource(CommonDataUtil.getInstance().getMainIconByType(tuyaItem.getType()));
                mDevice.onDestroy();
                handler.removeCallbacksAndMessages(null);
            }
        });
    }


    /**
     * Same flow as the plug toggle, but bulbs use type 4 for on and 5 for off, with 13 as the busy
     * type, and report through the bulb event upload.
     */
    private void toggleTuyaBulb(final int position, final MainSectionItemViewHolder itemHolder) {
        String dpsString = "";
        final int capturedType;
        final TuyaItem tuyaItem = mData.get(position);
        // The pid decides whether data point 20 or data point 1 carries the on/off value.
        if (CommonDataUtil.getInstance().isTuyaPid20Dp(tuyaItem.getPid())) {
            if (mData.get(position).getType() != 4) {
                dpsString = "{\"20\": true}";
                capturedType = 4;
            } else {
                dpsString = "{\"20\": false}";
                capturedType = 5;
            }
        } else {
            if (mData.get(position).getType() != 4) {
                dpsString = "{\"1\": true}";
                capturedType = 4;
            } else {
                dpsString = "{\"1\": false}";
                capturedType = 5;
            }
        }

        final TuyaDevice mDevice = new TuyaDevice(mData.get(position).getId());
        mData.get(position).setType(13);
        itemHolder.mIcon.setImageResource(CommonDataUtil.getInstance().getMainIconByType(mData.get(position).getType()));

        Animation rotation = AnimationUtils.loadAnimation(activity, R.anim.rotation);
        rotation.setInterpolator(new LinearInterpolator());
        itemHolder.mIcon.startAnimation(rotation);

        final Handler handler = new Handler();

        // Reset the item if the device has not answered after 20 seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDevice.onDestroy();
                try {
                    // Example: with capturedType 4 a bulb still at 13 after 20 s becomes 5, and
                    // with capturedType 5 it becomes 4.
                    if (tuyaItem != null && tuyaItem.getType() == 13) {
                        if (capturedType == 4) {
                            tuyaItem.setType(5);
                        } else {
                            tuyaItem.setType(4);
                        }
                        itemHolder.mIcon.clearAnimation();
                        itemHolder.mIcon.setImageResource(CommonDataUtil.getInstance().getMainIconByType(tuyaItem.getType()));

                    }
                } catch (Exception e) {


                }
            }
        }, 20000);

        // Success sets the target type and reports it; error sets the opposite type. Both stop the
        // spinner, release the device and cancel the timeout.
        mDevice.publishDps(dpsString, new IControlCallback() {
            @Override
            public void onSuccess() {
                if (capturedType == 4) {
                    TuyaEventReporter.uploadTuyaBlubEvent(tuyaItem.getPid(), tuyaItem.getName(), true);
                } else {
                    TuyaEventReporter.uploadTuyaBlubEvent(tuyaItem.getPid(), tuyaItem.getName(), false);
                }
                itemHolder.mIcon.clearAnimation();
                tuyaItem.setType(capturedType);
                itemHolder.mIcon.setImageResource(CommonDataUtil.getInstance().getMainIconByType(tuyaItem.getType()));
                mDevice.onDestroy();
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onError(String code, String error) {
                itemHolder.mIcon.clearAnimation();
                tuyaItem.setType(capturedType == 4 ? 5 : 4);
                itemHolder.mIcon.setImageResource(CommonDataUtil.getInstance().getMainIconByType(tuyaItem.getType()));
                mDevice.onDestroy();
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new MainSectionHeaderViewHolder(view);
    }

    /**
     * The section title is shown through setLocalText.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        MainSectionHeaderViewHolder headerHolder = (MainSectionHeaderViewHolder) holder;
        headerHolder.mTitle.setLocalText(title);
    }

}
