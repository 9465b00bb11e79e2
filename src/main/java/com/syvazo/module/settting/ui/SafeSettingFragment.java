/*
 * Shows the security settings for the current device: a knock-over-to-SOS switch, rows for
 * contacts and the SOS message, and advanced rows for SOS settings, Contact ID and CMS.
 * onCreateView inflates the layout, binds the views and runs initData, which fills the labels and
 * row visibility from the device entry cached in CommonDataUtil. It then registers on the default
 * EventBus, and onDestroyView undoes both the registration and the binding. The knock switch
 * changes in two ways: a user toggle sends a request through ApiProvider, and a KnockToSosChange
 * event updates both the cached entry and the switch. Tapping a row opens another fragment through
 * the delegate activity.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.AppMessageEntry;
import com.syvazo.model.KnockToSosChange;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.MessageIdUtil;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SafeSettingFragment extends BaseFragment {

  @BindView(R.id.common_bar_back) ImageView commonBarBack;
  @BindView(R.id.common_bar_title) LocalTextView commonBarTitle;
  @BindView(R.id.device_management_knock_over) LocalTextView deviceManagementKnockOver;
  @BindView(R.id.device_management_knock_switch) IOSSwitch deviceManagementKnockSwitch;
  @BindView(R.id.device_management_knock_line) View deviceManagementKnockLine;
  @BindView(R.id.device_management_address) LocalTextView deviceManagementAddress;
  @BindView(R.id.device_management_address_nor) ImageView deviceManagementAddressNor;
  @BindView(R.id.device_management_sos_message_line) View deviceManagementSosMessageLine;
  @BindView(R.id.device_management_sos_message) LocalTextView deviceManagementSosMessage;
  @BindView(R.id.device_management_sos_message_nor) ImageView deviceManagementSosMessageNor;
  @BindView(R.id.advanced_setting_sos_setting_line) View advancedSettingSosSettingLine;
  @BindView(R.id.advanced_setting_sos_setting) LocalTextView advancedSettingSosSetting;
  @BindView(R.id.advanced_setting_sos_setting_nor) ImageView advancedSettingSosSettingNor;
  @BindView(R.id.advanced_setting_contactid_line) View advancedSettingContactidLine;
  @BindView(R.id.advanced_setting_contactid) LocalTextView advancedSettingContactid;
  @BindView(R.id.advanced_setting_contactid_nor) ImageView advancedSettingContactidNor;
  @BindView(R.id.advanced_setting_cms_line) View advancedSettingCmsLine;
  @BindView(R.id.advanced_setting_cms) LocalTextView advancedSettingCms;
  @BindView(R.id.advanced_setting_cms_nor) ImageView advancedSettingCmsNor;
  @BindView(R.id.device_management_safe_layout) RelativeLayout deviceManagementSafeLayout;

  /**
   * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, after which every
   * bound view field is null.
   */
  private Unbinder unbinder;

  public static SafeSettingFragment newInstance() {
    return new SafeSettingFragment();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.safer_setting_layout,container,false);
    // Binding must come before initData, because initData reads every bound view.
    unbinder = ButterKnife.bind(this, view);
    initData();
    // Paired with the unregister in onDestroyView; while registered, onEventMainThread receives
    // KnockToSosChange events.
    EventBus.getDefault().register(this);
    return view;
  }

  @OnClick(R.id.common_bar_back)
  public void toClose() {
    removeSelf();
  }


  @Override public void initData() {
    super.initData();
    // Each label takes its text from a string resource and passes it through setLocalText rather
    // than setText.
    commonBarTitle.setLocalText(getResources().getString(R.string.device_management_safe_label));
    deviceManagementKnockOver.setLocalText(getResources().getString(R.string.device_managent_knoce_over));
    deviceManagementAddress.setLocalText(getResources().getString(R.string.device_managent_contacts));
    deviceManagementSosMessage.setLocalText(getResources().getString(R.string.device_managent_sos_message));

    advancedSettingSosSetting.setLocalText(getResources().getString(R.string.advanced_setting_sos_setting));
    advancedSettingContactid.setLocalText(getResources().getString(R.string.advanced_setting_contactid));
    advancedSettingCms.setLocalText(getResources().getString(R.string.advanced_setting_cms));
    // The SOS setting row depends on the hardware version, while the Contact ID and CMS rows are
    // hidden on every path through hideContactId and hideCms.
    updateSosSettingVisibility(CommonDataUtil.getInstance().getMultiDataEntry());
    hideContactId(CommonDataUtil.getInstance().getMultiDataEntry());
    hideCms();
    // The stored state is applied before the change listener is attached, so this initial value
    // does not send a request. The line needs the cached entry and its result to be present.
    deviceManagementKnockSwitch.setOn(CommonDataUtil.getInstance().getMultiDataEntry().getResult().isKnock_over_to_sos());
    deviceManagementKnockSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
      // isOn is final because the callbacks below capture it to know which state to undo.
      @Override public void onStateSwitched(final boolean isOn) {
        // The switch follows the panel's result (KnockToSosChange); a request that fails puts it back.
        ApiProvider.getApi().getKnockOverToSosCall(CommonDataUtil.getInstance().getUser().getResult().getUid(),
            CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), MessageIdUtil.getMessageId(), isOn)
            .enqueue(new Callback<StringResponseEntry>() {
              // A successful response changes nothing here, so the switch keeps the value the user
              // picked until a KnockToSosChange event arrives.
              @Override public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
              }

              @Override public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                // The callback can arrive after onDestroyView has unbound the views, which leaves
                // this field null, so the method returns without touching the switch.
                if (deviceManagementKnockSwitch == null) {
                  return;
                }
                // Example: the user turns the switch on (isOn true) and the request fails, so the
                // switch is set back to off.
                deviceManagementKnockSwitch.setOn(!isOn);
                showErrorToast();
              }
            });
      }
    });

    // This row uses a plain listener instead of @OnClick and always opens the message editor with
    // isLocal set to true.
    deviceManagementSosMessage.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        toSosMessage(true);
      }
    });
  }

  /**
   * The divider, label and arrow are hidden together, so no part of the CMS row stays visible.
   */
  private void hideCms() {
    advancedSettingCmsLine.setVisibility(View.GONE);
    advancedSettingCms.setVisibility(View.GONE);
    advancedSettingCmsNor.setVisibility(View.GONE);
  }

  // True when the current hardware version is above 1.1.0.
  public boolean shouldOpenCms() {
    // Each level of the cached entry is checked, and a missing level gives false instead of an
    // exception.
    if (CommonDataUtil.getInstance().getMultiDataEntry() == null
        || CommonDataUtil.getInstance().getMultiDataEntry().getResult() == null
        || CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting() == null) {
      return false;
    }

    String hardwareVersion =
        CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().getCurrenthardwareversion();
    // Only the text before the first '/' is compared; for example "1.2.0/x" gives "1.2.0", and a
    // string with no '/' is used whole.
    String versionSplit[] = hardwareVersion.split("/");

    // A version that starts with '/' gives an empty first element, which counts as not above.
    if (TextUtils.isEmpty(versionSplit[0]))
      return false;
    String hardSplit[] = versionSplit[0].split("\\.");
    if (3 != hardSplit.length) {
      return false;
    }
    // Parts are compared from major down and the first difference decides: "2.0.0" returns true at
    // major, "0.9.9" returns false at major, "1.2.0" returns true at minor, and "1.1.1" returns
    // true at patch.
    try {
      int major = Integer.parseInt(hardSplit[0]);
      if (major > 1) {
        return true;
      }
      if (major < 1) {
        return false;
      }
      int minor = Integer.parseInt(hardSplit[1]);
      if (minor > 1) {
        return true;
      }
      if (minor < 1) {
        return false;
      }

      int patch = Integer.parseInt(hardSplit[2]);
      if (patch > 0) {
        return true;
      }
    } catch (Exception e) {
      // A part that is not a number, such as "1.a.0", makes parseInt throw; the error is printed
      // and the result is false.
      e.printStackTrace();
      return false;
    }

    // Reached when major and minor are both 1 and patch is 0 or less, for example "1.1.0".
    return false;
  }

  /**
   * Shows a loading indicator and fetches the message text for the current device id. On success
   * it opens ChangeMessageFragment with isLocal and the language from the response. Both callbacks
   * close the indicator before doing anything else.
   */
  public void toSosMessage(final boolean isLocal) {
    showLoadingFragment(1);
    ApiProvider.getApi().getDeviceTextCall(CommonDataUtil.getInstance().getCurrentDeviceId()).enqueue(new Callback<AppMessageEntry>() {
      @Override public void onResponse(Call<AppMessageEntry> call, Response<AppMessageEntry> response) {
        closeLoadingFragment();
        AppMessageEntry appMessageEntry = response.body();
        // Only the language is taken from the response result; isLocal is passed through
        // unchanged.
        ChangeMessageFragment changeMessageFragment =
            ChangeMessageFragment.newInstance(isLocal, appMessageEntry.getResult().getLang());
        getDelegateActivity().addCommonFragment(changeMessageFragment);
      }

      @Override public void onFailure(Call<AppMessageEntry> call, Throwable t) {
        closeLoadingFragment();
        showErrorToast();
      }
    });
  }

  /**
   * The label, divider and arrow of the Contact ID row are hidden together, whatever entry is
   * passed in.
   */
  private void hideContactId(MultiDataEntry multiDataEntry) {
    advancedSettingContactid.setVisibility(View.GONE);
    advancedSettingContactidLine.setVisibility(View.GONE);
    advancedSettingContactidNor.setVisibility(View.GONE);
  }

  /**
   * A null entry shows the row. Otherwise the hardware version before '/' is passed to
   * DeviceUtils.VersionComparison together with "1.1". Only a return value of 1 hides the row; any
   * other value shows it.
   */
  private void updateSosSettingVisibility(MultiDataEntry multiDataEntry) {
    if (multiDataEntry != null) {
      // Unlike shouldOpenCms, this path does not null-check the result or the advanced setting, so
      // both must be present whenever the entry is not null.
      if (DeviceUtils.VersionComparison("1.1", multiDataEntry.getResult().getAdvanced_setting().getCurrenthardwareversion().split("/")[0]) == 1) {
        advancedSettingSosSetting.setVisibility(View.GONE);
        advancedSettingSosSettingLine.setVisibility(View.GONE);
        advancedSettingSosSettingNor.setVisibility(View.GONE);
      } else {
        advancedSettingSosSetting.setVisibility(View.VISIBLE);
        advancedSettingSosSettingLine.setVisibility(View.VISIBLE);
        advancedSettingSosSettingNor.setVisibility(View.VISIBLE);
      }
    } else {
      advancedSettingSosSetting.setVisibility(View.VISIBLE);
      advancedSettingSosSettingLine.setVisibility(View.VISIBLE);
      advancedSettingSosSettingNor.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Runs on the main thread because it changes the switch. The cached entry is updated first, so a
   * later initData on a new view shows the same state.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(KnockToSosChange knockToSosChange) {
    CommonDataUtil.getInstance().getMultiDataEntry().getResult().setKnock_over_to_sos(knockToSosChange.isKnock());
    deviceManagementKnockSwitch.setOn(knockToSosChange.isKnock());
  }

  /**
   * Opens the contacts list on top of this screen.
   */
  @OnClick(R.id.device_management_address)
  public void toChooseContacts() {
    ContactsListFragment fragment = ContactsListFragment.newInstance();
    getDelegateActivity().addCommonFragment(fragment);
  }

  /**
   * The label and its arrow icon both open SOS settings; the Contact ID and CMS rows below follow
   * the same pattern.
   */
  @OnClick({ R.id.advanced_setting_sos_setting, R.id.advanced_setting_sos_setting_nor })
  public void toSOSSetting() {
    SosSettingFragment sosSettingFragment = SosSettingFragment.newInstance();
    getDelegateActivity().addCommonFragment(sosSettingFragment);
  }

  @OnClick({ R.id.advanced_setting_contactid, R.id.advanced_setting_contactid_nor })
  public void toContactId() {
    ContactIdFragment contactIdFragment = ContactIdFragment.newInstance();
    getDelegateActivity().addCommonFragment(contactIdFragment);
  }

  @OnClick({ R.id.advanced_setting_cms, R.id.advanced_setting_cms_nor })
  public void toCms() {
    CmsFragment cmsFragment = CmsFragment.newInstance();
    getDelegateActivity().addCommonFragment(cmsFragment);
  }

  /**
   * Undoes both registrations made in onCreateView. After unbind the bound fields are null, and
   * the failure callback of the knock request checks for that before using the switch.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
    unbinder.unbind();
  }
}
