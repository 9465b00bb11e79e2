/*
 * Collects the password for a chosen Wi-Fi network and sends SSID, password and encryption value
 * to a device through a NetworkConfigurer. initData checks that the camera for the deviceId, its
 * IPCModel and the configurer all exist; if any is missing, the fragment removes itself. Otherwise
 * it fills the read-only SSID field, prefills a remembered password for the same SSID and
 * registers configNetworkCallback. toSave validates the input and starts configuration; on success
 * the callback navigates either back to the IPC list or, when adding a device, on to
 * ModifyASKPlugsFragment.
 */
package com.syvazo.zaltatec.ipc;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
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

import com.syvazo.zaltatec.ipc.model.CameraParamsVo;
import com.syvazo.ipc.add.NetworkConfigurer;
import com.syvazo.model.IPCModel;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.camera.ZaltatecCameraManager;
import com.syvazo.module.settting.ui.Builder;
import com.syvazo.module.settting.ui.IPCListFragment;
import com.syvazo.module.settting.ui.ModifyASKPlugsFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

public class ZaltaTecWifiSetting extends BaseFragment {

  @BindView(R.id.common_bar_left)
  ImageView commonBarLeft;
  @BindView(R.id.common_bar_title)
  LocalTextView commonBarTitle;
  @BindView(R.id.common_bar_back)
  ImageView commonBarBack;
  @BindView(R.id.common_title_bar)
  RelativeLayout commonTitleBar;
  @BindView(R.id.ipc_wifi_name)
  EditText ipcWifiName;
  @BindView(R.id.ipc_wifi_password_icon)
  ImageView ipcWifiPasswordIcon;
  @BindView(R.id.ipc_wifi_password)
  NumberEditText ipcWifiPassword;
  @BindView(R.id.ipc_wifi_repassword_icon)
  ImageView ipcWifiRepasswordIcon;
  @BindView(R.id.ipc_wifi_re_password)
  NumberEditText ipcWifiRePassword;
  @BindView(R.id.wifi_remember)
  CheckBox wifiRemember;

  private Unbinder unbinder;
  private CameraParamsVo cameraParamsVo;
  IPCModel model;
  boolean isAdd;
  boolean autoDisconnectAp = false;
  int encryption;
  String ssid;
  /**
   * Static, so one Handler is shared by every instance, and any instance's onDestroyView clears
   * all of its pending callbacks and messages.
   */
  static Handler handler = new Handler();

  public static ZaltaTecWifiSetting newInstance(String deviceId, String ssid,int encryption, boolean isAdd, boolean isAutoDisconnectAp, NetworkConfigurer networkConfigurer) {

    Bundle args = new Bundle();
    ZaltaTecWifiSetting fragment = new ZaltaTecWifiSetting();
    args.putString("deviceId", deviceId);
    args.putString("ssid", ssid);
    // Stored under the key "en", which initData reads back with the same key; the value is passed
    // unchanged to setWifiExtra.
    args.putInt("en",encryption);
    args.putBoolean("isAdd", isAdd);
    args.putBoolean("isAutoDisconnectAp", isAutoDisconnectAp);
    // Passed as a field rather than through the Bundle, so a recreated instance finds it null and
    // initData closes the fragment.
    fragment.networkConfigurer = networkConfigurer;
    fragment.setArguments(args);
    return fragment;
  }

  private NetworkConfigurer networkConfigurer;

  private NetworkConfigurer.OnConfigNetworkCallback configNetworkCallback = new NetworkConfigurer.OnConfigNetworkCallback() {
    @Override
    public void onConfigNetworkSuccess() {
      // The body reads views and changes fragments, so it is posted to the UI thread instead of
      // running on whatever thread reports success.
      getDelegateActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // toSave has already written or deleted these keys when configuration started; on
          // success they are written again if the box is still checked.
          if (wifiRemember.isChecked()) {
            PreferenceUtil.SPut("remember_wifi", ipcWifiName.getText().toString());
            PreferenceUtil.SPut("remember_wifi_password", ipcWifiPassword.getText().toString());
          }
          closeLoadingFragment();
          navigateAfterConfig();
        }
      });
    }

    @Override
    public void onConfigNetworkFail() {
      // On failure the form stays open with its input intact, so the user can correct the password
      // and save again.
      closeLoadingFragment();
      showErrorToast();
    }

    @Override
    public void receiveData(Object... args) {

    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.ipc_wifi_setting, container, false);
    unbinder = ButterKnife.bind(this, view);
    commonBarTitle.setText(StringUtils.s("Wifi Setting"));
    initData();
    return view;
  }

  @Override
  public void initData() {
    // Three preconditions are checked in order: the camera for deviceId, its IPCModel and the
    // configurer. The first one missing closes the fragment and skips the rest.
    cameraParamsVo =
        ZaltatecCameraManager.getInstance().findCameraByPid(getArguments().getString("deviceId"));
    if (cameraParamsVo == null) {
      toClose();
      return;
    }

    // The model is looked up by the camera's own did rather than the deviceId argument.
    model = ZaltatecCameraManager.getInstance().findIPCModelByPid(cameraParamsVo.getDid());
    if (model == null) {
      toClose();
      return;
    }

    if (networkConfigurer == null) {
      toClose();
      return;
    }

    isAdd = getArguments().getBoolean("isAdd");
    autoDisconnectAp = getArguments().getBoolean("isAutoDisconnectAp");
    encryption  = getArguments().getInt("en");
    ssid = getArguments().getString("ssid");
    ipcWifiName.setText(ssid);
    ipcWifiName.setHint(StringUtils.s(getDelegateActivity().getResources().getString(R.string.ipc_wifi_set_name)));
    // The SSID comes from the list screen and cannot be edited, so the empty-SSID check in toSave
    // only trips if an empty name was passed in.
    ipcWifiName.setEnabled(false);
    ipcWifiPassword.setHint(StringUtils.s(getDelegateActivity().getResources().getString(R.string.ap_step_wifi_pass_hint)));
    ipcWifiRePassword.setHint(StringUtils.s(getDelegateActivity().getResources().getString(R.string.ap_step_wifi_pass_hint_confirm)));
    ipcWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    ipcWifiRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    // Checked by default; if the user unchecks it before saving, toSave deletes both stored keys.
    wifiRemember.setChecked(true);
    wifiRemember.setText(StringUtils.s(this.getResources().getString(R.string.remember_password)));

    // Both password fields are prefilled only when the stored SSID equals the chosen one exactly;
    // a password remembered for another network is not shown.
    if(ssid.equals(PreferenceUtil.SGet("remember_wifi"))){
      ipcWifiPassword.setText(PreferenceUtil.SGet("remember_wifi_password"));
      ipcWifiRePassword.setText(PreferenceUtil.SGet("remember_wifi_password"));
    }

    // The callback is registered only after all preconditions pass, so configuration results are
    // delivered to this fragment.
    networkConfigurer.setOnConfigNetworkCallback(configNetworkCallback);
  }


  /**
   * Checks run in order: empty SSID, then the two password fields differing, then an empty
   * password. The first failure shows a centered dialog and returns. Because the fields must
   * already match, the third check fires only when both are empty.
   */
  @OnClick(2131231036)
  public void toSave() {
    if ("".equals(ipcWifiName.getText().toString())) {
      AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getDelegateActivity());
      builder.setMessage(StringUtils.s("empty ssid is forbidden"));
      builder.setNegativeButton(StringUtils.s("OK"), null);
      AlertDialog dialog = builder.show();
      // android.R.id.message is the platform's message TextView inside the shown dialog; it is
      // centered after show, once the view exists.
      TextView message = (TextView) dialog.findViewById(android.R.id.message);
      message.setGravity(Gravity.CENTER);
      return;
    }

    String ps = ipcWifiPassword.getText().toString();
    String pr = ipcWifiRePassword.getText().toString();

    if (!ps.equals(pr)) {
      AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMainActivity());
      builder.setMessage(StringUtils.s(getResources().getString(R.string.password_not_match)));
      builder.setNegativeButton(StringUtils.s("OK"), null);
      AlertDialog dialog = builder.show();
      TextView message = (TextView) dialog.findViewById(android.R.id.message);
      message.setGravity(Gravity.CENTER);
      return;
    }


    if ("".equals(ps) || "".equals(pr)) {
      AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getMainActivity());
      builder.setMessage(StringUtils.s(getResources().getString(R.string.ap_step_wifi_pass_hint)));
      builder.setNegativeButton(StringUtils.s("OK"), null);
      AlertDialog dialog = builder.show();
      TextView message = (TextView) dialog.findViewById(android.R.id.message);
      message.setGravity(Gravity.CENTER);
      return;
    }

      if (ipcWifiName.getText().toString().length() > 0) {
        // The loading indicator stays up until configNetworkCallback reports success or failure,
        // and both paths close it.
        showLoadingFragment(0,"");
        // SSID, password and encryption are all set on the configurer before startConfig, which
        // sends them.
        networkConfigurer.setWifiSSID(ipcWifiName.getText().toString());
        networkConfigurer.setWifiPWD(ps);
        networkConfigurer.setWifiExtra(encryption);
        networkConfigurer.startConfig();

        // The stored credentials are updated as soon as configuration starts, whatever its result;
        // unchecking the box clears any earlier entry.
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

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pending handler work is dropped and the views unbound before the configurer is destroyed;
    // the configurer is destroyed whenever this view is.
    handler.removeCallbacksAndMessages(null);
    unbinder.unbind();
    if (networkConfigurer != null) {
      networkConfigurer.destory();
    }
  }

  @OnClick(R.id.ipc_wifi_password_icon)
  public void toShowNextPassword() {
    // The first icon switches both fields, and the decision is based only on the first field's
    // current input type; the icon image shows which mode is now active.
    if (ipcWifiPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
      ipcWifiPasswordIcon.setImageResource(R.drawable.btn_userpage_show);
      ipcWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT);
      ipcWifiRePassword.setInputType(InputType.TYPE_CLASS_TEXT);
    } else {
      ipcWifiPasswordIcon.setImageResource(R.drawable.btn_userpage_notshow);
      ipcWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      ipcWifiRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
  }

  @OnClick(R.id.ipc_wifi_repassword_icon)
  public void toShowConfirmPassword() {
    // This icon checks and changes only the confirmation field, so the two fields can end up in
    // different modes.
    if (ipcWifiRePassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
      ipcWifiRepasswordIcon.setImageResource(R.drawable.btn_userpage_show);
      ipcWifiRePassword.setInputType(InputType.TYPE_CLASS_TEXT);
      ipcWifiRePassword.setInputType(InputType.TYPE_CLASS_TEXT);
    } else {
      ipcWifiRepasswordIcon.setImageResource(R.drawable.btn_userpage_notshow);
      ipcWifiRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      ipcWifiRePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
  }

  private void navigateAfterConfig() {
    // When changing an existing device's network, success pops back to IPCListFragment instead of
    // opening the plug setup.
    if (!isAdd) {
      showSuccess();
      getMainActivity().removeToFragment(IPCListFragment.class.getName());
    } else {
      // The model is fetched again after configuration; if it is gone, every common fragment is
      // removed after the error toast.
      IPCModel ipcModel =
          ZaltatecCameraManager.getInstance().findIPCModelByPid(cameraParamsVo.getDid());
      if (ipcModel == null) {
        showErrorToast();
        getDelegateActivity().removeAllCommonFragment();
        return;
      }
      // Opens ModifyASKPlugsFragment in add mode for this device's id and source data, with delete
      // and wave hidden.
      Builder builder = new Builder();
      builder.setId(ipcModel.getId()).setAdd(true).setOffical(true).setShowDelete(false)
          .setShowwave(false).setData(ipcModel.getSourceData());
      getDelegateActivity().addCommonFragment(ModifyASKPlugsFragment.newInstance(builder));
    }
  }
}
