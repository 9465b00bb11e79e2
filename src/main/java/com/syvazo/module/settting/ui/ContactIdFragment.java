/*
 * Edits a device's contact ID settings: a four-character code, a country calling code, a phone
 * number and an on/off switch. On setup it registers with EventBus and fetches the current values
 * for the current device, filling the fields only when the reply has status 1. Saving sends an
 * update request whose HTTP callbacks do nothing; the outcome comes back later as a
 * DeviceResultEvent, matched by command type and by the messageId stored at save time. Touching
 * the zone field opens ChoosePhoneZoneFragment, which hands the chosen zone back through onResult.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.ContactIdResponseEntry;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The picker callback interface lets ChoosePhoneZoneFragment return the chosen zone to onResult.
 */
public class ContactIdFragment extends BaseFragment implements ChoosePhoneZoneFragment.IChoosePhoneZoneCallBack {


    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.contact_id_hit)
    LocalTextView contactIdHit;
    @BindView(R.id.contactid_switch)
    IOSSwitch contactidSwitch;
    @BindView(R.id.contact_id)
    EditText contactId;
    @BindView(R.id.phone_zone)
    EditText phoneZone;
    @BindView(R.id.phone_text)
    EditText phoneText;

    /**
     * Id of the latest save request, set in toSave and compared in onEventMainThread so only the
     * reply to that request is acted on; while it is null no event matches.
     */
    private String messageId;

    private Unbinder unbinder;

    public static ContactIdFragment newInstance() {
        return new ContactIdFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.contactid_layout, container, false);
        // Binding has to happen before initData, which reads the bound views; the Unbinder is kept
        // so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.advanced_setting_contactid));
        contactIdHit.setLocalText(getResources().getString(R.string.contact_id_hint));
        contactId.setHint(StringUtils.toLocalText(getResources().getString(R.string.cid_code)));
        phoneZone.setHint(StringUtils.toLocalText(getResources().getString(R.string.change_phone_zone_hint)));
        phoneText.setHint(StringUtils.toLocalText(getResources().getString(R.string.cid_cms)));
        contactId.setFilters(new InputFilter[]{upperCaseFilter});

        // Registering here, before any save is possible, ensures the DeviceResultEvent for an
        // update can be received; onDestroyView undoes it.
        EventBus.getDefault().register(this);

        showTimeOutLoadinFramgment();
        ApiProvider.getApi().getContactIdCall(CommonDataUtil.getInstance().getCurrentDeviceId()).enqueue(new Callback<ContactIdResponseEntry>() {
            @Override
            public void onResponse(Call<ContactIdResponseEntry> call, Response<ContactIdResponseEntry> response) {
                closeLoadingFragment();
                ContactIdResponseEntry entry = response.body();
                // The contactId check skips filling in the fields when the reply arrives after
                // unbinding has set the views to null; a missing body or any status other than 1
                // leaves the fields as they were.
                if (contactId != null && entry != null && entry.getStatus() == 1) {
                    contactId.setText(entry.getResult().getContactidcode());
                    phoneZone.setText(entry.getResult().getCountrycode());
                    phoneText.setText(entry.getResult().getPhone());
                    contactidSwitch.setOn(entry.getResult().isEnable());
                }
            }

            @Override
            public void onFailure(Call<ContactIdResponseEntry> call, Throwable t) {
                closeLoadingFragment();
            }
        });

        // Returning true consumes every touch on the zone field, so it never takes keyboard input;
        // only the finger lift (ACTION_UP) opens the picker.
        phoneZone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toChoosePhoneZone();
                }
                return true;
            }
        });

    }


    public void toChoosePhoneZone() {
        // The zone currently shown is passed to the picker.
        ChoosePhoneZoneFragment f = ChoosePhoneZoneFragment.newInstance(phoneZone.getText().toString());
        f.setCallBack(this);
        getDelegateActivity().addCommonFragment(f);
    }


    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }


    @OnClick(R.id.common_bar_left_icon)
    public void toSave() {
        // With an empty contact ID or phone number the save silently does nothing, with no
        // message; the zone may be empty.
        if (TextUtils.isEmpty(contactId.getText()) || TextUtils.isEmpty(phoneText.getText())) {
            return;
        }

        // checkInput only demands exactly four characters: "A1B2" passes, while "A1B" or "A1B2C"
        // shows the error toast and sends nothing.
        if (!checkInput(contactId.getText().toString())) {
            showToast(getResources().getString(R.string.cid_eror));
            return;
        }
        // The loading overlay stays up until onEventMainThread closes it.
        showTimeOutLoadinFramgmentWithErrorAlert();
        String uid = CommonDataUtil.getInstance().getUser().getResult().getUid();
        String deviceToken = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken();
        // A fresh id for each save means an event answering an earlier save no longer matches.
        messageId = MessageIdUtil.getMessageId();
        // The result arrives as a DeviceResultEvent matched by messageId
        ApiProvider.getApi()
                .getUpdateContactIdCall(
                        uid,
                        messageId,
                        deviceToken,
                        contactidSwitch.isOn(),
                        contactId.getText().toString(),
                        phoneZone.getText().toString(),
                        phoneText.getText().toString())
                .enqueue(new Callback<StringResponseEntry>() {
                    // Neither callback acts on the HTTP result, so success or failure is reported
                    // only through the matching DeviceResultEvent.
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {


                    }
                });
    }

    public boolean checkInput(String s) {
        if (!TextUtils.isEmpty(s) && s.length() == 4) {
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Events for other commands or other message ids are ignored. On status 1 the overlay
        // closes and the fragment removes itself; otherwise it stays open with the entered values
        // so the user can retry.
        if (event.getCmdType().equals("SET_CONTACTID")) {
            if (event.getMessageId().equals(messageId)) {
                if (event.getStatus() == 1) {
                    showSuccess();
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    removeSelf();
                } else {
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    showErrorToast();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    // Forces the contact ID input to upper case
    InputFilter upperCaseFilter  = new InputFilter() {
    // Each edit is replaced by the upper-cased source text, so typing "ab1c" yields "AB1C" before
    // checkInput and the request read it.
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return source.toString().toUpperCase();
    }
};

    @Override
    public void onResult(String zone, String name) {
        // Only the zone is used; the name argument is dropped.
        phoneZone.setText(zone);
    }
}
