/*
 * Lists the IP cameras linked to the current device, grouped by provider ("DERICAM" and
 * "zaltatec"), and opens a player when a row is tapped. After the entry animation ends,
 * loadIpcList fetches the list from the server, builds one model per camera, restores any cached
 * snapshot, registers each model with CameraManager, fills the shared ipcGroups map and connects
 * every camera. A row tap passes through permission, wrong-password, online and default-password
 * checks before a player Activity starts. If the password is still "admin", the user must change
 * it first. The provider camera managers report status changes and password results back through
 * ICameraStatusCallBack, and the list is redrawn. Callbacks and EventBus are registered in
 * onCreateView/initData and removed in onDestroyView.
 */
package com.syvazo.module.settting.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.zaltatec.ipc.ZaltaTecFullPlayFragment;
import com.syvazo.zaltatec.ipc.ZaltaTecRefreshEvent;
import com.syvazo.http.ByteUtils;
import com.syvazo.model.CloseActivityEvent;
import com.syvazo.model.IPCModel;
import com.syvazo.model.XiaoHeiIPCModel;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.camera.CameraManager;
import com.syvazo.module.settting.camera.ZaltatecCameraManager;
import com.syvazo.module.settting.camera.ICameraStatusCallBack;
import com.syvazo.module.settting.camera.XiaoHeiCameraManager;
import com.syvazo.module.settting.ui.event.IPCSelectedEvent;
import com.syvazo.player.MyCamera;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.PinnedHeaderListView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.PreferenceUtil;
import com.iget.m4app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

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

/**
 * Implements ICameraStatusCallBack so both camera managers can report camera updates and password
 * results here. Implements IPCCombinItem.ItemCallback so the adapter can ask checkPassword and
 * report itemDelete.
 */
public class IPCListFragment extends BaseFragment implements ICameraStatusCallBack ,IPCCombinItem.ItemCallback {

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.ipc_listview)
    ListView ipcListview;

    @BindView(R.id.listview_empty)
    LocalTextView listviewEmpty;
    /**
     * Maps a section index to that section's cameras. The same instance goes to the adapter in
     * initData and again through setData, so both sides see the same lists. Keys start at 0 and
     * rise by one for each non-empty provider group.
     */
    private HashMap<Integer, ArrayList<IPCModel>> ipcGroups;
    private IPCCombinItem ipcAdapter;
    private Unbinder unbinder;
    /**
     * Filled by loadIpcList.
     */
    private ArrayList<IPCModel> dericamModels = new ArrayList<>();
    /**
     * Holds the zaltatec cameras, as dericamModels holds the DERICAM ones. Both lists are cleared
     * in place rather than replaced. Any ipcGroups entry that points at one of them therefore
     * empties at the same moment.
     */
    private ArrayList<IPCModel> zaltatecModels = new ArrayList<>();
    private boolean awaitingPasswordSync;
    /**
     * Bound to the main looper so the delayed timezone sync in onCameraPasswordModify runs on the
     * UI thread. Its pending callbacks are dropped in onDestroyView.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static IPCListFragment newInstance() {
        return new IPCListFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.new_ipc_combin_layout, container, false);
        // Views must be bound before initData, which writes to commonBarTitle, listviewEmpty and
        // ipcListview.
        unbinder = ButterKnife.bind(this, view);
        ZaltatecCameraManager.getInstance();

        initData();
        // Registered after initData so that events arriving here find ipcAdapter already built.
        // Unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        // Shown at once so the screen is covered before onFinishAnim starts the real load.
        showBlueTimeOutLoadinFramgment();
        return view;
    }



    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.device_managent_ip_camera));
        listviewEmpty.setLocalText(getResources().getString(R.string.listview_empty));
        // Starts empty. The adapter holds this same map, and loadIpcList later adds the groups to
        // it.
        ipcGroups = new HashMap<>();
        ipcAdapter = new IPCCombinItem(getMainActivity(), ipcGroups, true);
        ipcListview.setAdapter(ipcAdapter);
        ipcAdapter.setCallback(this);
        // The PinnedHeaderListView listener passes a section and a position inside that section.
        // Both index ipcGroups directly, so the map keys must match the adapter's sections.
        ipcListview.setOnItemClickListener(new PinnedHeaderListView.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                // By operator precedence, the request fires when RECORD_AUDIO or
                // WRITE_EXTERNAL_STORAGE is missing on Marshmallow or later, or when
                // READ_EXTERNAL_STORAGE is missing on any version. The request does not open the
                // player, so the user has to tap the row again.
                if (DeviceUtils.isMarshmallow() && ContextCompat.checkSelfPermission(getDelegateActivity(),
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || (DeviceUtils.isMarshmallow() && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestCameraPermission();
                } else {
                    // Status 1 is checked before the online check. A camera with that status gets
                    // the wrong-password dialog even when it is disconnected.
                    if (ipcGroups.get(section).get(position).getStatus() == 1) {
                        toShowWrongPasswordDialog(ipcGroups.get(section).get(position));
                        return;
                    }
                    if(!ipcGroups.get(section).get(position).isConnect()){
                        showToast(getDelegateActivity().getResources().getString(R.string.ipc_offline_toast));
                        return;
                    }
                    // The provider strings are matched exactly and with case: "zaltatec" in lower
                    // case and "DERICAM" in upper case, as loadIpcList sets them. A row with any
                    // other provider does nothing.
                    if(ipcGroups.get(section).get(position).getProvider().equals("zaltatec")){
                        openZaltaTecPlayer(section, position);
                    }
                    if(ipcGroups.get(section).get(position).getProvider().equals("DERICAM")){
                        openDericamPlayer(section, position);
                    }

                }
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        // Both managers call onCameraUpdata and onCameraPasswordModify on this fragment until
        // onDestroyView removes it.
        XiaoHeiCameraManager.getInstance().addCameraStatusCallBack(this);
        ZaltatecCameraManager.getInstance().addCameraStatusCallBack(this);
    }

    /**
     * Takes the section index and the row index within it. A camera whose password is still
     * "admin" must change it first. Any other camera opens the full-screen zaltatec player, keyed
     * by its pid.
     */
    private void openZaltaTecPlayer(final int groupPosition, final int position) {
        //判断密码;
        if(ipcGroups.get(groupPosition).get(position).getStatus()==1){
            toShowWrongPasswordDialog(ipcGroups.get(groupPosition).get(position));
            return;
        }
        // The password read here is the model's current value. A password set through
        // toShowWrongPasswordDialog therefore counts here.
        if(ipcGroups.get(groupPosition).get(position).getPassword().equals("admin")){
            getMainActivity().showToast(getActivity().getResources().getString(R.string.ipc_need_change_password), new AlertDialog2.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    // The input dialog starts filled with "admin". With auto-dismiss off, an empty
                    // submit returns early and keeps the dialog open. It closes only through the
                    // explicit dismiss after a request is sent.
                    InputDialog.createBuilder(getActivity())
                            .setOk(getActivity().getResources().getString(R.string.Confirm))
                            .setCancel(getActivity().getResources().getString(R.string.Cancel))
                            .setDefaultName("admin")
                            .setContent(getActivity().getResources().getString(R.string.ipc_input_password))
                            .setAutoDismiss(false)
                            .setOKListener(new InputDialog.InputDialogOkListener() {
                                @Override
                                public void onOkClick(InputDialog dialog, String content) {
                                    if(TextUtils.isEmpty(content)){
                                        return;
                                    }
                                    // Tells onCameraPasswordModify that the next result needs the
                                    // zaltatec timezone sync. The DERICAM path never sets this
                                    // flag.
                                    awaitingPasswordSync = true;
                                    // This overlay stays until onCameraPasswordModify closes it.
                                    showBlueTimeOutLoadinFramgmentWithBack();
                                    // Sent by the model's id. The result arrives later, possibly
                                    // on another thread, through onCameraPasswordModify.
                                    ZaltatecCameraManager.getInstance().modifyPassword(ipcGroups.get(groupPosition).get(position).getId(),content);
                                    dialog.dismiss();
                                }
                            }).preBuilder().show();
                }
            });
            return;
        }else{
            // Posted before the player starts. The new screen gets only the pid, under the key
            // "deviceid".
            EventBus.getDefault().post(new CloseActivityEvent());
            Bundle bundle = new Bundle();
            bundle.putString("deviceid", ipcGroups.get(groupPosition).get(position).getPid());
            Intent intent = new Intent(getActivity(), ZaltaTecFullPlayFragment.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Same password gate as the zaltatec path, but its result never triggers a timezone sync.
     */
    private void openDericamPlayer(final int groupPosition, final int position) {
        //判断密码;
        if(ipcGroups.get(groupPosition).get(position).getStatus()==1){
            toShowWrongPasswordDialog(ipcGroups.get(groupPosition).get(position));
            return;
        }
        if(ipcGroups.get(groupPosition).get(position).getPassword().equals("admin")){
            getMainActivity().showToast(getActivity().getResources().getString(R.string.ipc_need_change_password), new AlertDialog2.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    InputDialog.createBuilder(getActivity())
                            .setOk(getActivity().getResources().getString(R.string.Confirm))
                            .setCancel(getActivity().getResources().getString(R.string.Cancel))
                            .setDefaultName("admin")
                            .setContent(getActivity().getResources().getString(R.string.ipc_input_password))
                            .setAutoDismiss(false)
                            .setOKListener(new InputDialog.InputDialogOkListener() {
                                @Override
                                public void onOkClick(InputDialog dialog, String content) {
                                    if(TextUtils.isEmpty(content)){
                                        return;
                                    }
                                    // awaitingPasswordSync is left as it is, so the result of this
                                    // change takes the immediate branch of onCameraPasswordModify.
                                    showBlueTimeOutLoadinFramgmentWithBack();
                                    XiaoHeiCameraManager.getInstance().modifyPassword(ipcGroups.get(groupPosition).get(position).getId(),content);
                                    dialog.dismiss();
                                }
                            }).preBuilder().show();
                }
            });
            return;
        }else{
            EventBus.getDefault().post(new CloseActivityEvent());
            try {
                // sourceData holds the camera's full server JSON. Its "shake", "listen" and "talk"
                // flags become the player's move, listen and talk options.
                JSONObject jsonObject = new JSONObject(ipcGroups.get(groupPosition).get(position).getSourceData());
                // Looked up by pid so the player starts at the camera's current video quality.
                MyCamera mCamera = XiaoHeiCameraManager.getInstance().findCameraById(ipcGroups.get(groupPosition).get(position).getPid());
                Bundle bundle = new Bundle();
                bundle.putString("id", ipcGroups.get(groupPosition).get(position).getId());
                bundle.putString("name", ipcGroups.get(groupPosition).get(position).getName());
                bundle.putString("key", ipcGroups.get(groupPosition).get(position).getSourceData());//用这个字段存放原数据
                bundle.putString("description", ipcGroups.get(groupPosition).get(position).getDescription());
                bundle.putBoolean("move", JsonUtils.getBoolean(jsonObject, "shake"));
                bundle.putBoolean("listen", JsonUtils.getBoolean(jsonObject, "listen"));
                bundle.putBoolean("talk", JsonUtils.getBoolean(jsonObject, "talk"));
                bundle.putInt("quality", mCamera.getVideoQuality());
                Intent intent = new Intent(getMainActivity(), IPCFragment.class);
                intent.putExtras(bundle);
                getMainActivity().startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The list loads only after the fragment's entry animation ends, not in onCreateView.
     */
    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        loadIpcList();
    }

    /**
     * Fetches the cameras for CommonDataUtil's current device id. The Retrofit callback fills both
     * provider lists, publishes them to ipcGroups and the adapter, and then connects them.
     */
    private void loadIpcList() {
        showTimeOutLoadinFramgment();
        dericamModels.clear();
        zaltatecModels.clear();
        ApiProvider.getApi().getIPCList(CommonDataUtil.getInstance().getCurrentDeviceId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // If the view is already gone, the response is dropped, because everything
                        // below writes to bound views.
                        if (getView() == null) {
                            return;
                        }
                        try {
                            // The body holds a JSON object whose "Result" value is passed through
                            // ByteUtils.getReverSC. That output is parsed again, and its "ipcdata"
                            // object is read. Each provider key in it is optional.
                            JSONObject data = new JSONObject(response.body().string());
                            String s = ByteUtils.getReverSC(String.valueOf(data.get("Result")));
                            JSONObject temp = JsonUtils.getJSONObject(new JSONObject(s), "ipcdata");
                            if (temp.has("DERICAM")) {
                                JSONArray list = temp.getJSONArray("DERICAM");
                                for (int i = 0; i < list.length(); i++) {
                                    // Each DERICAM entry becomes a XiaoHeiIPCModel. sourceData
                                    // keeps the entry's whole JSON, which later feeds
                                    // openDericamPlayer, toShowWrongPasswordDialog and
                                    // checkPassword.
                                    IPCModel model = XiaoHeiIPCModel.newXiaoHeiBuilder()
                                            .id(JsonUtils.getString(list.getJSONObject(i), "id"))
                                            .name(JsonUtils.getString(list.getJSONObject(i), "name"))
                                            .provider("DERICAM")
                                            .accountUid(JsonUtils.getString(list.getJSONObject(i), "user"))
                                            .password(JsonUtils.getString(list.getJSONObject(i), "password"))
                                            .pid(JsonUtils.getString(list.getJSONObject(i), "pid"))
                                            .time(JsonUtils.getLong(list.getJSONObject(i), "time"))
                                            .sourceData(list.getJSONObject(i).toString()).build();
                                    // PreferenceUtil stores, per camera id, a JSON string with a
                                    // "snapshot" field. An empty value means no snapshot is
                                    // cached, and the model is left without one.
                                    String snapshot = PreferenceUtil.Str(model.getId());
                                    if(!TextUtils.isEmpty(snapshot)){
                                        JSONObject jsonObject = new JSONObject(snapshot);
                                        model.setSnapshot(jsonObject.getString("snapshot"));
                                    }
                                    dericamModels.add(model);
                                    // Every model is registered with CameraManager before
                                    // connectAllCameras asks it to connect them.
                                    CameraManager.getInstance().addCamera(model);
                                }
                                // Only a group with at least one camera gets a section. An empty
                                // "DERICAM" array therefore adds no empty section and leaves index
                                // 0 free for zaltatec.
                                if(!(dericamModels==null||dericamModels.size()<=0)){
                                    sortByTimeDesc(dericamModels);
                                    // Keys are section indices given out in insertion order, so
                                    // DERICAM becomes section 0 when present and zaltatec takes
                                    // the next free index. The click listener looks rows up by
                                    // section number, so keys must stay dense and match the
                                    // adapter's sections.
                                    ipcGroups.put(ipcGroups.size(),dericamModels);
                                }
                            }

                            if (temp.has("zaltatec")) {
                                JSONArray list = temp.getJSONArray("zaltatec");
                                for (int i = 0; i < list.length(); i++) {
                                    // zaltatec entries use the plain IPCModel builder. Apart from
                                    // the provider, the fields and the snapshot restore match the
                                    // DERICAM loop.
                                    IPCModel model = IPCModel.newBuilder()
                                            .id(JsonUtils.getString(list.getJSONObject(i), "id"))
                                            .name(JsonUtils.getString(list.getJSONObject(i), "name"))
                                            .provider("zaltatec")
                                            .accountUid(JsonUtils.getString(list.getJSONObject(i), "user"))
                                            .password(JsonUtils.getString(list.getJSONObject(i), "password"))
                                            .pid(JsonUtils.getString(list.getJSONObject(i), "pid"))
                                            .time(JsonUtils.getLong(list.getJSONObject(i), "time"))
                                            .sourceData(list.getJSONObject(i).toString()).build();
                                    String snapshot = PreferenceUtil.Str(model.getId());
                                    if(!TextUtils.isEmpty(snapshot)){
                                        JSONObject jsonObject = new JSONObject(snapshot);
                                        model.setSnapshot(jsonObject.getString("snapshot"));
                                    }
                                    zaltatecModels.add(model);
                                    CameraManager.getInstance().addCamera(model);
                                }
                                if(!(zaltatecModels==null||zaltatecModels.size()<=0)){
                                    sortByTimeDesc(zaltatecModels);
                                    ipcGroups.put(ipcGroups.size(),zaltatecModels);
                                }
                            }
                            // Decided by the number of sections, not by the number of cameras.
                            if (ipcGroups.size() > 0) {
                                listviewEmpty.setVisibility(View.GONE);
                            } else {
                                listviewEmpty.setVisibility(View.VISIBLE);
                            }
                            // Section headers appear only with two or more groups. With the two
                            // providers here, that means both returned cameras.
                            ipcAdapter.setShowSectionTitle(!(ipcGroups == null || ipcGroups.size() < 2));
                            ipcAdapter.setData(ipcGroups);
                            ipcAdapter.notifyDataSetChanged();
                            // Runs after the adapter has its data, so status callbacks from the
                            // connections redraw rows that already exist.
                            connectAllCameras();
                            closeLoadingFragment();
                        } catch (JSONException | IOException e) {
                            closeLoadingFragment();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();

                        // A network failure closes the overlay with an error alert. The list is
                        // not changed.
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                    }
                });
    }

    /**
     * Sorts in place, newest time first. Times 5, 9 and 7 end up as 9, 7, 5. Collections.sort is
     * stable, so cameras with equal times keep their server order.
     */
    private void sortByTimeDesc(ArrayList<IPCModel> models) {

        Collections.sort(models,new Comparator<IPCModel>() {
            @Override
            public int compare(IPCModel o1, IPCModel o2) {
                // Returns 1 when o1 is older, so it sorts after o2. Comparing rather than
                // subtracting the long times avoids overflow in the int result.
                return o1.getTime()<o2.getTime()?1:(o1.getTime()==o2.getTime()?0:-1);
            }
        });
    }

    /**
     * Walks every camera in every section. HashMap iteration order does not matter here, because
     * each camera is connected on its own.
     */
    private void connectAllCameras() {
        for (Map.Entry<Integer, ArrayList<IPCModel>> entry : ipcGroups.entrySet()) {
                for (int i = 0; i < entry.getValue().size(); i++) {
                    CameraManager.getInstance().connectCamera(entry.getValue().get(i));
                }
        }
    }



    /**
     * Asks for microphone and both storage permissions together under request code 1.
     * setNotNeedToLogin(true) is set on the main activity before the system dialog opens.
     */
    @Override
    public void requestCameraPermission() {
        //获取录音权限
        getMainActivity().setNotNeedToLogin(true);
        requestPermissions(new String[]{
                Manifest.permission.RECORD_AUDIO,//录音权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE,// 存储空间权限
                Manifest.permission.READ_EXTERNAL_STORAGE},
                1);
    }

    /**
     * Lets other screens raise the same wrong-password dialog for a chosen model. ThreadMode.MAIN
     * keeps the dialog on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IPCSelectedEvent event) {
        toShowWrongPasswordDialog(event.getModel());
    }

    /**
     * Only redraws. The models in ipcGroups are not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZaltaTecRefreshEvent event) {
        ipcAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    /**
     * Reads the camera's raw JSON to pick one of three dialogs. "ap" is tested first, so it wins
     * when both "ap" and "wave" are set. In each dialog the first button opens a password input.
     * The second button does nothing for "ap", opens ModifyPlugsNetWorkFragment for "wave", and
     * calls removeToFragment otherwise. A malformed sourceData falls into the empty catch, and no
     * dialog appears.
     */
    public void toShowWrongPasswordDialog(IPCModel model) {

        try {
            JSONObject json = new JSONObject(model.getSourceData());
            // The "ap" variant: its second button has an empty listener, so only the password
            // input path does anything.
            if (JsonUtils.getBoolean(json, "ap")) {
                ConfirmDialog.createBuilder(getDelegateActivity())
                        .setOk(getResources().getString(R.string.ipc_input_password_hint)).setOkV2(getResources().getString(R.string.modify_plugs_network_2)).setCancel("Cancel").setContent(getResources().getString(R.string.ipc_wrong_password_ap))

                        .setOKListener(new ConfirmDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                InputDialog.createBuilder(getDelegateActivity())
                                        .setOk(getResources().getString(R.string.Confirm))
                                        .setCancel(getResources().getString(R.string.Cancel))
                                        .setDefaultName("")
                                        .setContent(getResources().getString(R.string.ipc_input_password))
                                        .setAutoDismiss(true)
                                        .setOKListener(new InputDialog.InputDialogOkListener() {
                                            @Override
                                            public void onOkClick(InputDialog dialog, String content) {
                                                if(TextUtils.isEmpty(content)){
                                                    return;
                                                }
                                                // The new password goes to the model, then to the
                                                // provider's camera object, before reconnecting.
                                                // Zaltatec cameras are found by pid, and DERICAM
                                                // ones by findCameraById with the pid.
                                                model.setPassword(content);
                                                if (model.getProvider().equals("zaltatec")) {
                                                    ZaltatecCameraManager.getInstance().findCameraByPid(model.getPid()).setPwd(content);
                                                } else if (model.getProvider().equals("DERICAM")) {
                                                    XiaoHeiCameraManager.getInstance().findCameraById(model.getPid()).setPassword(content);
                                                }
                                                CameraManager.getInstance().reconnectCamera(model);
                                                dialog.dismiss();
                                            }
                                        }).preBuilder().show();
                            }
                        }).setOKV2Listener(new ConfirmDialog.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                    }
                }).preBuilder().show();
            } else if (JsonUtils.getBoolean(json, "wave")) {
                // The "wave" variant: its second button opens ModifyPlugsNetWorkFragment for this
                // camera.
                ConfirmDialog.createBuilder(getDelegateActivity())
                        .setOk(getResources().getString(R.string.ipc_input_password_hint)).setOkV2(getResources().getString(R.string.send_wave)).setCancel("Cancel").setContent(getResources().getString(R.string.ipc_wrong_password_wave))
                        .setOKListener(new ConfirmDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                InputDialog.createBuilder(getDelegateActivity())
                                        .setOk(getResources().getString(R.string.Confirm))
                                        .setCancel(getResources().getString(R.string.Cancel))
                                        .setDefaultName("")
                                        .setContent(getResources().getString(R.string.ipc_input_password))
                                        .setAutoDismiss(true)
                                        .setOKListener(new InputDialog.InputDialogOkListener() {
                                            @Override
                                            public void onOkClick(InputDialog dialog, String content) {
                                                if(TextUtils.isEmpty(content)){
                                                    return;
                                                }
                                                model.setPassword(content);
                                                if (model.getProvider().equals("zaltatec")) {
                                                    ZaltatecCameraManager.getInstance().findCameraByPid(model.getPid()).setPwd(content);
                                                } else if (model.getProvider().equals("DERICAM")) {
                                                    XiaoHeiCameraManager.getInstance().findCameraById(model.getPid()).setPassword(content);
                                                }
                                                CameraManager.getInstance().reconnectCamera(model);
                                                dialog.dismiss();
                                            }
                                        }).preBuilder().show();
                            }
                        }).setOKV2Listener(new ConfirmDialog.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        // Passes the camera id, false and the raw JSON, so the new fragment works
                        // from the same server data as this list.
                        getDelegateActivity().addCommonFragment(ModifyPlugsNetWorkFragment.newInstance(model.getId(),false,model.getSourceData()));
                    }
                }).preBuilder().show();
            } else {
                // The default variant, used when neither "ap" nor "wave" is set. Its second button
                // is labelled Reset.
                ConfirmDialog.createBuilder(getDelegateActivity())
                        .setOk(getResources().getString(R.string.ipc_input_password_hint)).setOkV2(getResources().getString(R.string.Reset)).setCancel("Cancel").setContent(getResources().getString(R.string.ipc_wrong_password))
                        .setOKListener(new ConfirmDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                InputDialog.createBuilder(getDelegateActivity())
                                        .setOk(getResources().getString(R.string.Confirm))
                                        .setCancel(getResources().getString(R.string.Cancel))
                                        .setDefaultName("")
                                        .setContent(getResources().getString(R.string.ipc_input_password))
                                        .setAutoDismiss(true)
                                        .setOKListener(new InputDialog.InputDialogOkListener() {
                                            @Override
                                            public void onOkClick(InputDialog dialog, String content) {
                                                if(TextUtils.isEmpty(content)){
                                                    return;
                                                }
                                                // Unlike the other two branches, this one never
                                                // calls dismiss. The input dialog was built with
                                                // setAutoDismiss(true).
                                                model.setPassword(content);
                                                if (model.getProvider().equals("zaltatec")) {
                                                    ZaltatecCameraManager.getInstance().findCameraByPid(model.getPid()).setPwd(content);
                                                } else if (model.getProvider().equals("DERICAM")) {
                                                    XiaoHeiCameraManager.getInstance().findCameraById(model.getPid()).setPassword(content);
                                                }
                                                // reconnectCamera runs after the provider's camera
                                                // object holds the new password, so the retry uses
                                                // it.
                                                CameraManager.getInstance().reconnectCamera(model);
                                            }
                                        }).preBuilder().show();
                            }

                        }).setOKV2Listener(new ConfirmDialog.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        // Passes this class's own name to removeToFragment on the delegate
                        // activity.
                        getDelegateActivity().removeToFragment(IPCListFragment.class.getName());
                    }
                }).preBuilder().show();
            }

        } catch (JSONException e) {

        }
    }


    /**
     * Tears down in reverse of setup. Camera callbacks and EventBus stop before the views are
     * unbound. Removing the handler's messages cancels a pending timezone-sync runnable, so it
     * cannot call ipcAdapter or the overlay after the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // CameraManager holds every model added in loadIpcList. It is released together with this
        // view.
        CameraManager.getInstance().release();
        XiaoHeiCameraManager.getInstance().removeCameraStatusCallBack(this);
        ZaltatecCameraManager.getInstance().removeCameraStatusCallBack(this);
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        ipcAdapter.setCallback(null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        Logger.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.i(TAG, "onResume");
        super.onResume();
    }

    /**
     * Answers the adapter. It is true only for a "DERICAM" or "zaltatec" camera whose password in
     * the raw server JSON is "admin". It reads sourceData rather than getPassword, so a password
     * set later through setPassword does not change the answer. Any other provider, or malformed
     * JSON, gives false.
     */
    @Override
    public boolean checkPassword(IPCModel model) {
        try{
            JSONObject jsonObject = new JSONObject(model.getSourceData());
            String password = JsonUtils.getString(jsonObject, "password");
            if("DERICAM".equals(model.getProvider())&&password.equals("admin")){
                return true;
            }
            if("zaltatec".equals(model.getProvider())&&password.equals("admin")){
                return true;
            }
        }catch (JSONException e){
           e.printStackTrace();
        }
        return false;
    }

    /**
     * The position is only logged. The empty label is worked out again from whether any list in
     * ipcGroups still has a camera. A null map shows the label at once.
     */
    @Override
    public void itemDelete(int position) {
        Logger.i(TAG,"itemDelete, POSITION: "+position);
        if (ipcGroups == null) {
            listviewEmpty.setVisibility(View.VISIBLE);
            return;
        }
        boolean hasData = false;
        for (int key : ipcGroups.keySet()) {
            ArrayList<IPCModel> values = ipcGroups.get(key);
            if(values!=null&&values.size()>0){
                hasData = true;
                break;
            }
        }
        if (hasData) {
            listviewEmpty.setVisibility(View.GONE);
        } else {
            listviewEmpty.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Any camera change redraws the whole list. The redraw is posted through runOnUiThread because
     * the managers may call in from another thread.
     */
    @Override
    public void onCameraUpdata(String cameraPid) {
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ipcAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Closes the password overlay and reports the result. Success redraws the list, and failure
     * shows the error toast. A zaltatec change made from this screen first waits for the timezone
     * sync.
     */
    @Override
    public void onCameraPasswordModify(final String cameraPid,final boolean success) {
        Logger.i(TAG,"onCameraPasswordModify, cameraPid: "+cameraPid+"thread: "+Thread.currentThread().getName());
        // Only a zaltatec camera changed from this screen sets the flag. It then waits 1000 ms on
        // the main thread, syncs the camera's timezone and clears the flag. Every other result is
        // handled at once on the calling thread.
        if(awaitingPasswordSync&&ZaltatecCameraManager.getInstance().findCameraByPid(cameraPid) != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sent before the flag is cleared and before the overlay closes.
                    ZaltatecCameraManager.getInstance().syncTimezone(cameraPid);
                    awaitingPasswordSync = false;
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    if(!success){
                        showErrorToast();
                    }else{
                        ipcAdapter.notifyDataSetChanged();
                    }
                }
            }, 1000);
        }else{
            closeTimeOutLoadinFramgmentWithErrorAlert();
            if(!success){
                showErrorToast();
            }else{
                ipcAdapter.notifyDataSetChanged();
            }
        }

    }
}
