/*
 * Runs an on-demand connectivity self-test with four result rows: ping, DNS, arm task and push. A
 * tap on the start row measures round-trip time and resolves the API host on a worker thread. Back
 * on the main thread it paints the ping and DNS rows and starts the arm step over the websocket. A
 * TASK_ARM DeviceResultEvent then triggers the push step, and a SelfTestEvent carrying PUSH_TASK
 * completes it and reconnects the websocket. EventBus registration lasts from view creation to
 * view destruction, matching the ButterKnife bindings.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.SyvaZoApplication;
import com.syvazo.config.ServerConfig;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.SelfTestEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.NetworkUtil;
import com.syvazo.util.PreferenceUtil;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelfTestFragment extends BaseFragment {

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.change_ip)
    LocalTextView changeIp;
    @BindView(R.id.self_start)
    LocalTextView selfStart;
    @BindView(R.id.self_test_ping)
    LocalTextView selfTestPing;
    @BindView(R.id.self_test_arm)
    LocalTextView selfTestArm;
    @BindView(R.id.self_test_push)
    LocalTextView selfTestPush;
    @BindView(R.id.self_test_dns)
    LocalTextView selfTestDns;
    /**
     * Holds the binding made in onCreateView. onDestroyView releases it, and after that every
     * bound view field is null.
     */
    private Unbinder unbinder;

    public static SelfTestFragment newInstance() {
        return new SelfTestFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.self_test_layout, container, false);
        // Binding must come before initData, because initData writes to commonBarTitle.
        unbinder = ButterKnife.bind(this, view);

        initData();
        // Registration happens only after the views are bound, so no event handler can run against
        // unbound fields. onDestroyView undoes it.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText("自测试程序");
    }

    @OnClick(R.id.self_start)
    public void toStartTest() {
        // The ping and DNS checks run on a worker thread; toPing starts the arm task on the UI
        // thread once they finish.
        toPing();
    }

    /**
     * Clears any icon left from an earlier run and shows both rows before the slow work starts, so
     * a repeated test begins from a blank state.
     */
    public void toPing() {
        selfTestPing.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        selfTestPing.setVisibility(View.VISIBLE);

        //dns
        selfTestDns.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        selfTestDns.setVisibility(View.VISIBLE);

        // Network work runs off the main thread. Its results are captured in final locals so the
        // posted runnable can read them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A result of -1 is treated below as failure, the same as a time above 200.
                final int time = NetworkUtil.getAvgRTT(ServerConfig.SERVER_IP);
                final String ip = SyvaZoApplication.getHttpdns().getIpByHostAsync(ServerConfig.apiHost);
                // When no address is resolved, the second measurement is skipped and dnsTime
                // becomes -1 directly.
                final int dnsTime = TextUtils.isEmpty(ip) ? -1 : NetworkUtil.getAvgRTT(ServerConfig.SERVER_IP);
                // Views may only be touched on the main thread, so the results are handed to a
                // main-looper Handler.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been destroyed while the worker ran. Unbinding then
                        // nulls the fields, so this check stops the update.
                        if (selfTestPing == null) {
                            return;
                        }
                        // Example: a time of 150 shows the normal text with the check icon, while
                        // 250 or -1 shows the warning text and icon. Either way the number is
                        // appended to the text.
                        if (time == -1 || time > 200) {
                            selfTestPing.setLocalText("网络不正常：" + time);
                            selfTestPing.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_user_setting_warning), null);
                        } else {
                            selfTestPing.setLocalText("网络正常：" + time);
                            selfTestPing.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.btn_user_setting_select), null);
                        }
                        // An empty resolved address fails DNS outright, with no time shown.
                        // Otherwise the address and its time are shown and judged by the same 200
                        // threshold.
                        if(TextUtils.isEmpty(ip)){
                            selfTestDns.setLocalText("dns不正常");
                            selfTestDns.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_user_setting_warning), null);
                        }else {
                            if (dnsTime == -1 || dnsTime > 200) {
                                selfTestDns.setLocalText("dns(" + ip + ")不正常：" + dnsTime);
                                selfTestDns.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_user_setting_warning), null);
                            } else {
                                selfTestDns.setLocalText("dns(" + ip + ")正常：" + dnsTime);
                                selfTestDns.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.btn_user_setting_select), null);
                            }
                        }
                        // The arm step starts only after both rows are painted, which keeps the
                        // steps in sequence.
                        toArm(SelfTestEvent.ARM_TASK);
                    }
                });
            }
        }).start();
    }

    /**
     * When the main activity reports a connected websocket, this posts a SelfTestEvent with the
     * given code, and the row's final text and icon are set later by the DeviceResultEvent
     * handler. When disconnected, the row shows the activity's close reason and the chain stops
     * here.
     */
    public void toArm(String code) {
        selfTestArm.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        selfTestArm.setVisibility(View.VISIBLE);
        if (getMainActivity().wsIsConnect()) {
            selfTestArm.setLocalText("连接服务器成功");
            EventBus.getDefault().post(new SelfTestEvent(code));
        } else {
            selfTestArm.setLocalText("连接服务器失败:" + getMainActivity().closeReason());
        }
    }

    /**
     * Closes the websocket before announcing the step. The connection is restored by the PUSH_TASK
     * handler or, if that event never arrives, by onDestroyView.
     */
    public void toPush() {
        getMainActivity().toCloseWs();
        selfTestPush.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        selfTestPush.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new SelfTestEvent(SelfTestEvent.ARM_TASK));


    }

    /**
     * Prefills the dialog with the stored "apikey" value when one exists, otherwise with
     * ServerConfig.apiHost. In both branches OK writes the entered text to "apikey", and nothing
     * here applies it beyond storing it.
     */
    @OnClick(R.id.change_ip)
    public void toChangeIp() {
        if (PreferenceUtil.Exists("apikey")) {
            InputDialog.createBuilder(getDelegateActivity()).setOk(getResources().getString(R.string.Confirm))
                    .setCancel(getResources().getString(R.string.Cancel))
                    .setDefaultName(PreferenceUtil.Str("apikey"))
                    .setContent("请输入ip")
                    .setAutoDismiss(true)
                    .setOKListener(new InputDialog.InputDialogOkListener() {
                        @Override
                        public void onOkClick(InputDialog dialog, String content) {
                            PreferenceUtil.Put("apikey", content);
                        }
                    }).preBuilder().show();
        } else {
            InputDialog.createBuilder(getDelegateActivity()).setOk(getResources().getString(R.string.Confirm))
                    .setCancel(getResources().getString(R.string.Cancel))
                    .setDefaultName(ServerConfig.apiHost)
                    .setContent("请输入ip")
                    .setAutoDismiss(true)
                    .setOKListener(new InputDialog.InputDialogOkListener() {
                        @Override
                        public void onOkClick(InputDialog dialog, String content) {
                            PreferenceUtil.Put("apikey", content);
                        }
                    }).preBuilder().show();
        }
    }


    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }

    /**
     * Only PUSH_TASK codes are acted on. The ARM_TASK events this fragment posts itself also
     * arrive here and fall through.
     */
    @Subscribe
    public void onEventMainThread(SelfTestEvent event) {
        if (event.getCode().equals(SelfTestEvent.PUSH_TASK)) {
            selfTestPush.setLocalText("push成功");
            selfTestPush.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.btn_user_setting_select), null);
            // Reopens the websocket that toPush closed.
            getMainActivity().reConnectWebSocket();
        }
    }

    /**
     * The subscription declares no thread mode, so EventBus delivers on the posting thread, and
     * the view work is therefore moved to the UI thread.
     */
    @Subscribe
    public void onEventMainThread(DeviceResultEvent event) {
        getDelegateActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (selfTestArm == null) {
                    return;
                }
                // Only TASK_ARM results matter here. Status 1 counts as success and any other
                // value as failure, and either way the push step follows.
                if ("TASK_ARM".equals(event.getCmdType())) {
                    if (event.getStatus() == 1) {
                        selfTestArm.setLocalText("任务执行成功");
                        selfTestArm.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.btn_user_setting_select), null);
                    } else {
                        selfTestArm.setLocalText("任务执行失败");
                        selfTestArm.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_user_setting_warning), null);
                    }
                    toPush();
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field, which is what the posted runnables check for.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        // Restores the websocket if the test left it closed, for example when the screen is left
        // after toPush but before the PUSH_TASK event.
        if (!getMainActivity().wsIsConnect()) {
            getMainActivity().reConnectWebSocket();
        }
    }


}
