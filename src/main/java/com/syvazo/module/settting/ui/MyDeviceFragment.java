/*
 * Shows the user's devices in a swipeable list grouped under header rows and lets the user switch
 * to, rename or delete a device. loadDeviceList builds mData from the user data held in
 * CommonDataUtil. Normally the current device sits under its own header, marked selected, with the
 * rest under an "other" header. With isNotShowCurrentDevice set, every device goes under the
 * "other" header, and close and back are blocked. Tapping a row opens an action sheet whose button
 * index picks the action. After a successful Retrofit response, rename and delete update
 * CommonDataUtil, save the user, refresh the adapter and post UserDeviceListChangeEvent.
 * onDestroyView cancels pending calls before unbinding the views.
 */
package com.syvazo.module.settting.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syvazo.common.ApiProvider;
import com.syvazo.model.DeviceListData;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.UserDeviceListChangeEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.add.ui.WelcomeFragment;
import com.syvazo.module.settting.adapter.MyDeviceListAdapter;
import com.syvazo.ui.ActionSheet;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DensityUtils;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's CallBack so the adapter can report taps on the current-device row
 * through onCurrentDeviceClick.
 */
public class MyDeviceFragment extends BaseFragment implements MyDeviceListAdapter.CallBack {


    /**
     * Result of ButterKnife.bind in onCreateView, released in onDestroyView.
     */
    private Unbinder unbinder;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    /**
     * Kept so onDestroyView can cancel a delete request that is still in flight.
     */
    private Call<StringResponseEntry> deleteCall;
    @BindView(R.id.my_device_listview)
    SwipeMenuListView myDeviceListview;

    private MyDeviceListAdapter deviceAdapter;
    /**
     * Rows of the list, header rows included, so list positions index straight into it. For
     * example, in normal mode with devices A (current), B and C, the rows are [current header, A,
     * other header, B, C], and tapping C gives position 4.
     */
    private ArrayList<DeviceListData> mData;
    private Call<StringResponseEntry> changeNameCall;

    public static MyDeviceFragment newInstance() {
        return new MyDeviceFragment();
    }

    /**
     * The flag is stored in the arguments rather than a field; loadDeviceList, close,
     * onBackPressed and toAction each read it back from there.
     */
    public static MyDeviceFragment newInstance(boolean isNotShowCurrentDevice){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNotShowCurrentDevice",isNotShowCurrentDevice);
        MyDeviceFragment myDeviceFragment = new MyDeviceFragment();
        myDeviceFragment.setArguments(bundle);
        return myDeviceFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The view from super is replaced by this fragment's own layout.
        view = inflater.inflate(R.layout.my_device_layout, container, false);
        // Binding must come before initData, which uses commonBarTitle and myDeviceListview.
        unbinder = ButterKnife.bind(this, view);
        // The action-sheet theme is applied to the host activity before any sheet can be opened
        // from this screen.
        getDelegateActivity().setTheme(R.style.ActionSheetStyleiOS7);
        initData();
        return view;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.my_device_text));
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only rows whose adapter view type is 1 get a swipe menu; rows of any other type
                // get no menu items.
                if (menu.getViewType() == 1) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getActivity());
                    deleteItem.setBackground(R.color.colorDelete);
                    // The 90dp width is converted to pixels for the current screen density.
                    deleteItem.setWidth(DensityUtils.dip2px(getActivity(), 90));
                    deleteItem.setTitleSize(13);
                    deleteItem.setTitleColor(Color.WHITE);
                    deleteItem.setTitle(StringUtils.s(getResources().getString(R.string.smart_plugs_list_delete)));
                    menu.addMenuItem(deleteItem);
                }
            }
        };
        myDeviceListview.setMenuCreator(menuCreator);
        myDeviceListview.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        myDeviceListview.setCloseInterpolator(new BounceInterpolator());
        myDeviceListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Delete is the only item added, so index 0 is always delete. Returning false
                // makes SwipeMenuListView close the menu after the click.
                if (index == 0) {
                    showDeleteConfirm(position);
                }
                return false;
            }
        });
        // Runs after the menu creator and listener are set, so the adapter's rows get their swipe
        // menus.
        loadDeviceList();
    }

    /**
     * Deletion starts only from the OK button; cancelling the dialog changes nothing. position is
     * captured and used later to read mData.
     */
    private void showDeleteConfirm(final int position) {
        AlertDialog2.createBuilder(getDelegateActivity())
                .setOk(getResources().getString(R.string.smart_plugs_list_delete_yes))
                .setCancel(getResources().getString(R.string.smart_plugs_list_delete_no))
                .setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm))
                .setOKListener(new AlertDialog2.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        deleteDevice(position);
                    }
                })
                .preBuilder().show();
    }

    private void loadDeviceList() {
        mData = new ArrayList<>();
        // In this mode every device in the user's list is shown, the current one included, under
        // the single "other" header, and no row is marked selected.
        if(getArguments()!=null&&getArguments().getBoolean("isNotShowCurrentDevice")){
            DeviceListData deviceListDataOtherTitle = new DeviceListData();
            deviceListDataOtherTitle.setName(getResources().getString(R.string.my_device_other)).setSelect(false).setHeader(true);
            mData.add(deviceListDataOtherTitle);
            for (int i = 0; i < CommonDataUtil.getInstance().getUser().getResult().getDevice().size(); i++) {
                DeviceListData deviceListDataOtherItem = new DeviceListData();
                deviceListDataOtherItem.setName(CommonDataUtil.getInstance().getUser().getResult().getDevice().get(i) == null ? "" : CommonDataUtil.getInstance().getUser().getResult().getDevice().get(i).getName())
                        .setId(CommonDataUtil.getInstance().getUser().getResult().getDevice().get(i).getDeviceid())
                        .setSelect(false).setHeader(false);
                mData.add(deviceListDataOtherItem);
            }
        }else {
            DeviceListData deviceListDataCurTitle = new DeviceListData();
            deviceListDataCurTitle.setName(getResources().getString(R.string.my_device_current)).setSelect(false).setHeader(true);
            DeviceListData deviceListDataCurItem = new DeviceListData();
            // The name falls back to empty when there is no current device. The id comes from
            // getCurrentDeviceId, and select true marks this row as the current device for
            // toAction.
            deviceListDataCurItem.setName(CommonDataUtil.getInstance().getCurrentDevice() == null ? "":CommonDataUtil.getInstance().getCurrentDevice().getName())
                    .setId(CommonDataUtil.getInstance().getCurrentDeviceId()).setSelect(true).setHeader(false);
            mData.add(deviceListDataCurTitle);
            mData.add(deviceListDataCurItem);
            // The "other" section is added only when the user has more than one device. With
            // exactly one, the list is just the current header and its row.
            if (CommonDataUtil.getInstance().getUser().getResult().getDevice().size() > 1) {
                DeviceListData deviceListDataOtherTitle = new DeviceListData();
                deviceListDataOtherTitle.setName(getResources().getString(R.string.my_device_other)).setSelect(false).setHeader(true);
                mData.add(deviceListDataOtherTitle);
                for (int i = 0; i < CommonDataUtil.getInstance().getUser().getResult().getDevice().size(); i++) {
                    // Rows whose id matches the current device are skipped; if there is no current
                    // device, every device is listed. For example, with devices A, B and C and B
                    // current, the rows become [current header, B, other header, A, C].
                    if (CommonDataUtil.getInstance().getCurrentDevice() == null || !CommonDataUtil.getInstance().getUser().getResult().getDevice().get(i).getDeviceid().equals(CommonDataUtil.getInstance().getCurrentDevice().getDeviceid())) {
                        DeviceListData deviceListDataOtherItem = new DeviceListData();
                        deviceListDataOtherItem.setName(CommonDataUtil.getInstance().getUser().getResult().getDevice().get(i) == null ? "" : CommonDataUtil.getInstance().getUser().getResult().getDevice().get(i).getName())
                                .setId(CommonDataUtil.getInstance().getUser().getResult().getDevice().get(i).getDeviceid())
                                .setSelect(false).setHeader(false);
                        mData.add(deviceListDataOtherItem);
                    }
                }
            }
        }


        // A new adapter is built on each load. setCallBack routes current-device taps to
        // onCurrentDeviceClick.
        deviceAdapter = new MyDeviceListAdapter(getActivity(), mData);
        deviceAdapter.setCallBack(this);
        myDeviceListview.setAdapter(deviceAdapter);

    }

    @OnClick(R.id.device_management_back)
    public void close() {
        // In isNotShowCurrentDevice mode this button does nothing, so the screen cannot be left
        // this way.
        if(getArguments()!=null&&getArguments().getBoolean("isNotShowCurrentDevice")){
            return;
        }
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }

    @OnItemClick(R.id.my_device_listview)
    public void toAction(AdapterView<?> adapterView, View view, final int position, long id) {
        // Header rows ignore taps. Unselected rows get three buttons (switch, rename, delete),
        // while the selected row gets only rename and delete, so the same index means different
        // actions in the two sheets.
        if (!mData.get(position).isHeader()) {
            if (!mData.get(position).isSelect()) {
                ActionSheet.createBuilder(getDelegateActivity(), getDelegateActivity().getSupportFragmentManager())
                        .setTitle(false).setCancelButtonTitle(StringUtils.s(getResources().getString(R.string.device_management_add_cancel)))
                        .setOtherButtonTitles(
                                StringUtils.s(getResources().getString(R.string.my_device_change_device)),
                                StringUtils.s(getResources().getString(R.string.change_device_name_title)),
                                StringUtils.s(getResources().getString(R.string.my_device_delete_device)))
                        .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int i) {
                            // Index 0 switches devices: all common fragments are removed first,
                            // then the main activity switches to this row's id.
                            if (i == 0) {
                                if (getArguments() != null && getArguments().getBoolean("isNotShowCurrentDevice")) {
                                    getDelegateActivity().removeAllCommonFragment();
                                    getMainActivity().toChangeDeviceById(mData.get(position).getId());
                                } else {
                                    getDelegateActivity().removeAllCommonFragment();
                                    getMainActivity().toChangeDeviceById(mData.get(position).getId());
                                }
                            } else if (i == 1) {
                                // With auto-dismiss off, the dialog stays open until onOkClick
                                // dismisses it. The loading indicator is shown after the request
                                // is enqueued; the response callback runs later on the main thread
                                // and closes it.
                                InputDialog.createBuilder(getDelegateActivity())
                                        .setOk(getResources().getString(R.string.Confirm))
                                        .setCancel(getResources().getString(R.string.Cancel))
                                        .setDefaultName(mData.get(position).getName())
                                        .setContent(getResources().getString(R.string.change_device_name_title))
                                        .setAutoDismiss(false)
                                        .setOKListener(new InputDialog.InputDialogOkListener() {
                                            @Override
                                            public void onOkClick(InputDialog dialog, String data) {
                                                changeDeviceName(position, data);
                                                dialog.dismiss();
                                                showLoadingFragment(0, getResources().getString(R.string.loading));
                                            }
                                        })
                                        .preBuilder().show();
                            } else if (i == 2) {
                                showDeleteConfirm(position);
                            }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                }).show();
            } else {
                ActionSheet.createBuilder(getDelegateActivity(), getDelegateActivity().getSupportFragmentManager())
                        .setTitle(false).setCancelButtonTitle(StringUtils.s(getResources().getString(R.string.device_management_add_cancel)))
                        .setOtherButtonTitles(
                                StringUtils.s(getResources().getString(R.string.change_device_name_title)),
                                StringUtils.s(getResources().getString(R.string.my_device_delete_device)))
                        .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int i) {
                            // In this sheet for the selected row there is no switch button, so
                            // index 0 is rename and index 1 is delete.
                            if (i == 0) {
                                InputDialog.createBuilder(getDelegateActivity())
                                        .setOk(getResources().getString(R.string.Confirm))
                                        .setCancel(getResources().getString(R.string.Cancel))
                                        .setDefaultName(mData.get(position).getName())
                                        .setContent(getResources().getString(R.string.change_device_name_title))
                                        .setAutoDismiss(false)
                                        .setOKListener(new InputDialog.InputDialogOkListener() {
                                            @Override
                                            public void onOkClick(InputDialog dialog, String data) {
                                                changeDeviceName(position, data);
                                                dialog.dismiss();
                                                showLoadingFragment(0, getResources().getString(R.string.loading));
                                            }
                                        })
                                        .preBuilder().show();
                            } else if (i == 1) {
                                showDeleteConfirm(position);
                            }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                }).show();
            }
        }
    }

    @OnClick(R.id.more_or_adddevice)
    public void toAddDevice() {
        // Opens the add-device flow by pushing WelcomeFragment with true.
        getDelegateActivity().addCommonFragment(WelcomeFragment.newInstance(true));
    }


    /**
     * Local data changes only when the response has a body. Retrofit gives a null body for
     * unsuccessful responses, and in that case the name stays unchanged with no error shown.
     */
    private void changeDeviceName(final int position, final String name) {
        changeNameCall = ApiProvider.getApi().getChangeDeviceNameCall(mData.get(position).getId(), name);
        changeNameCall.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                StringResponseEntry body = response.body();
                // The loading indicator is closed before the checks so it also closes when nothing
                // is updated.
                closeLoadingFragment();
                if (body == null) {
                    return;
                }
                // If the fragment is no longer attached, neither the shared user data nor the list
                // is updated.
                if (!isAdded()) {
                    return;
                }
                // Shared data is changed and saved before the row and adapter are refreshed and
                // the event is posted, so subscribers see the saved name.
                CommonDataUtil.getInstance().changeDeviceNameById(mData.get(position).getId(), name);
                CommonDataUtil.getInstance().saveUser();
                mData.get(position).setName(name);
                deviceAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new UserDeviceListChangeEvent());
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeLoadingFragment();
            }
        });
    }

    private void deleteDevice(final int position) {
        // Shows a loading indicator before the request starts; every callback path closes it
        // first.
        showTimeOutLoadinFramgment();
        deleteCall = ApiProvider.getApi().getDeleteDeviceCall(mData.get(position).getId());
        deleteCall.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                closeLoadingFragment();
                StringResponseEntry body = response.body();
                if (body == null) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                int curDeviceIndex;
                // Read before deleteDeviceById, so the comparisons below use the id that was
                // current before removal.
                String curDeviceId = CommonDataUtil.getInstance().getCurrentDeviceId();
                String delId = mData.get(position).getId();
                CommonDataUtil.getInstance().deleteDeviceById(delId);
                CommonDataUtil.getInstance().saveUser();
                // If no devices remain, the SOS layout is hidden, all common fragments are
                // replaced by a fresh WelcomeFragment, and toCloseWs is called.
                if (CommonDataUtil.getInstance().getUser().getResult().getDevice() == null || CommonDataUtil.getInstance().getUser().getResult().getDevice().size() == 0) {
                    getMainActivity().showSOSLayout(false);
                    getDelegateActivity().removeAllCommonFragment();
                    getDelegateActivity().addCommonFragment(WelcomeFragment.newInstance());
                    getMainActivity().toCloseWs();
                } else {
                    // The deleted device was not current, so the stored "current_device" index is
                    // recomputed by searching the list as it stands after deletion. For example,
                    // with [A, B, C], C current at 2 and A deleted, the search finds C at 1 if A
                    // is gone from the list.
                    if (!curDeviceId.equals(delId)) {
                        for (int i = 0; i < CommonDataUtil.getInstance().getUser().getResult().getDevice().size(); i++) {
                            if (curDeviceId.equals(CommonDataUtil.getInstance().getUser().getResult().getDevice().get(i).getDeviceid())) {
                                curDeviceIndex = i;
                                PreferenceUtil.Put("current_device", curDeviceIndex);
                                break;
                            }
                        }
                    } else {
                        // The deleted device was current, so index 0 is stored, common fragments
                        // are cleared, and the app switches to whatever getCurrentDeviceId now
                        // returns.
                        PreferenceUtil.Put("current_device", 0);
                        getDelegateActivity().removeAllCommonFragment();
                        getMainActivity().toChangeDeviceById(CommonDataUtil.getInstance().getCurrentDeviceId());
                    }
                    // The row is removed from the adapter only when devices remain; when none
                    // remain, this screen's fragments have already been cleared.
                    deviceAdapter.remove(position);
                }
                // Posted after every successful delete, including the case where no devices
                // remain.
                EventBus.getDefault().post(new UserDeviceListChangeEvent());
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeLoadingFragment();
                // Unlike rename, a failed delete shows an error toast.
                showErrorToast();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // In isNotShowCurrentDevice mode back returns true at once instead of deferring to
        // BaseFragment, matching close.
        if(getArguments()!=null&&getArguments().getBoolean("isNotShowCurrentDevice")){
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling before unbind stops a late onResponse from updating mData or the adapter once
        // the views are released.
        if (deleteCall != null) {
            deleteCall.cancel();
        }

        if (changeNameCall != null) {
            changeNameCall.cancel();
        }
        unbinder.unbind();
    }

    /**
     * Called from the adapter for the current-device row. It offers the same rename and delete
     * sheet as a tap on the selected row in toAction.
     */
    @Override
    public void onCurrentDeviceClick(final int position) {
        ActionSheet.createBuilder(getDelegateActivity(), getDelegateActivity().getSupportFragmentManager())
                .setTitle(false).setCancelButtonTitle(StringUtils.s(getResources().getString(R.string.device_management_add_cancel)))
                .setOtherButtonTitles(
                        StringUtils.s(getResources().getString(R.string.change_device_name_title)),
                        StringUtils.s(getResources().getString(R.string.my_device_delete_device)))
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int i) {
                    // Index 0 is rename and index 1 is delete, the same as the selected-row sheet
                    // in toAction.
                    if (i == 0) {
                        InputDialog.createBuilder(getDelegateActivity())
                                .setOk(getResources().getString(R.string.Confirm))
                                .setCancel(getResources().getString(R.string.Cancel))
                                .setDefaultName(mData.get(position).getName())
                                .setContent(getResources().getString(R.string.change_device_name_title))
                                .setAutoDismiss(false)
                                .setOKListener(new InputDialog.InputDialogOkListener() {
                                    @Override
                                    public void onOkClick(InputDialog dialog, String data) {
                                        changeDeviceName(position, data);
                                        dialog.dismiss();
                                        showLoadingFragment(0, getResources().getString(R.string.loading));
                                    }
                                })
                                .preBuilder().show();
                    } else if (i == 1) {
                        showDeleteConfirm(position);
                    }

            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }
        }).show();
    }
}
