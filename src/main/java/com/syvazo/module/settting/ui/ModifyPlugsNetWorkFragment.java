/*
 * Collects a Wi‑Fi SSID and a password typed twice, then passes them, with a sound-wave network
 * configurer, to a WaveFragment. initData prefills the SSID from the current Wi‑Fi connection and
 * masks both password fields. It also wires a reactive check that keeps the start button dimmed
 * and disabled until the two passwords are non-empty and equal. Coarse location permission and GPS
 * are requested when they are off, and a granted permission result with code 11 rereads the SSID.
 * The id, isAdd flag and data string given to newInstance travel in the arguments bundle, and
 * toNext passes them on unchanged.
 */
package com.syvazo.module.settting.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.ipc.add.impl.XiaoHeiSoundWaveNetworkConfigurer;
import com.syvazo.ipc.add.soundwave.SoundWaveNetworkConfigurer;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class ModifyPlugsNetWorkFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, which nulls every
     * bound view field, so the views must not be touched after the view is destroyed.
     */
    private Unbinder unbinder;

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left_icon)
    ImageView commonBarLeftIcon;
    @BindView(R.id.modify_plugs_title)
    LocalTextView modifyPlugsTitle;
    @BindView(R.id.modify_plugs_ssid)
    EditText modifyPlugsSsid;
    @BindView(R.id.modify_plugs_password)
    EditText modifyPlugsPassword;
    @BindView(R.id.modify_plugs_re_password)
    EditText modifyPlugsRePassword;
    @BindView(R.id.modify_plugs_send_wave)
    LocalCustomButton modifyPlugsSendWave;
    @BindView(R.id.wifi_remember)
    CheckBox wifiRemember;
    @BindView(R.id.ipc_wifi_password_icon)
    ImageView ipcWifiPasswordIcon;
    @BindView(R.id.ipc_wifi_repassword_icon)
    ImageView ipcWifiRepasswordIcon;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.modify_plugs_network_layout, container, false);
        // Binding must come before initData, because initData dereferences the bound views
        // straight away.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.modify_plugs_network_sonic));
        modifyPlugsTitle.setLocalText(getResources().getString(R.string.modify_plugs_network_hint));
        // Fills the SSID field with the network the phone is connected to;
        // onRequestPermissionsResult repeats this read after a location grant.
        modifyPlugsSsid.setText(DeviceUtils.getWIFISSID(getDelegateActivity()));
        modifyPlugsPassword.setHint(StringUtils.s(getResources().getString(R.string.ap_step_wifi_pass_hint)));
        modifyPlugsRePassword.setHint(StringUtils.s(getResources().getString(R.string.ap_step_wifi_pass_hint_confirm)));
        modifyPlugsSendWave.setLocalText(getResources().getString(R.string.start));
        // TYPE_CLASS_TEXT (1) combined with TYPE_TEXT_VARIATION_PASSWORD (128) gives 129, the
        // value both visibility toggles compare against to tell whether a field is currently
        // masked.
        modifyPlugsPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        modifyPlugsRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The checkbox is hidden but checked, so with this default toNext keeps the stored
        // remember_wifi entries.
        wifiRemember.setVisibility(View.INVISIBLE);
        wifiRemember.setChecked(true);
        wifiRemember.setText(StringUtils.s(getResources().getString(R.string.remember_password)));
        // Enable the start button only when both passwords are filled in and match
        Observable.combineLatest(RxTextView.textChanges(modifyPlugsPassword), RxTextView.textChanges(modifyPlugsRePassword), new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence password, CharSequence rePassword) {
                // combineLatest emits once both streams have a value, and RxTextView.textChanges
                // emits the current text when subscribed, so this runs at once with the initial
                // texts. Example: "abc" and "abc" gives true, while "abc" and "ab" or two empty
                // fields give false.
                return !TextUtils.isEmpty(password.toString()) && !TextUtils.isEmpty(rePassword.toString()) && password.toString().equals(rePassword.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean)
                    modifyPlugsSendWave.setAlpha(1f);
                else
                    modifyPlugsSendWave.setAlpha(0.3f);
                // The alpha change is only visual; this enabled call is what actually blocks
                // clicks on the start button while the passwords are empty or differ.
                RxView.enabled(modifyPlugsSendWave).call(aBoolean);
            }
        });
        // Both checks run on every initData and are independent, so a first launch can show the
        // permission prompt and the GPS prompt together.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermisiions();
        }
        if (!DeviceUtils.isOpenGPS(getContext())) {
            toOpenGPS(11);
        }
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @OnClick(R.id.common_bar_left_icon)
    public void toSave() {
        // Applies the same conditions as toNext: non-empty SSID, both passwords non-empty, and the
        // two passwords equal.
        if (!TextUtils.isEmpty(modifyPlugsSsid.getText()) && !TextUtils.isEmpty(modifyPlugsPassword.getText()) && !TextUtils.isEmpty(modifyPlugsRePassword.getText()) && modifyPlugsRePassword.getText().toString().equals(modifyPlugsPassword.getText().toString())) {
            String ssid = modifyPlugsSsid.getText().toString();
            String password = modifyPlugsPassword.getText().toString();
        }
    }

    @OnClick(R.id.modify_plugs_send_wave)
    public void toNext() {
        // Repeats the button's enable rule and adds a non-empty SSID test, since the button's
        // enabled state never looks at the SSID field.
        if (!TextUtils.isEmpty(modifyPlugsSsid.getText()) && !TextUtils.isEmpty(modifyPlugsPassword.getText()) && !TextUtils.isEmpty(modifyPlugsRePassword.getText()) && modifyPlugsRePassword.getText().toString().equals(modifyPlugsPassword.getText().toString())) {
            String ssid = modifyPlugsSsid.getText().toString();
            String password = modifyPlugsPassword.getText().toString();
            // A new configurer is built on each click and given the delegate activity, with null
            // as the second argument.
            SoundWaveNetworkConfigurer configurer = new XiaoHeiSoundWaveNetworkConfigurer();
            configurer.setConfigParms(getDelegateActivity(), null);

            // Reads the keys stored by newInstance; a fragment created without newInstance has
            // null arguments and would fail here.
            getMainActivity().addCommonFragment(WaveFragment.newInstance(getArguments().getString("id"), ssid, password, getArguments().getBoolean("isAdd"), getArguments().getString("data"), configurer));
            // The stored Wi‑Fi entries are deleted only when the hidden checkbox is unchecked;
            // with the checked default from initData they remain.
            if (!wifiRemember.isChecked()) {
                PreferenceUtil.Delete("remember_wifi");
                PreferenceUtil.Delete("remember_wifi_password");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null.
        unbinder.unbind();
    }

    @OnClick(R.id.ipc_wifi_password_icon)
    public void toShowNextPassword() {
        // 129 means masked, so both fields switch to plain TYPE_CLASS_TEXT; otherwise both are
        // masked again. Only the first field's type is tested, and the confirmation field is made
        // to follow it even if its own toggle changed it separately.
        if (modifyPlugsPassword.getInputType() == 129) {
            ipcWifiPasswordIcon.setImageResource(R.drawable.btn_userpage_show);
            modifyPlugsPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            modifyPlugsRePassword.setInputType(InputType.TYPE_CLASS_TEXT);
            // Moves the cursor to the end of each field's text after the input type change.
            modifyPlugsPassword.setSelection(modifyPlugsPassword.getText().length());
            modifyPlugsRePassword.setSelection(modifyPlugsRePassword.getText().length());
        } else {
            ipcWifiPasswordIcon.setImageResource(R.drawable.btn_userpage_notshow);
            modifyPlugsPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            modifyPlugsRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            modifyPlugsPassword.setSelection(modifyPlugsPassword.getText().length());
            modifyPlugsRePassword.setSelection(modifyPlugsRePassword.getText().length());
        }
    }

    @OnClick(R.id.ipc_wifi_repassword_icon)
    public void toShowConfirmPassword() {
        // Changes only the confirmation field and its icon, and leaves the cursor where it is,
        // unlike toShowNextPassword.
        if (modifyPlugsRePassword.getInputType() == 129) {
            ipcWifiRepasswordIcon.setImageResource(R.drawable.btn_userpage_show);
            modifyPlugsRePassword.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            ipcWifiRepasswordIcon.setImageResource(R.drawable.btn_userpage_notshow);
            modifyPlugsRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 11 is handled. A grant rereads the SSID, while a denial or an empty
        // result array leaves the field unchanged.
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                modifyPlugsSsid.setText(DeviceUtils.getWIFISSID(getDelegateActivity()));
            }
        }
    }

    /**
     * The name argument is stored under "data", the key toNext reads back and forwards to
     * WaveFragment.
     */
    public static ModifyPlugsNetWorkFragment newInstance(String id, boolean isAdd, String name) {
        ModifyPlugsNetWorkFragment fragment = new ModifyPlugsNetWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("data", name);
        bundle.putBoolean("isAdd", isAdd);
        fragment.setArguments(bundle);
        return fragment;
    }
}
