/*
 * A fragment screen that collects the Wi-Fi password for a camera, which it looks up by id through
 * CameraManager, and passes it to that camera's NetworkConfigurer. initData reads the "cameraId"
 * and "isAdd" arguments. It shows the configurer's SSID in a read-only field, pre-fills both
 * password fields from preferences, and registers a result callback. toSave checks the fields,
 * shows a loading fragment and starts configuration. Each callback result closes the loading
 * fragment on the UI thread and then navigates according to isAdd. onDestroyView detaches the
 * callback and drops the configurer before releasing the bound views.
 */
package com.syvazo.module.settting.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.ipc.add.NetworkConfigurer;
import com.syvazo.model.IPCModel;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.camera.CameraManager;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

public class IPCXiaoHeiWifiSetting extends BaseFragment {
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;

    @BindView(R.id.common_bar_left)
    ImageView commonBarLeft;

    @BindView(R.id.common_title_bar)
    RelativeLayout commonTitleBar;


    @BindView(R.id.ipc_wifi_name)
    EditText ipcWifiName;

    @BindView(R.id.ipc_wifi_password)
    NumberEditText ipcWifiPassword;

    @BindView(R.id.ipc_wifi_re_password)
    NumberEditText ipcWifiRePassword;

    @BindView(R.id.wifi_remember)
    CheckBox wifiRemember;

    @BindView(R.id.ipc_wifi_password_icon)
    ImageView ipcWifiPasswordIcon;

    @BindView(R.id.ipc_wifi_repassword_icon)
    ImageView ipcWifiRepasswordIcon;

    private Unbinder unbinder;
    private IPCModel ipcModel;

    private NetworkConfigurer networkConfigurer;

    /**
     * Set from the "isAdd" argument in initData, and chooses which navigation each configuration
     * callback performs.
     */
    private boolean isAdd = false;


    public static IPCXiaoHeiWifiSetting newInstance() {
        return new IPCXiaoHeiWifiSetting();
    }

    /**
     * The two keys written here, "isAdd" and "cameraId", are the ones initData reads back.
     */
    public static IPCXiaoHeiWifiSetting newInstance(String cameraId, boolean isAdd) {
        IPCXiaoHeiWifiSetting ipcXiaoHeiWifiSetting = new IPCXiaoHeiWifiSetting();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAdd", isAdd);
        bundle.putString("cameraId", cameraId);
        ipcXiaoHeiWifiSetting.setArguments(bundle);
        return ipcXiaoHeiWifiSetting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ipc_wifi_setting, container, false);
        // Binding has to happen before initData, because initData writes to the bound views; the
        // returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        commonBarTitle.setText(StringUtils.translate("Wifi Setting"));
        initData();
        return view;
    }

    @Override
    public void initData() {

        // If no camera matches the id, the fragment removes itself and returns before any field is
        // filled or callback is set, so networkConfigurer stays null; onDestroyView checks for
        // that.
        ipcModel = CameraManager.getInstance().getCameraById(getArguments().getString("cameraId"));
        if (ipcModel == null) {
            removeSelf();
            return;
        }
        networkConfigurer = ipcModel.getNetworkConfigurer();

        ipcWifiName.setText(networkConfigurer.getWifiSSID());
        ipcWifiName.setHint(StringUtils.translate(getDelegateActivity().getResources().getString(
                R.string.ipc_wifi_set_name)));
        // The SSID always comes from the configurer and cannot be edited, so the empty-SSID check
        // in toSave only fires when the configurer reports an empty name.
        ipcWifiName.setEnabled(false);
        ipcWifiPassword.setHint(StringUtils.translate(getDelegateActivity().getResources().getString(
                R.string.ap_step_wifi_pass_hint)));
        ipcWifiRePassword.setHint(StringUtils.translate(getDelegateActivity().getResources().getString(
                R.string.ap_step_wifi_pass_hint_confirm)));

        // Both fields start masked, and the toggle methods compare against exactly this combined
        // flag value to decide which state they are in.
        ipcWifiPassword.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ipcWifiRePassword.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        wifiRemember.setChecked(true);
        wifiRemember.setText(StringUtils.translate(getResources().getString(R.string.remember_password)));

        // The stored password is only filled in when the remembered SSID equals this camera's
        // SSID. For example, if "Home" is saved and the camera reports "Home", both fields get the
        // stored password; any other SSID leaves them empty.
        if (networkConfigurer.getWifiSSID().equals(PreferenceUtil.SGet("remember_wifi"))) {
            ipcWifiPassword.setText(PreferenceUtil.SGet("remember_wifi_password"));
            ipcWifiRePassword.setText(PreferenceUtil.SGet("remember_wifi_password"));
        }

        isAdd = getArguments().getBoolean("isAdd");

        // The callback methods post their work with runOnUiThread before touching views or
        // navigation, so they do not rely on being called on the main thread.
        networkConfigurer.setOnConfigNetworkCallback(new NetworkConfigurer.OnConfigNetworkCallback() {
            @Override
            public void onConfigNetworkSuccess() {


                // Add flow: opens ModifyASKPlugsFragment with this camera's id and source data,
                // the add flag set, and the delete and wave options turned off.
                if (isAdd) {
                    getDelegateActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingFragment();

                            Builder builder = new Builder();

                            builder.setId(ipcModel.getId()).setAdd(true).setOffical(true).setShowDelete(false)
                                    .setShowwave(false).setData(ipcModel.getSourceData());

                            getDelegateActivity().addCommonFragment(ModifyASKPlugsFragment.newInstance(builder));

                        }
                    });

                } else {


                    // Edit flow: calls removeToFragment with ModifyASKPlugsFragment's class name.
                    getDelegateActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingFragment();
                            getMainActivity().removeToFragment(ModifyASKPlugsFragment.class.getName());

                        }
                    });

                }

            }

            @Override
            public void onConfigNetworkFail() {

                // Calls showSuccess and saves the remembered credentials when the box is checked.
                // It calls removeToFragment for ModifyASKPlugsFragment only when not adding, and
                // then always for IPCListCombinationFragment.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingFragment();
                        showSuccess();
                        if (!isAdd) {
                            getMainActivity().removeToFragment(ModifyASKPlugsFragment.class.getName());
                        }
                        if (wifiRemember.isChecked()) {
                            PreferenceUtil.SPut("remember_wifi", ipcWifiName.getText().toString());
                            PreferenceUtil.SPut("remember_wifi_password", ipcWifiPassword.getText().toString());
                        }

                        getMainActivity().removeToFragment(IPCListCombinationFragment.class.getName());

                    }
                });
            }

            // Extra data from the configurer is ignored.
            @Override
            public void receiveData(Object... objects) {

            }
        });

    }

    /**
     * The checks run in a fixed order: empty SSID, then mismatch, then empty password. Each shows
     * a centred dialog and returns. Because the mismatch check comes first, a filled password with
     * an empty confirmation gets the mismatch message; only when both are empty does the password
     * hint appear.
     */
    @OnClick(R.id.common_bar_left)
    public void toSave() {
        if ("".equals(ipcWifiName.getText().toString())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(super.getDelegateActivity());
            builder.setMessage(StringUtils.translate("empty ssid is forbidden"));

            builder.setNegativeButton(StringUtils.translate("OK"), null);

            AlertDialog dialog = builder.show();
            TextView messageText = dialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            return;
        }
        String password = ipcWifiPassword.getText().toString();
        String repassword = ipcWifiRePassword.getText().toString();

        if (!password.equals(repassword)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(super.getMainActivity());
            builder.setMessage(StringUtils.translate(getResources().getString(
                    R.string.password_not_match)));

            builder.setNegativeButton(StringUtils.translate("OK"), null);

            AlertDialog dialog = builder.show();
            TextView messageText = dialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            return;
        }

        if ("".equals(password) || "".equals(repassword)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(super.getMainActivity());
            builder.setMessage(
                    StringUtils.translate(getResources().getString(R.string.ap_step_wifi_pass_hint)));

            builder.setNegativeButton(StringUtils.translate("OK"), null);

            AlertDialog dialog = builder.show();
            TextView messageText = dialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            return;
        }

        // Preferences are written or deleted as soon as configuration starts, before any result.
        // Unchecking the box deletes both keys, so the next visit starts with empty fields.
        if (ipcWifiName.getText().toString().length() > 0) {
            showLoadingFragment(1);
            networkConfigurer.setWifiPWD(password);
            networkConfigurer.startConfig();
            if (wifiRemember.isChecked()) {
                PreferenceUtil.SPut("remember_wifi", ipcWifiName.getText().toString());
                PreferenceUtil.SPut("remember_wifi_password", ipcWifiPassword.getText().toString());
            } else {
                PreferenceUtil.Delete("remember_wifi");
                PreferenceUtil.Delete("remember_wifi_password");
            }
        }

    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }


    /**
     * The callback is detached and the configurer dropped before unbind sets the view fields to
     * null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (networkConfigurer != null) {
            networkConfigurer.setOnConfigNetworkCallback(null);
        }
        networkConfigurer = null;
        unbinder.unbind();
    }


    /**
     * Reads the password field's input type and sets both fields to the opposite state, changing
     * only this icon. For example, after this unmasks both, the confirm icon sees plain text and
     * masks only the confirmation field.
     */
    @OnClick(R.id.ipc_wifi_password_icon)
    public void toShowNextPassword() {

        if (ipcWifiPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_VARIATION_PASSWORD)) {
            ipcWifiPasswordIcon.setImageResource(R.drawable.btn_userpage_show);
            ipcWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            ipcWifiRePassword.setInputType(InputType.TYPE_CLASS_TEXT);

        } else {
            ipcWifiPasswordIcon.setImageResource(R.drawable.btn_userpage_notshow);
            ipcWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                    .TYPE_TEXT_VARIATION_PASSWORD);
            ipcWifiRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                    .TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * Toggles only the confirmation field and its own icon, based on that field's current input
     * type.
     */
    @OnClick(R.id.ipc_wifi_repassword_icon)
    public void toShowConfirmPassword() {

        if (ipcWifiRePassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_VARIATION_PASSWORD)) {
            ipcWifiRepasswordIcon.setImageResource(R.drawable.btn_userpage_show);
            ipcWifiRePassword.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            ipcWifiRepasswordIcon.setImageResource(R.drawable.btn_userpage_notshow);
            ipcWifiRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                    .TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

}
