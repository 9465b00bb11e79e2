/*
 * Loads the device's SOS (duress) text once when the page opens and lets the user edit and resave
 * it. The load uses a direct HTTP result. The save is acknowledged only through an EventBus result
 * that matches SET_SOSTEXT and the stored messageId. In both cases the shown text comes from the
 * server or the panel rather than from what was typed, so the page shows the text only after it
 * has been confirmed.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.SosMessageEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.MessageIdUtil;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SOS setting page: shows the device's intimidation (duress) alarm setting as loaded from the
 * server when the page opens. Tapping the text opens SosMessageDialog; its save sends SET_SOSTEXT
 * and the page shows the text the panel's result holds.
 */
public class SosSettingFragment extends BaseFragment {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.sos_setting_content)
    LocalTextView sosSettingContent;

    private Unbinder unbinder;
    /**
     * The id of the latest save, compared with incoming results so that only the reply to that
     * save updates the text.
     */
    private String messageId;

    public static SosSettingFragment newInstance() {
        return new SosSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.sos_setting_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The fragment is registered before initData, and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.advanced_setting_sos_setting));
        // This loading view is closed on both success and failure of the load.
        showTimeOutLoadinFramgment();
        ApiProvider.getApi().getIntimidationAlarmSettingCall(CommonDataUtil.getInstance().getCurrentDeviceId()).enqueue(new Callback<SosMessageEntry>() {
            @Override
            public void onResponse(Call<SosMessageEntry> call, Response<SosMessageEntry> response) {
                closeLoadingFragment();
                // The views may already be unbound, which sets this field to null, if the page
                // closed before the reply came back. Returning here avoids touching a view that is
                // gone.
                if (sosSettingContent == null) {
                    return;
                }
                SosMessageEntry entry = response.body();
                // A missing body or any status other than 1 is treated as a failed load, and the
                // text keeps whatever it showed before.
                if (entry != null && entry.getStatus() == 1) {
                    sosSettingContent.setText(entry.getResult());
                } else {
                    showErrorToast();
                }
            }

            @Override
            public void onFailure(Call<SosMessageEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @OnClick(R.id.sos_setting_content)
    public void toEditSosText() {
        // The dialog opens with the text currently shown, so the user edits the last confirmed
        // value.
        SosMessageDialog.createBuilder(getDelegateActivity())
                .setInitMessage(sosSettingContent.getText().toString())
                .setOk(getResources().getString(R.string.sos_message_dialog_save))
                .setCancel(getResources().getString(R.string.Cancel))
                .setOKListener(new SosMessageDialog.MessageDialogListener() {
                    @Override
                    public void onCancel(SosMessageDialog dialog) {
                    }

                    @Override
                    public void onOkClick(SosMessageDialog dialog, String inputMessage) {
                        toSave(inputMessage);
                    }
                })
                .preBuilder().show();
    }

    private void toSave(String text) {
        showTimeOutLoadinFramgmentWithErrorAlert();
        // A fresh id for each save means a reply to an earlier save no longer matches.
        messageId = MessageIdUtil.getMessageId();
        ApiProvider.getApi().getSetSosTextCall(CommonDataUtil.getInstance().getUser().getResult().getUid(),
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), messageId, text)
                .enqueue(new Callback<StringResponseEntry>() {
                    // The HTTP reply is ignored; the outcome comes from the panel's
                    // DeviceResultEvent. onFailure only covers a request that never got through.
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        showErrorToast();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        if ("SET_SOSTEXT".equals(event.getCmdType()) && event.getMessageId().equals(messageId)) {
            closeTimeOutLoadinFramgmentWithErrorAlert();
            if (event.getStatus() == 1) {
                // A result of one value besides gmtime arrives as that value: the panel's text.
                sosSettingContent.setText(event.getReslut());
            } else {
                // On a failed status the previous text stays, so the page never shows unconfirmed
                // text.
                showErrorToast();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
