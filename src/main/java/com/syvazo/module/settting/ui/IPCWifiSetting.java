/*
 * A settings screen that sends Wi-Fi credentials to a camera through NativeCaller. newInstance
 * packs a JSON array of networks and a user id into the fragment arguments. onCreateView binds the
 * views and then calls initData, which fills in the phone's current network name, parses the
 * arguments back and restores a remembered password when the name matches. toSave checks the form,
 * stores or clears the remembered credentials, then on a worker thread finds the typed name in the
 * list and sends a JSON configuration for that network. If a match is found the screen closes; if
 * not, an error toast is shown.
 */
package com.syvazo.module.settting.ui;

import android.app.AlertDialog;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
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

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import hsl.p2pipcam.nativecaller.NativeCaller;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPCWifiSetting extends BaseFragment {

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
    @BindView(R.id.ipc_wifi_password_icon)
    ImageView ipcWifiPasswordIcon;
    @BindView(R.id.ipc_wifi_repassword_icon)
    ImageView ipcWifiRepasswordIcon;

    @BindView(R.id.wifi_remember)
    CheckBox wifiRemember;

    private Unbinder unbinder;

    /**
     * Name of the network the phone is joined to, with quotes stripped, or "" when the lookup
     * throws; used only to prefill the name field.
     */
    private String ssid;

    /**
     * Network list parsed from the "data" argument; toSave reads "ssid", "security" and "channel"
     * from each entry. If parsing fails it stays null, and every save then ends in showErrorToast.
     */
    private JSONArray wifiList;
    /**
     * Device user id from the arguments, passed as the first argument to NativeCaller.SetParam.
     */
    private long userId;


    public IPCWifiSetting() {
    }

    /**
     * A Bundle cannot hold a JSONArray, so the array travels as text and initData parses it back.
     * jsonArray must not be null, because toString is called on it.
     */
    public static IPCWifiSetting newInstance(JSONArray jsonArray, long userId) {

        IPCWifiSetting ipcWifiSetting = new IPCWifiSetting();
        Bundle bundle = new Bundle();
        bundle.putString("data", jsonArray.toString());
        bundle.putLong("userid", userId);
        ipcWifiSetting.setArguments(bundle);
        return ipcWifiSetting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootview = inflater.inflate(R.layout.ipc_wifi_setting, container, false);
        // Binding must happen before initData, because initData writes to the bound fields.
        unbinder = ButterKnife.bind(this, rootview);

        commonBarTitle.setText(StringUtils.s("Wifi Setting"));

        initData();


        return rootview;
    }

    @Override
    public void initData() {


        WifiManager wifimanager = (WifiManager) getDelegateActivity().getApplication().getApplicationContext().getSystemService(getDelegateActivity().WIFI_SERVICE);
        WifiInfo info = wifimanager.getConnectionInfo();
        try {
            // Android returns the name wrapped in double quotes when it is valid UTF-8, so
            // "\"Home\"" becomes Home here; a null WifiInfo or SSID lands in the catch and gives
            // "".
            ssid = info.getSSID();
            ssid = ssid.replaceAll("\"", "");
        } catch (Exception e) {
            ssid = "";
        }

        ipcWifiName.setText(ssid);
        // The box starts checked, so a save remembers the credentials unless the user unticks it.
        wifiRemember.setChecked(true);
        wifiRemember.setText(StringUtils.s(getResources().getString(R.string.remember_password)));
        try {
            wifiList = new JSONArray(getArguments().getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        userId = getArguments().getLong("userid");

        ipcWifiName.setHint(StringUtils.s(getDelegateActivity().getResources().getString(R.string.ipc_wifi_set_name)));
        ipcWifiPassword.setHint(StringUtils.s(getDelegateActivity().getResources().getString(R.string.ap_step_wifi_pass_hint)));
        ipcWifiRePassword.setHint(StringUtils.s(getDelegateActivity().getResources().getString(R.string.ap_step_wifi_pass_hint_confirm)));


        // Both toggle handlers compare against this exact flag combination to decide whether a
        // field is currently hidden.
        ipcWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ipcWifiRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Restores the password only when the prefilled name equals the stored one: if Home was
        // saved and the phone is on Home, both password fields are filled; on any other network
        // they stay empty.
        if (ipcWifiName.getText().toString().equals(PreferenceUtil.SGet("remember_wifi"))) {
            ipcWifiPassword.setText(PreferenceUtil.SGet("remember_wifi_password"));
            ipcWifiRePassword.setText(PreferenceUtil.SGet("remember_wifi_password"));
        }

    }


    /**
     * Checks run in order: empty name, then mismatch, then empty password. If one field holds
     * "abc" and the other is empty, the user sees the mismatch message; only when both are empty
     * is the password hint shown.
     */
    @OnClick(R.id.common_bar_left)
    public void toSave() {

        if("".equals(ipcWifiName.getText().toString())){
            final AlertDialog.Builder dialog = new AlertDialog.Builder(getDelegateActivity());
            dialog.setMessage(StringUtils.s("empty ssid is forbidden"));
            dialog.setNegativeButton(StringUtils.s("OK"), null);
            AlertDialog alertDialog = dialog.show();
            // The message view is looked up after show() so that the dialog content exists;
            // centring it is the only change to the dialog.
            TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            return;
        }

        final String password = ipcWifiPassword.getText().toString();

        String repass = ipcWifiRePassword.getText().toString();

        if (!password.equals(repass)) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(getMainActivity());
            dialog.setMessage(StringUtils.s(getResources().getString(R.string.password_not_match)));
            dialog.setNegativeButton(StringUtils.s("OK"), null);
            AlertDialog alertDialog = dialog.show();
            TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            return;

        }
        if ("".equals(password) || "".equals(repass)) {

            final AlertDialog.Builder dialog = new AlertDialog.Builder(getMainActivity());
            dialog.setMessage(StringUtils.s(getResources().getString(R.string.ap_step_wifi_pass_hint)));
            dialog.setNegativeButton(StringUtils.s("OK"), null);
            AlertDialog alertDialog = dialog.show();
            TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);

            return;
        }


        if (ipcWifiName.getText().toString().length() > 0) {

            // Preferences are updated on the UI thread before the send, so the remembered values
            // change even if the device call later fails.
            if (wifiRemember.isChecked()) {
                PreferenceUtil.SPut("remember_wifi", ipcWifiName.getText().toString());
                PreferenceUtil.SPut("remember_wifi_password", ipcWifiPassword.getText().toString());
            } else {
                PreferenceUtil.Delete("remember_wifi");
                PreferenceUtil.Delete("remember_wifi_password");
            }


            // The list search and native call run off the UI thread. The password comes from the
            // final local captured above, while the name is read again from the field.
            new Thread(new Runnable() {
                @Override
                public void run() {


                    String ssid = ipcWifiName.getText().toString();
                    try {
                        int isExsist = 0;
                        if (wifiList != null) {
                            for (int i = 0; i < wifiList.length(); i++) {
                                JSONObject jsonObject = wifiList.getJSONObject(i);
                                // The first entry whose "ssid" equals the typed name wins, and the
                                // break stops the loop, so later duplicates are ignored.
                                if (ssid.equals(jsonObject.getString("ssid"))) {

                                    isExsist = 1;


                                    JSONObject cmdContentobject = new JSONObject();


                                    // Only the authentication type and channel come from the
                                    // scanned entry; the remaining key and format fields are sent
                                    // as 0 or "".
                                    cmdContentobject.put("authtype", jsonObject.getInt("security"));
                                    cmdContentobject.put("channel", jsonObject.getInt("channel"));
                                    cmdContentobject.put("defkey", 0);
                                    cmdContentobject.put("encrypt", 0);
                                    cmdContentobject.put("key1_bits", 0);
                                    cmdContentobject.put("key2", "");
                                    cmdContentobject.put("key2_bits", 0);
                                    cmdContentobject.put("key3", "");
                                    cmdContentobject.put("key3_bits", 0);
                                    cmdContentobject.put("key4", "");
                                    cmdContentobject.put("key4_bits", 0);
                                    cmdContentobject.put("keyformat", 0);
                                    cmdContentobject.put("mode", 0);
                                    cmdContentobject.put("ssid", ssid);
                                    // A security value of 1 puts the password in key1 and leaves
                                    // wpa_psk empty; any other value puts it in wpa_psk and leaves
                                    // key1 empty.
                                    if (jsonObject.getInt("security") == 1) {
                                        cmdContentobject.put("key1", password);
                                        cmdContentobject.put("wpa_psk", "");
                                    } else {
                                        cmdContentobject.put("key1", "");
                                        cmdContentobject.put("wpa_psk", password);
                                    }
                                    cmdContentobject.put("enable", 1);

                                    NativeCaller.SetParam(userId, 8210, cmdContentobject.toString());

                                    break;
                                }
                            }
                        }

                        // Reached with isExsist 0 when wifiList is null or no entry matched. A
                        // missing "security" or "channel" key throws JSONException, which also
                        // ends in showErrorToast.
                        if (isExsist == 0) {
                            showErrorToast();
                        } else {
                            removeSelf();
                        }
                    } catch (Exception e) {
                        showErrorToast();

                        e.printStackTrace();
                    }


                }
            }).start();


        }
    }


    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so view-touching methods must not run until
        // onCreateView binds again.
        unbinder.unbind();
    }

    /**
     * The first field's input type decides the new state for both fields. The cursor is moved back
     * to the end of each field's text after the type change.
     */
    @OnClick(R.id.ipc_wifi_password_icon)
    public void toShowNextPassword() {

        if (ipcWifiPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            ipcWifiPasswordIcon.setImageResource(R.drawable.btn_userpage_show);
            ipcWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
            ipcWifiRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
            ipcWifiPassword.setSelection(ipcWifiPassword.getText().length());
            ipcWifiRePassword.setSelection(ipcWifiRePassword.getText().length());

        } else {
            ipcWifiPasswordIcon.setImageResource(R.drawable.btn_userpage_notshow);
            ipcWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ipcWifiRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ipcWifiPassword.setSelection(ipcWifiPassword.getText().length());
            ipcWifiRePassword.setSelection(ipcWifiRePassword.getText().length());

        }

    }

    @OnClick(R.id.ipc_wifi_repassword_icon)
    public void toShowConfirmPassword() {
        // Only the confirm field changes here. Its visibility can therefore differ from the first
        // field's until the other icon is pressed, which resets both fields.
        if (ipcWifiRePassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            ipcWifiRepasswordIcon.setImageResource(R.drawable.btn_userpage_show);
            ipcWifiRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);

        } else {
            ipcWifiRepasswordIcon.setImageResource(R.drawable.btn_userpage_notshow);
            ipcWifiRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        }
    }
}
