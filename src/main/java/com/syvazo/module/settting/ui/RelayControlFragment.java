/*
 * Drives a relay (up, stop, down) on the device set by the newInstance arguments, and lets the
 * user rename or delete it. A touch on one of the three buttons records its action code in
 * relayAction. sendRelayCommand then disables all buttons, swaps that button for a spinner, starts
 * a 20 second timer and posts the command with a fresh messageId. The command ends on a matching
 * DeviceResultEvent, a failed request or the timer; every path sets ready back to true and
 * restores the buttons. Edits go to ModifyASKPlugsFragment, which reports back through
 * PlugCallback and is passed on to RelayCallback.
 */
package com.syvazo.module.settting.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.Logger;
import com.syvazo.util.MessageIdUtil;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RelayControlFragment extends BaseFragment implements ModifyASKPlugsFragment.PlugCallback {


    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.btn_relay_up)
    Button btnRelayUp;
    @BindView(R.id.btn_relay_stop)
    Button btnRelayStop;
    @BindView(R.id.btn_relay_down)
    Button btnRelayDown;
    @BindView(R.id.btn_relay_up_loading)
    ImageView btnRelayUpLoading;
    @BindView(R.id.btn_relay_stop_loading)
    ImageView btnRelayStopLoading;
    @BindView(R.id.btn_relay_down_loading)
    ImageView btnRelayDownLoading;
    @BindView(R.id.bg_up)
    ImageView bgUp;
    @BindView(R.id.bg_down)
    ImageView bgDown;
    private Unbinder unbinder;
    /**
     * Stores all five values as fragment arguments. initData reads index and name once, while
     * sendid, stype and id are read from the arguments again whenever a command or an edit needs
     * them.
     */
    public static RelayControlFragment newInstance(int index, String name, String id, String sendid, String stype) {
        RelayControlFragment fragment = new RelayControlFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putString("sendid", sendid);
        bundle.putString("stype", stype);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The request in flight, replaced by each new command and kept so onDestroyView can cancel it.
     */
    private Call<StringResponseEntry> relayCall;
    /**
     * Holds the pending timeout; showWithErrorAlert creates a new one for each command and
     * closeWithOutErrorAlert empties it.
     */
    Handler alertHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.relay_control_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        // Paired with the unregister in onDestroyView, so results are received only while the view
        // exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Identifies this relay to the owner; onDeletePlug reports this value.
        index = getArguments().getInt("index");
        commonBarTitle.setLocalText(getArguments().getString("name"));
        layoutBackgrounds();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cancels the pending timeout so its runnable cannot run against the views that unbind has
        // just cleared.
        closeWithOutErrorAlert();
        EventBus.getDefault().unregister(this);
        // Retrofit reports a cancelled call through onFailure, which checks isCanceled and returns
        // without touching views.
        if (relayCall != null) {
            relayCall.cancel();
        }
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @OnClick(R.id.common_bar_right)
    public void toEdit() {
        // Packs the device identifiers for the edit screen. This fragment is set as its callback,
        // so renames and deletes come back through onChangeName and onDeletePlug.
        JSONObject params = new JSONObject();
        try {
            params.put("sendid", getArguments().getString("sendid"));
            params.put("stype", getArguments().getString("stype"));
            params.put("id", getArguments().getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Builder builder = new Builder();
        builder.setId(getArguments().getString("id")).setAdd(false).setOffical(true)
                .setMessageIndex(index)
                .setShowDelete(true)
                .setName(getArguments().getString("name"))
                .setShowwave(false).setData(params).setRelay(true);
        ModifyASKPlugsFragment fragment = ModifyASKPlugsFragment.newInstance(builder);
        fragment.setCallBack(this);
        getDelegateActivity().addCommonFragment(fragment);
    }

    private void sendRelayCommand() {
        // The timer starts before the request, so a command with no result within 20000 ms ends in
        // fail() and re-enables the buttons.
        showWithErrorAlert(20000L);
        ready = false;
        refreshButtonsEnabled();
        // A new id for each command; onEventMainThread drops any result whose id differs, so a
        // late reply to an earlier command is ignored.
        messageId = MessageIdUtil.getMessageId();
        String sendId = getArguments().getString("sendid");
        relayCall = ApiProvider.getApi().getRelayControlCall(CommonDataUtil.getInstance().getUser().getResult().getUid(), CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), messageId, relayAction, sendId);
        // onResponse only logs, so an answer from the server does not end the command; it waits
        // for the device result event, a failure or the timeout.
        relayCall.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                Logger.d(TAG, "服务器已收到命令");

            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                // A call cancelled in onDestroyView must not touch the unbound views
                if (call.isCanceled()) {
                    return;
                }
                Logger.d(TAG, "服务器返回 onFailure" + t.toString());
                // A transport failure ends the command immediately. The timer is cancelled here,
                // so only one error is shown for the command.
                closeWithOutErrorAlert();
                fail();
                ready = true;
                refreshButtonsEnabled();
            }
        });
    }

    /**
     * True when no command is pending, false from a touch until the command ends;
     * refreshButtonsEnabled and updateLoadingState pick the button states from it.
     */
    private boolean ready = true;

    /**
     * Both filters must pass: the type must be RELAY_ACTION and the id must equal the one saved by
     * sendRelayCommand. Before any command messageId is null, equals returns false, and every
     * result is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent deviceResultEvent) {
        if (!deviceResultEvent.getCmdType().equals("RELAY_ACTION")) {
            return;
        }
        if (!deviceResultEvent.getMessageId().equals(messageId)) {
            return;
        }
        closeWithOutErrorAlert();
        // Status 1 is success and shows nothing; any other status shows the error toast. The timer
        // is already cancelled, so one result ends the command once.
        if (deviceResultEvent.getStatus() == 1) {
            Logger.d(TAG, "继电器执行成功");
        } else {
            Logger.d(TAG, "继电器执行失败");
            fail();
        }
        ready = true;
        refreshButtonsEnabled();
    }


    public void fail() {
        showErrorToast();
    }


    /**
     * Set through setIRelayCallback and may be null, so each use checks it first.
     */
    private RelayCallback relayCallback;

    // "01" = up, "00" = stop, "02" = down
    private String relayAction = "01";
    private int index;

    /**
     * Toggles the spinner of only the button matching relayAction. relayAction changes only on a
     * touch, and disabled buttons do not pass touches to their listener, so the spinner hidden at
     * the end of a command is the one shown at its start.
     */
    private void updateLoadingState() {
        if (!ready) {
            // A linear interpolator keeps the spinner turning at a constant speed.
            Animation rotation = AnimationUtils.loadAnimation(getDelegateActivity(), R.anim.rotation);
            rotation.setInterpolator(new LinearInterpolator());
            switch (relayAction) {
                case "00":
                    btnRelayStopLoading.startAnimation(rotation);
                    btnRelayStopLoading.setVisibility(View.VISIBLE);
                    btnRelayStop.setVisibility(View.GONE);
                    break;
                case "01":
                    btnRelayUpLoading.startAnimation(rotation);
                    btnRelayUpLoading.setVisibility(View.VISIBLE);
                    btnRelayUp.setVisibility(View.GONE);
                    break;
                case "02":
                    btnRelayDownLoading.startAnimation(rotation);
                    btnRelayDownLoading.setVisibility(View.VISIBLE);
                    btnRelayDown.setVisibility(View.GONE);
                    break;
            }
        } else {
            switch (relayAction) {
                case "00":
                    btnRelayStopLoading.clearAnimation();
                    btnRelayStopLoading.setVisibility(View.GONE);
                    btnRelayStop.setVisibility(View.VISIBLE);
                    break;
                case "01":
                    btnRelayUpLoading.clearAnimation();
                    btnRelayUpLoading.setVisibility(View.GONE);
                    btnRelayUp.setVisibility(View.VISIBLE);
                    break;
                case "02":
                    btnRelayDownLoading.clearAnimation();
                    btnRelayDownLoading.setVisibility(View.GONE);
                    btnRelayDown.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Every change of ready goes through here so that enabled state, half alpha dimming and
     * spinners stay in step.
     */
    private void refreshButtonsEnabled() {
        if (ready) {
            btnRelayUp.setEnabled(true);
            btnRelayStop.setEnabled(true);
            btnRelayDown.setEnabled(true);
            btnRelayUp.setAlpha(1f);
            btnRelayStop.setAlpha(1f);
            btnRelayDown.setAlpha(1f);
        } else {
            btnRelayUp.setEnabled(false);
            btnRelayStop.setEnabled(false);
            btnRelayDown.setEnabled(false);
            btnRelayUp.setAlpha(0.5f);
            btnRelayStop.setAlpha(0.5f);
            btnRelayDown.setAlpha(0.5f);
        }
        updateLoadingState();
    }

    private String messageId;

    /**
     * Acts only on ACTION_UP, when the finger is lifted. Returning false leaves the event
     * unconsumed, so the button still handles the touch itself.
     */
    @OnTouch({R.id.btn_relay_up, R.id.btn_relay_stop, R.id.btn_relay_down})
    public boolean toBtnUp(View view, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case R.id.btn_relay_up:
                    relayAction = "01";
                    break;
                case R.id.btn_relay_stop:
                    relayAction = "00";
                    break;
                case R.id.btn_relay_down:
                    relayAction = "02";
                    break;
            }
            ready = false;
            sendRelayCommand();
        }
        return false;
    }

    // Centers the circle backgrounds horizontally and shifts them up when the screen is too short
    private void layoutBackgrounds() {
        bgDown.setVisibility(View.VISIBLE);
        bgUp.setVisibility(View.VISIBLE);
        int screenWidth = getMainActivity().getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getMainActivity().getWindowManager().getDefaultDisplay().getHeight();
        Bitmap upBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_relay_circle_bg_up);
        int bgWidth = upBitmap.getWidth();
        int bgHeight = upBitmap.getHeight();
        // Centers the image horizontally: a 1200 px image on a 1080 px screen gives -(120)/2 =
        // -60, so 60 px hang off each side; a narrower image gives a positive margin.
        int margnLeftFinal = -(bgWidth - screenWidth) / 2;
        // Half the image height goes off the top edge; the down image uses the same value as its
        // bottom margin, mirroring it.
        int margnTopFinal = -bgHeight / 2;
        int toolbarHeight = (int) getMainActivity().getResources().getDimension(R.dimen.common_title_bar_height);
        int btnHeight = (int) getMainActivity().getResources().getDimension(R.dimen.relay_btn_width);

        int topHeight = commonBarTitle.getHeight() + btnRelayStop.getHeight() + bgHeight + dpToPx(20) + toolbarHeight + btnHeight;
        if (topHeight >= screenHeight) {
            // On a short screen both images move out by half a button plus 10 dp more; bgHeight
            // 600, btnHeight 200 and density 3 give -300 - (100 + 30) = -430.
            margnTopFinal -= btnHeight / 2 + dpToPx(10);
        }
        RelativeLayout.LayoutParams upLP = (RelativeLayout.LayoutParams) bgUp.getLayoutParams();
        upLP.setMargins(margnLeftFinal, margnTopFinal, 0, 0);
        RelativeLayout.LayoutParams downLP = (RelativeLayout.LayoutParams) bgDown.getLayoutParams();
        downLP.setMargins(margnLeftFinal, 0, 0, margnTopFinal);
        bgUp.setLayoutParams(upLP);
        bgDown.setLayoutParams(downLP);
    }

    /**
     * applyDimension returns a float that the cast truncates: 10 dp at density 1.5 is 15, at 1.33
     * it is 13.3, giving 13.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getMainActivity().getResources().getDisplayMetrics());
    }

    @Override
    public void onDeletePlug(String id) {
        removeSelf();
        if (relayCallback != null) {
            relayCallback.onDeleteRelay(index);
        }
    }

    @Override
    public void onChangeName(int index, String newName) {
        commonBarTitle.setLocalText(newName);
        // Writing the name back to the arguments makes a later toEdit open with the new name.
        getArguments().putString("name", newName);
        if (relayCallback != null) {
            relayCallback.onChangeRelayName(index, newName);
        }
    }

    public void setIRelayCallback(RelayCallback relayCallback) {
        this.relayCallback = relayCallback;
    }

    /**
     * Told when this relay is deleted or renamed, with index identifying the relay.
     */
    interface RelayCallback {
        void onDeleteRelay(int index);

        void onChangeRelayName(int index, String newName);
    }

    /**
     * Clears anything still pending on the old handler before making a new one, so at most one
     * timeout is armed. When it fires it fails the command and re-enables the buttons.
     */
    public final void showWithErrorAlert(long milliSecond) {
        if (alertHandler != null) {
            alertHandler.removeCallbacksAndMessages(null);
        }
        alertHandler = new Handler();
        alertHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fail();
                ready = true;
                refreshButtonsEnabled();
            }
        }, milliSecond);
    }

    /**
     * Cancels the timeout without showing anything; does nothing if no timer was started.
     */
    public final void closeWithOutErrorAlert() {
        if (alertHandler != null) {
            alertHandler.removeCallbacksAndMessages(null);
        }
    }
}
