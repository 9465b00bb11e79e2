/*
 * Plays a sound wave carrying Wi-Fi credentials through a SoundWaveNetworkConfigurer and shows an
 * animated APNG while it plays. newInstance packs every input into the argument Bundle.
 * onCreateView binds the views and runs initData, which sets the texts, loads the animation and
 * pulls the configurer out of the arguments. When onFinishAnim is called, the id, SSID and
 * password are read and toSendWave starts the sound. Next stops the sound and then either opens
 * ModifyASKPlugsFragment (when isAdd) or returns to IPCListFragment; Back and view teardown call
 * destory on the configurer.
 */
package com.syvazo.module.settting.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.ipc.add.soundwave.SoundWaveNetworkConfigurer;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.iget.m4app.R;

import org.json.JSONObject;

public class WaveFragment extends BaseFragment{
    private SoundWaveNetworkConfigurer soundWaveConfigurer;
    private String wifiName;
    private String wifiPassword;
    private String id;

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    com.syvazo.ui.LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left_icon)
    ImageView commonBarLeftIcon;
    @BindView(R.id.wave_icon)
    ImageView waveIcon;
    @BindView(R.id.wave_hint)
    com.syvazo.ui.LocalTextView waveHint;
    @BindView(R.id.modify_plugs_send_wave_back)
    LocalCustomButton modifyPlugsSendWaveBack;
    @BindView(R.id.modify_plugs_send_wave_next)
    LocalCustomButton modifyPlugsSendWaveNext;
    @BindView(R.id.wave_play)
    ImageView wavePlay;

    /**
     * putSerializable only accepts a Serializable, so SoundWaveNetworkConfigurer must implement it
     * to compile here. The "data" string is only parsed later, in toNext, when isAdd is true.
     */
    public static WaveFragment newInstance(String id, String wifiName, String wifiPass, boolean isAdd, String data, SoundWaveNetworkConfigurer soundWaveNetworkConfigurer) {
        WaveFragment waveFragment = new WaveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("wifiname", wifiName);
        bundle.putString("wifipass", wifiPass);
        bundle.putString("data", data);
        bundle.putBoolean("isAdd", isAdd);
        bundle.putSerializable("soundWaveNetworkConfigurer", soundWaveNetworkConfigurer);
        waveFragment.setArguments(bundle);
        return waveFragment;
    }

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.wave_layout, container, false);
        unbinder = ButterKnife.bind(this, v);
        initData();
        return v;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.modify_plugs_network_sonic));
        waveHint.setLocalText(getResources().getString(R.string.wave_hint));
        modifyPlugsSendWaveBack.setLocalText(getResources().getString(R.string.Back));
        modifyPlugsSendWaveNext.setLocalText(getResources().getString(R.string.Next));
        // The loader attaches an ApngDrawable to waveIcon, which startWaveAnimation later fetches
        // with ApngDrawable.getFromView and starts.
        ApngImageLoader.getInstance().displayApng("assets://apng/animation_ipc_sonic_wave.png", waveIcon, new ApngImageLoader.ApngConfig(Integer.MAX_VALUE - 1, false));
        // The configurer is null until this runs, and toSendWave, toNext, toBack and onDestroyView
        // all dereference it.
        soundWaveConfigurer = (SoundWaveNetworkConfigurer) getArguments().getSerializable("soundWaveNetworkConfigurer");
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // These fields stay null until this callback runs, so toSendWave hands the configurer
        // whatever values are read here.
        id = getArguments().getString("id");
        wifiName = getArguments().getString("wifiname");
        wifiPassword = getArguments().getString("wifipass");
        toSendWave();
    }

    @OnClick(R.id.modify_plugs_send_wave_next)
    public void toNext() {
        // The sound is stopped before either branch. If the JSON parse below fails, it stays
        // stopped while the screen stays open.
        soundWaveConfigurer.stopSoundWave();
        if (this.getArguments().getBoolean("isAdd")) {
            try {
                // A malformed data string throws here. The catch only prints it, so no fragment is
                // added.
                JSONObject data = new JSONObject(getArguments().getString("data"));
                Builder builder = new Builder();
                builder
                        .setId(id)
                        .setAdd(true)
                        .setOffical(true)
                        .setShowDelete(false)
                        .setShowwave(false)
                        .setData(data);
                getDelegateActivity().addCommonFragment(ModifyASKPlugsFragment.newInstance(builder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When not adding, navigation goes back to the IPCListFragment entry, found by its
            // class name.
            getMainActivity().removeToFragment(IPCListFragment.class.getName());
        }
    }

    @OnClick(R.id.modify_plugs_send_wave_back)
    public void toBack() {
        // The configurer is released before the fragment removes itself, and onDestroyView calls
        // destory on it again.
        soundWaveConfigurer.destory();
        removeSelf();
    }

    private void startWaveAnimation() {
        // waveIcon is null once unbind has run, so the method exits before touching wavePlay or
        // the drawable.
        if (waveIcon == null) {
            return;
        }
        wavePlay.setVisibility(View.GONE);
        waveIcon.setAlpha(1f);
        ApngDrawable apng = ApngDrawable.getFromView(waveIcon);
        // The drawable is missing if the APNG loader has not yet attached it; in that case, no
        // animation starts.
        if (apng == null) {
            return;
        }
        if (!apng.isRunning()) {
            apng.start();
        }
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        // Unlike toBack, this only removes the fragment; the configurer is released in
        // onDestroyView.
        removeSelf();
    }

    @OnClick(R.id.wave_play)
    public void toSendWave() {
        // The volume is raised before startSoundWave so the wave plays at the set level from its
        // start.
        autoSetAudioVolumn();
        soundWaveConfigurer.setWifiSSID(wifiName);
        soundWaveConfigurer.setWifiPWD(wifiPassword);
        soundWaveConfigurer.startSoundWave();
        startWaveAnimation();
    }

    public void autoSetAudioVolumn() {
        AudioManager audioManager = (AudioManager) getDelegateActivity().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume is 60% of the maximum, truncated: a maximum of 15 gives 9, and 7 gives 4 (4.2
        // cut down). Flags 0 means no volume UI is shown.
        int volume = (int) (maxVolume * 0.6);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every @BindView field, which is why startWaveAnimation checks waveIcon
        // for null.
        unbinder.unbind();
        soundWaveConfigurer.destory();
    }
}
