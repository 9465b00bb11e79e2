/*
 * Shows a list of plugin entries from UnCloseDoorEntry, together with buttons that depend on
 * displayMode. Mode 0 shows cancel and execute, mode 1 shows the acknowledge button and a hint
 * rebuilt from the activity's plugin data, and any other mode shows only the acknowledge button.
 * The three newInstance factories set taskType, mData, displayMode and pendingFetch before the
 * view exists, and initData reads them. When pendingFetch is set, the list is requested with a
 * fresh message id. The entries then arrive as a DeviceResultEvent on the main thread carrying
 * that id, and they are appended to mData and pushed into the adapter. Execute queues a
 * DeviceCmdTask for taskType, and cancel posts MainRebackLastStatus.
 */
package com.syvazo.module.main.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.http.DeviceCmdTask;
import com.syvazo.http.TaskManager;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.MainRebackLastStatus;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.UnCloseDoorEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.adapter.ReadyToArmDialogAdapter;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.Logger;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.iget.m4app.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadyToArmDialogFragment extends BaseFragment {

    Unbinder unbinder;
    public String taskType;
    @BindView(R.id.title)
    LocalTextView title;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.not_closed_door_recycler_view)
    RecyclerView notClosedDoorRecyclerView;
    @BindView(R.id.btn_cancal)
    LocalCustomButton btnCancal;
    @BindView(R.id.btn_execute)
    LocalCustomButton btnExecute;
    @BindView(R.id.btn_know)
    LocalCustomButton btnKnow;
    @BindView(R.id.ready_to_arm_hint)
    LocalTextView readyToArmHint;
    /**
     * Chooses the buttons in initData. It is set only by the factories, which run before
     * onCreateView.
     */
    private int displayMode;

    private ReadyToArmDialogAdapter doorAdapter;
    private ArrayList<UnCloseDoorEntry.ResultBean.PluginsBean> mData;
    private Call<StringResponseEntry> notClosedDoorCall;
    private String messageId;
    /**
     * Set only by newInstance(String), and cleared by fetchNotClosedDoors, so the request is sent
     * once.
     */
    private boolean pendingFetch = false;

    /**
     * Returns true for every back press, so the fragment is closed only through its buttons.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.ready_to_arm_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration happens before initData because the fetch it may start answers through an
        // EventBus event. It is undone in onDestroyView.
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        super.initData();

        title.setLocalText(getDelegateActivity().getResources().getString(R.string.rta_dialog_title));
        readyToArmHint.setLocalText(getDelegateActivity().getResources().getString(R.string.rta_dialog_hint));
        btnCancal.setLocalText(getDelegateActivity().getResources().getString(R.string.rta_dialog_btn_cancel));
        btnKnow.setLocalText(getDelegateActivity().getResources().getString(R.string.rta_dialog_btn_know));
        btnExecute.setLocalText(getDelegateActivity().getResources().getString(R.string.rta_dialog_btn_execute));

        switch  (displayMode){
            case 0:
                btnCancal.setVisibility(View.VISIBLE);
                btnExecute.setVisibility(View.VISIBLE);
                btnKnow.setVisibility(View.GONE);

                break;
            case 1:
                btnCancal.setVisibility(View.GONE);
                btnExecute.setVisibility(View.GONE);
                btnKnow.setVisibility(View.VISIBLE);

                // Mode 1 replaces the default hint with one that names the plugin, device and arm
                // state.
                changeHint();
                break;
            default:
                btnCancal.setVisibility(View.GONE);
                btnExecute.setVisibility(View.GONE);
                btnKnow.setVisibility(View.VISIBLE);

                break;
        }

        // The fetch runs before the adapter is created because it replaces mData with a new empty
        // list. The adapter then receives that list, and later events append to it.
        if (pendingFetch) {
            fetchNotClosedDoors();
        }
        notClosedDoorRecyclerView.setLayoutManager(new LinearLayoutManager(getDelegateActivity(), LinearLayoutManager.VERTICAL,false));

        doorAdapter = new ReadyToArmDialogAdapter(mData);
        notClosedDoorRecyclerView.setAdapter(doorAdapter);
    }

    /**
     * Used when the entries are not known yet. It forces mode 1 and schedules the fetch for
     * initData.
     */
    public static ReadyToArmDialogFragment newInstance(String taskType) {
        ReadyToArmDialogFragment fragment = new ReadyToArmDialogFragment();
        fragment.taskType = taskType;
        fragment.displayMode = 1;
        fragment.pendingFetch = true;
        return fragment;
    }

    /**
     * The plugin label comes from the activity's pluginName when it is non-empty. Otherwise, an id
     * starting with "!" is labeled from category, parsed as an int, and subCategory, and any other
     * id from its sType. Either way, "_" and the id are appended.
     */
    public void changeHint() {
        String plugin;
        String device;
        String status;

        if (!TextUtils.isEmpty(getMainActivity().pluginName)) {
            plugin = getMainActivity().pluginName;
        } else {
            if (getMainActivity().pluginId.startsWith("!")) {
                plugin = StringUtils.s(
                        CommonDataUtil.getInstance().getNameByBigIDAndSType(
                                Integer.parseInt(getMainActivity().category),
                                getMainActivity().subCategory))
                        + "_" + getMainActivity().pluginId;
            } else {
                plugin = StringUtils.s(CommonDataUtil.getInstance().getSTypeByID(
                        getMainActivity().pluginId))
                        + "_" + getMainActivity().pluginId;
            }
        }

        device = CommonDataUtil.getInstance().getCurrentDeviceName();


        // "TASK_HOMEARM" gets the home-arm text. "TASK_ARM" and every other value get the arm
        // text.
        switch (taskType) {
            case "TASK_ARM":
                status = StringUtils.s(getMainActivity().getResources().getString(R.string.toolbar_arm_text));
                break;

            case "TASK_HOMEARM":
                status = StringUtils.s(getMainActivity().getResources().getString(R.string.toolbar_homearm_text));
                break;
            default:
                status = StringUtils.s(getMainActivity().getResources().getString(R.string.toolbar_arm_text));
                break;

        }

        String testHint = StringUtils.s(getMainActivity().getResources().getString(R.string.ready_to_arm_push_hint));

        readyToArmHint.setLocalText(formatHint(testHint, plugin, device, status));
    }


    /**
     * Used when the entries are already known. isForce on the data selects mode 0, with cancel and
     * execute; otherwise the dialog is mode 1.
     */
    public static ReadyToArmDialogFragment newInstance(String tastType, UnCloseDoorEntry.ResultBean data) {
        ReadyToArmDialogFragment fragment = new ReadyToArmDialogFragment();
        fragment.taskType = tastType;
        fragment.mData = (ArrayList<UnCloseDoorEntry.ResultBean.PluginsBean>) data.getPlugins();
        if(data.isForce()){
            fragment.displayMode =0;
        }else {
            fragment.displayMode =1;
        }
        return fragment;
    }

    /**
     * Sets no taskType or entries and schedules no fetch; only the button layout is chosen.
     */
    public static ReadyToArmDialogFragment newInstance(int displayMode) {
        ReadyToArmDialogFragment fragment = new ReadyToArmDialogFragment();
        fragment.displayMode = displayMode;
        return fragment;
    }

    @OnClick(R.id.btn_execute)
    public void toExecute() {
        // Each execute sends the command under a new message id and queues it through TaskManager.
        String messageId = MessageIdUtil.getMessageId();
        DeviceCmdTask task = new DeviceCmdTask(
                messageId,
                taskType, true);
        TaskManager.getInstance().addTask(task);
        // Stores the multi-data result's current arm state on the activity before the dialog
        // closes.
        getMainActivity().lastArmState = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getArmstate();
        removeSelf();
    }

    @OnClick(R.id.btn_cancal)
    public void toCancal() {
        // Posts MainRebackLastStatus so its subscribers can react, then closes without sending a
        // command.
        EventBus.getDefault().post(new MainRebackLastStatus());
        removeSelf();
    }

    @OnClick(R.id.btn_know)
    public void knowIt() {
        removeSelf();
    }

    /**
     * The message id is kept in a field so the event handler can recognize the reply. The entry
     * list is not read from this HTTP response; it comes later as a DeviceResultEvent carrying the
     * same id.
     */
    private void fetchNotClosedDoors() {
        pendingFetch = false;
        mData = new ArrayList<>();
        messageId = MessageIdUtil.getMessageId();
        notClosedDoorCall = ApiProvider.getApi().getNotClosedDoorListDataCall(CommonDataUtil.getInstance().getUser().getResult().getUid(),
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), messageId, taskType);

        notClosedDoorCall.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                // A failed request is only logged, so the list stays empty.
                Logger.d("ReadyToArmDialogFragment","on Failure: "+t.toString());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent barEntry) {
        // Only events for this fragment's request are accepted: same message id, command type
        // "TASK_DS_STATUS_OP" and status 1. When no fetch was made, messageId is null and the
        // equals check fails.
        if (barEntry.getMessageId().equals(messageId)
                && "TASK_DS_STATUS_OP".equals(barEntry.getCmdType())
                && barEntry.getStatus() == 1) {
            Gson gson = new Gson();
            // The result string is parsed as a JSON array. Each element is mapped by Gson to a
            // PluginsBean and appended to mData.
            JsonArray jsonArray = new JsonParser().parse(barEntry.getReslut()).getAsJsonArray();
            for (JsonElement json : jsonArray) {
                UnCloseDoorEntry.ResultBean.PluginsBean data = gson.fromJson(json, UnCloseDoorEntry.ResultBean.PluginsBean.class);
                mData.add(data);
            }

            doorAdapter.updateData(mData);
        }
    }

    /**
     * Each call to replace swaps every occurrence of its placeholder. For example, "#plugin open
     * on #device" with plugin "Door_3" and device "Hub" gives "Door_3 open on Hub".
     */
    private String formatHint(String testHint,String plugin,String device,String status){
        String result;
        result = testHint;
        result = result.replace("#plugin",plugin);
        result = result.replace("#device",device);
        result = result.replace("#status",status);
        return result;
    }
}
