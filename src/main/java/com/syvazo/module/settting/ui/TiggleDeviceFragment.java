/*
 * Builds the trigger-add page and, while the page exists, keeps the panel in trigger mode: it is
 * switched on in onCreateView and off in onDestroyView. Each TIGGLE_PLUGIN result arriving on
 * EventBus is checked for status and then parsed as JSON. A confirmation dialog is shown for it,
 * and OK swaps this page for the accessory editor with the reported data.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iget.m4app.R;
import com.syvazo.common.ApiProvider;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.MessageIdUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds an accessory by triggering it: the panel listens for accessories while this page is open
 * (SET_TIGGLE_MODE), reports the one it hears as TIGGLE_PLUGIN with its id and stype, and
 * TiggleDialog shows it; OK opens the accessory editor to add it, as a scanned code does.
 */
public class TiggleDeviceFragment extends BaseFragment {

    public static TiggleDeviceFragment newInstance() {
        return new TiggleDeviceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tiggle_device_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.devie_management_add_tiggle));
        ((LocalTextView) view.findViewById(R.id.tiggle_device_hint)).setLocalText(getResources().getString(R.string.tiggle_device_hint));
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Registering before trigger mode is switched on means a report that arrives straight
        // after the request is not missed.
        EventBus.getDefault().register(this);
        setTiggleMode(true);
        return view;
    }

    /**
     * Each call uses a new messageId that is not stored, because no result is matched against it.
     * Only a transport failure is reported to the user.
     */
    private void setTiggleMode(boolean on) {
        ApiProvider.getApi().getTiggleModeCall(CommonDataUtil.getInstance().getUser().getResult().getUid(),
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                MessageIdUtil.getMessageId(), on).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                showErrorToast();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Only the command type is checked, not a messageId, because these reports come from
        // accessories being triggered rather than in answer to one request.
        if (!"TIGGLE_PLUGIN".equals(event.getCmdType())) {
            return;
        }
        // Status -50 shows the tiggle_has_plug message instead of the generic error and opens no
        // dialog.
        if (event.getStatus() == -50) {
            showToast(getResources().getString(R.string.tiggle_has_plug));
            return;
        }
        if (event.getStatus() != 1) {
            showErrorToast();
            return;
        }
        try {
            // The result text must be a JSON object with "id" and "stype"; text that cannot be
            // parsed shows the error toast instead of a dialog.
            final JSONObject data = new JSONObject(event.getReslut());
            TiggleDialog.createBuilder(getDelegateActivity())
                    .setTitle(getResources().getString(R.string.devie_management_add_tiggle))
                    .setTiggleHint(getResources().getString(R.string.tiggle_success))
                    .setTypeString(JsonUtils.getString(data, "stype"))
                    .setId(JsonUtils.getString(data, "id"))
                    .setOk(getResources().getString(R.string.ok))
                    .setCancel(getResources().getString(R.string.cancel))
                    .setOKListener(new TiggleDialog.OnDialogButtonListener() {
                        @Override
                        public void onCancel(TiggleDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onOkClick(TiggleDialog dialog) {
                            dialog.dismiss();
                            // The parsed JSON is handed to the editor as its data, and the flags
                            // mark the editor as adding an official device with no delete button
                            // and no wave option.
                            Builder builder = new Builder().setId(JsonUtils.getString(data, "id")).setAdd(true)
                                    .setOffical(true).setShowDelete(false).setShowwave(false).setData(data);
                            // This page is removed first, then the editor is added, so the editor
                            // replaces the trigger page rather than opening on top of it.
                            close();
                            getDelegateActivity().addCommonFragment(ModifyASKPlugsFragment.newInstance(builder));
                        }
                    }).preBuilder().show();
        } catch (JSONException e) {
            showErrorToast();
        }
    }

    public void close() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Trigger mode is switched off whenever the view goes, whether through back, through OK,
        // or through other removal.
        setTiggleMode(false);
    }
}
