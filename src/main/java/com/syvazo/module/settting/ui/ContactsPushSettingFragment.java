/*
 * Edits which alert channels (app push, SMS, phone call) a contact receives, and saves them to the
 * server. The ContactItem comes in the arguments under "data". initData copies its flags into
 * three booleans, sets the switches, and keeps the booleans in step with later switch changes.
 * toSave sends the device id, the contact's uid and the three booleans. Only on status 1 are the
 * flags written back to the item and the ContactListCallback notified, before the fragment closes.
 * A contact without a phone number gets its SMS and call rows dimmed and disabled, with a hint
 * shown.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.ContactItem;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.contacts.ContactListCallback;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.iget.m4app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactsPushSettingFragment extends BaseFragment {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.contact_push_noti)
    LocalTextView contactPushNoti;
    @BindView(R.id.contact_push_noti_switch)
    IOSSwitch contactPushNotiSwitch;
    @BindView(R.id.contact_push_sms)
    LocalTextView contactPushSms;
    @BindView(R.id.contact_push_sms_switch)
    IOSSwitch contactPushSmsSwitch;
    @BindView(R.id.contact_push_phone)
    LocalTextView contactPushPhone;
    @BindView(R.id.contact_push_phone_switch)
    IOSSwitch contactPushPhoneSwitch;
    @BindView(R.id.contact_push_hint)
    LocalTextView contactPushHint;
    private Unbinder unbinder;

    private ContactListCallback callBack;
    private ContactItem contactItem;
    /**
     * The three flags start as the item's stored values and change only through the switch
     * listeners; the item itself changes only after a successful save.
     */
    private boolean pushEnabled;
    private boolean smsEnabled;
    private boolean callEnabled;

    /**
     * initData reads the item from the "data" argument, so the fragment needs to be created
     * through this method.
     */
    public static ContactsPushSettingFragment newInstance(ContactItem item) {
        ContactsPushSettingFragment fragment = new ContactsPushSettingFragment();

        Bundle args = new Bundle();
        args.putSerializable("data", item);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.contact_push_setting_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.contact_push_title));
        contactPushNoti.setLocalText(getResources().getString(R.string.contact_push_noti));
        contactPushSms.setLocalText(getResources().getString(R.string.contact_push_sms));
        contactPushPhone.setLocalText(getResources().getString(R.string.contact_push_phone));
        contactPushHint.setLocalText(getResources().getString(R.string.contact_push_hint));


        // The key has to match the one used in newInstance.
        contactItem = (ContactItem) getArguments().getSerializable("data");

        pushEnabled = contactItem.isPush();
        smsEnabled = contactItem.isSms();
        callEnabled = contactItem.isCall();

        // A null or empty phone dims both phone-based rows to half opacity.
        if (TextUtils.isEmpty(contactItem.getPhone())) {
            hidePhoneOptions();
            hideSmsOptions();
        }


        // Same condition as above. This branch also shows the hint and disables the labels and
        // switches; with a phone it enables them again.
        if (TextUtils.isEmpty(contactItem.getPhone())) {
            contactPushHint.setVisibility(View.VISIBLE);

            contactPushSms.setEnabled(false);
            contactPushPhone.setEnabled(false);
            contactPushSmsSwitch.setEnabled(false);
            contactPushPhoneSwitch.setEnabled(false);
        } else {
            // Invisible, so the hint keeps its space in the layout.
            contactPushHint.setVisibility(View.INVISIBLE);

            contactPushSms.setEnabled(true);
            contactPushPhone.setEnabled(true);
            contactPushSmsSwitch.setEnabled(true);
            contactPushPhoneSwitch.setEnabled(true);
        }

        // The switches show the stored values even when disabled. A contact without a phone keeps
        // its stored sms and call flags, and toSave sends them unchanged.
        contactPushSmsSwitch.setOn(contactItem.isSms());
        contactPushPhoneSwitch.setOn(contactItem.isCall());
        contactPushNotiSwitch.setOn(contactItem.isPush());

        // Each listener only updates its flag; nothing is sent until save.
        contactPushNotiSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                pushEnabled = isOn;
            }
        });
        contactPushPhoneSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                callEnabled = isOn;
            }
        });

        contactPushSmsSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                smsEnabled = isOn;
            }
        });
    }


    /**
     * Dims the SMS label and switch and disables the switch.
     */
    private void hideSmsOptions() {
        contactPushSms.setAlpha(0.5f);
        contactPushSmsSwitch.setAlpha(0.5f);
        contactPushSmsSwitch.setEnabled(false);
    }

    /**
     * Dims the call label and switch; the call switch itself is disabled by the no-phone branch in
     * initData.
     */
    private void hidePhoneOptions() {
        contactPushPhone.setAlpha(0.5f);
        contactPushPhoneSwitch.setAlpha(0.5f);
        contactPushSmsSwitch.setEnabled(false);
    }

    /**
     * The loading screen is closed on both success and failure. Any status other than 1, or a
     * network failure, shows an error and leaves the screen open so the user can retry.
     */
    @OnClick(R.id.common_bar_left)
    public void toSave() {
        //save
        showTimeOutLoadinFramgment();

        ApiProvider.getApi().getContactsPushTypeCall(
                CommonDataUtil.getInstance().getCurrentDeviceId(),
                contactItem.getUid(),
                callEnabled, smsEnabled, pushEnabled
        ).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                closeLoadingFragment();
                if (response.body().getStatus() == 1) {
                    // With no callback registered, the item is not updated but the fragment still
                    // closes.
                    if (callBack != null) {
                        contactItem.setCall(callEnabled);
                        contactItem.setSms(smsEnabled);
                        contactItem.setPush(pushEnabled);
                        callBack.updata();
                    }
                    removeSelf();
                } else {
                    showErrorToast();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    public ContactListCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(ContactListCallback callBack) {
        this.callBack = callBack;
    }

    @OnClick(R.id.common_bar_back)
    public void close() {

        // Discards the pending flags: nothing is sent and the item is unchanged.
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Because callBack is cleared here, a save response that arrives after the view is gone
        // neither writes the flags back nor notifies the list.
        callBack = null;
    }

}
