/*
 * Shows a full-screen SOS alarm built from the shared static sosStatus. It fills in the title,
 * avatar, name and description, then loops an alarm sound. A fresh SOSevent on the bus redraws
 * everything and restarts the sound. Stop posts a TASK_DISARM command tagged with a new message
 * id. When a RemoveSosFinish event carrying that id comes back, the screen closes and offers to
 * re-arm. Ignore only closes the screen. The sound pool and the bus registration live from view
 * creation to onDestroyView.
 */
package com.syvazo.module.main.view;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.util.AvatarUtils;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.StringUtils;
import com.syvazo.util.TimeUtils;
import com.syvazo.model.DeviceCmdEvent;
import com.syvazo.model.RemoveSosFinish;
import com.syvazo.model.SOSevent;
import com.syvazo.model.SosStatusEntry;
import com.syvazo.model.event.SosCloseActivityEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.ui.AlertDialog2;
import com.syvazo.ui.BaseTextDrawable;
import com.syvazo.ui.CircularView;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.TimeTextView;
import com.iget.m4app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SOSFragment extends BaseFragment {
    @BindView(R.id.sos_title)
    LocalTextView sosTitle;
    @BindView(R.id.sos_avator)
    CircularView sosAvator;
    @BindView(R.id.sos_name)
    TextView sosName;
    @BindView(R.id.sos_description)
    LocalTextView sosDescription;
    @BindView(R.id.sos_stop)
    LocalCustomButton sosStop;
    @BindView(R.id.sos_ignore)
    LocalCustomButton sosIgnore;
    @BindView(R.id.sos_time)
    TimeTextView sosTime;
    @BindView(R.id.sos_intimidation_description)
    LocalTextView sosIntimidationDescription;
    Unbinder unbinder;
    private SoundPool soundPool;
    private int id;
    /**
     * Shared by all instances and read by initData on each draw, so it must be set before the view
     * is created and before any SOSevent is posted.
     */
    public static SosStatusEntry sosStatus;
    public long startTime;

    /**
     * Stays empty until toStop stores the id of the disarm command, which lets RemoveSosFinish
     * events be matched to that request.
     */
    private String messageId = "";

    public static SOSFragment newInstance() {
        // Posts SosCloseActivityEvent on the default bus before the new fragment is built.
        EventBus.getDefault().post(new SosCloseActivityEvent());

        return new SOSFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.sos_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData runs before registering on the bus, so the first draw comes from sosStatus as
        // it stands and later SOSevents trigger a redraw.
        initData();
        getMainActivity().showSOSLayout(false);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Stops the looping stream and frees the pool that the last initData call created.
        soundPool.stop(id);
        soundPool.release();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SOSevent sosevent) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveSosFinish removeSosFinish) {
        // Every RemoveSosFinish closes the loading fragment and removes this screen. Only one
        // whose message id equals the id stored by toStop also shows the re-arm prompt. For
        // example, after toStop stores id X, an event with X prompts, and an event with any other
        // id closes silently.
        closeLoadingFragment();
        removeSelf();
        if (removeSosFinish.getMessageid().equals(messageId)) {

            AlertDialog2.createBuilder(getDelegateActivity()).setOk("Yes").setCancel("No").setOKListener(new AlertDialog2.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    // Yes posts TASK_ARM. No just dismisses the dialog.
                    EventBus.getDefault().post(new DeviceCmdEvent("TASK_ARM"));
                }
            }).setContent(getResources().getString(R.string.sos_disarm_success)).preBuilder().show();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        super.initData();

        // The alarm's own time, converted through TimeUtils, becomes the timer's start, so the
        // elapsed time counts from when the alarm was raised.
        startTime = TimeUtils.getUTCTime(sosStatus.getResult().getTime());

        sosTime.setStartTime(startTime);

        // The title falls back to an empty string when there is no current device.
        sosTitle.setText(CommonDataUtil.getInstance().getCurrentDevice() == null ? "" : CommonDataUtil.getInstance().getCurrentDevice().getName());


        sosStop.setLocalText(getResources().getString(R.string.sos_stop));
        sosIgnore.setLocalText(getResources().getString(R.string.sos_ignore));

        sosDescription.setLocalText(getResources().getString(R.string.tigger_alarm));


        // A non-empty intimidation message replaces the normal layout. Avatar is INVISIBLE, so it
        // keeps its space, while name and description are GONE. For TASK_ANTIINTERFER_SOS the text
        // goes in with setText; for other commands it goes in with setLocalText.
        if (!TextUtils.isEmpty(sosStatus.getResult().getIntimidationmessage())) {

            if ("TASK_ANTIINTERFER_SOS".equals(sosStatus.getCmd())) {
                sosIntimidationDescription.setText(sosStatus.getResult().getIntimidationmessage());
            } else {
                sosIntimidationDescription.setLocalText(sosStatus.getResult().getIntimidationmessage());
            }

            sosIntimidationDescription.setVisibility(View.VISIBLE);
            sosDescription.setVisibility(View.GONE);
            sosAvator.setVisibility(View.INVISIBLE);
            sosName.setVisibility(View.GONE);
        } else {
            sosIntimidationDescription.setVisibility(View.GONE);
            sosDescription.setVisibility(View.VISIBLE);

            String deviceName = "";
            logInfo("uid:" + sosStatus.getResult().getUid());
            //如果按键报警UID是用户
            if (!TextUtils.isEmpty(sosStatus.getResult().getUid())) {
                String uidName = sosStatus.getResult().getUid();
                // The last argument tells AvatarUtils whether the alarm uid is the logged-in
                // user's uid. The avatar is drawn square, using the layout height for both sides.
                BaseTextDrawable uidNameIcon = AvatarUtils.getBaseTextDrawable(getDelegateActivity(), sosStatus.getResult().getUid(), CommonDataUtil.getInstance().getUser().getResult().getUid().equals(sosStatus.getResult().getUid()));
                int avatarSize = sosAvator.getLayoutParams().height;
                sosAvator.setBaseTextDrawable(uidNameIcon, avatarSize, avatarSize);
                // When a photo name is present, ImageLoader loads the image into the avatar on top
                // of the text drawable that was just set.
                if (!TextUtils.isEmpty(sosStatus.getResult().getPhoto()))
                    ImageLoader.getInstance().displayImage("http://images.example/" + sosStatus.getResult().getPhoto(), sosAvator);
                sosName.setText(uidName);
            }
            //如果是干扰报警
            else if ("TASK_ANTIINTERFER_SOS".equals(sosStatus.getCmd())) {
                sosAvator.setVisibility(View.INVISIBLE);
                sosDescription.setVisibility(View.GONE);
                sosName.setText(sosStatus.getResult().getIntimidationmessage());
                sosName.setVisibility(View.VISIBLE);
            }
            //如果是设备报警
            else if (sosStatus.getResult().getIsdevice()) {
                String pluginname = sosStatus.getResult().getPluginname();
                sosAvator.setImageResource(R.drawable.icon_sos_device_knockover);
                sosName.setText(pluginname);
            } else {
                try {
                    if (TextUtils.isEmpty(sosStatus.getResult().getPluginname())) {
                        // Without a plugin name, the category is parsed as an int and the display
                        // name gets "_" and the plugin id appended. For example, plugin id A1
                        // gives "<name>_A1".
                        deviceName = StringUtils.toDisplayName(CommonDataUtil.getInstance().getNameByBigIDAndSType(Integer.parseInt(sosStatus.getResult().getCategory()), sosStatus.getResult().getSubcategory())) + "_" + sosStatus.getResult().getPluginid();
                    } else {
                        deviceName = sosStatus.getResult().getPluginname();
                    }
                    // Category "20" picks its icon by subcategory alone; every other category uses
                    // both category and subcategory.
                    if ("20".equals(sosStatus.getResult().getCategory())) {
                        sosAvator.setImageResource(CommonDataUtil.getInstance().getIconBySTypeId(sosStatus.getResult().getSubcategory()));
                    } else {
                        sosAvator.setImageResource(CommonDataUtil.getInstance().getIconByBigIDAndSType(sosStatus.getResult().getCategory(), sosStatus.getResult().getSubcategory()));
                    }
                } catch (Exception e) {
                }
                sosName.setText(deviceName);
            }
            // For TASK_FC_SOS, the tamper text replaces the description in every non-intimidation
            // case.
            if ("TASK_FC_SOS".equals(sosStatus.getCmd())) {
                sosDescription.setLocalText(getResources().getString(R.string.door_tamper_alarm));
            }
        }





        //播放喇叭
        if (soundPool != null) {
            // Any earlier pool is stopped and released before a new one is made, so a redraw does
            // not leave two alarms playing.
            soundPool.stop(id);
            soundPool.release();
        }
        // Loading is asynchronous, so playback starts only in the load-complete listener. The huge
        // loop count keeps the sound repeating until the next redraw or onDestroyView stops the
        // stream saved in id.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(getDelegateActivity(), R.raw.sos, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool sp, int sampleId,
                                       int status) {
                id = soundPool.play(1, 1, 1, 0, 999999999, 1);
            }
        });

    }

    @OnClick(R.id.sos_stop)
    public void toStop() {
        // A fresh id is stored before posting, so the matching RemoveSosFinish can be recognised
        // in the handler above. The loading fragment stays until that event closes it.
        messageId = MessageIdUtil.getMessageId();
        getMainActivity().showSOSLayout(false);
        DeviceCmdEvent deviceCmdEvent = new DeviceCmdEvent("TASK_DISARM");
        deviceCmdEvent.setMessageid(messageId);
        EventBus.getDefault().post(deviceCmdEvent);
        showTimeOutLoadinFramgment();
    }

    @OnClick(R.id.sos_ignore)
    public void toIgnore() {
        // Closes the screen without sending any command, then calls showSOSLayout with true, the
        // opposite of the value passed in onCreateView and toStop.
        removeSelf();
        getMainActivity().showSOSLayout(true);
    }


    @Override
    public boolean onBackPressed() {
        // Reports every back press as handled, so only Stop or Ignore can leave this screen.
        return true;
    }
}
