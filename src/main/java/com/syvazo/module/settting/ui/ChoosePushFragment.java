/*
 * Shows three switches for one contact, labelled sys, info and sos, and writes each toggle
 * straight back into the ContactItem passed in through the arguments. newInstance stores the item
 * under "data" and a mode under "type". initData reads both, and onCreateView calls it once the
 * views are bound. The mode picks which trio of boolean fields the switches mirror: 3 uses the
 * call fields, 2 the sms fields, and any other value the push fields. A contact whose permission
 * is 10 gets its sys switch dimmed, disabled and turned off. Toggles change only the item object,
 * and nothing in this fragment sends them anywhere.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.ContactItem;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ChoosePushFragment extends BaseFragment {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.permission_push_sys_text)
    LocalTextView permissionPushSysText;
    @BindView(R.id.permission_push_sys_switch)
    IOSSwitch permissionPushSysSwitch;
    @BindView(R.id.push_sys_description)
    LocalTextView pushSysDescription;
    @BindView(R.id.permission_push_info_text)
    LocalTextView permissionPushInfoText;
    @BindView(R.id.permission_push_info_switch)
    IOSSwitch permissionPushInfoSwitch;
    @BindView(R.id.push_info_description)
    LocalTextView pushInfoDescription;
    @BindView(R.id.permission_push_sos_text)
    LocalTextView permissionPushSosText;
    @BindView(R.id.permission_push_sos_switch)
    IOSSwitch permissionPushSosSwitch;
    @BindView(R.id.push_sos_description)
    LocalTextView pushSosDescription;
    private Unbinder unbinder;
    /**
     * Read from the "data" argument in initData. The switch listeners below mutate this same
     * instance, so whoever holds this reference sees each change as soon as it is made.
     */
    private ContactItem contactItem;

    /**
     * type selects the field group in initData: 3 for call, 2 for sms, anything else for push.
     * contactItem must be non-null, because initData dereferences it without a check.
     */
    public static ChoosePushFragment newInstance(ContactItem contactItem,int type) {
        ChoosePushFragment choosePushFragment = new ChoosePushFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",contactItem);
        bundle.putInt("type",type);
        choosePushFragment.setArguments(bundle);
        return choosePushFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.choose_push_layout, container, false);
        // Binding must come before initData, which writes to every bound view.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.choose_push_title));
        // The cast assumes "data" held a ContactItem; a null or missing argument makes the later
        // isXxx calls throw.
        contactItem = (ContactItem) getArguments().getSerializable("data");
        permissionPushSysText.setLocalText(getResources().getString(R.string.contact_push_call_sys));
        permissionPushSosText.setLocalText(getResources().getString(R.string.contact_push_call_sos));
        permissionPushInfoText.setLocalText(getResources().getString(R.string.contact_push_call_info));
        pushSysDescription.setLocalText(getResources().getString(R.string.contact_sys_description));
        pushSosDescription.setLocalText(getResources().getString(R.string.contact_sos_description));
        pushInfoDescription.setLocalText(getResources().getString(R.string.contact_info_description));
        // Example: with type 2 the switches show isSms_info, isSms_sos and isSms_sys, and flipping
        // the sos switch calls setSms_sos, leaving the call and push fields untouched.
        if (3 == getArguments().getInt("type")){
            // Initial states are set before the listeners are attached, so seeding the switches
            // cannot write back into the item.
            permissionPushInfoSwitch.setOn(contactItem.isCall_info());
            permissionPushSosSwitch.setOn(contactItem.isCall_sos());
            permissionPushSysSwitch.setOn(contactItem.isCall_sys());

            permissionPushInfoSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
                @Override
                public void onStateSwitched(boolean open) {
                    contactItem.setCall_info(open);
                }
            });

            permissionPushSosSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
                @Override
                public void onStateSwitched(boolean open) {
                    contactItem.setCall_sos(open);
                }
            });

            permissionPushSysSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
                @Override
                public void onStateSwitched(boolean open) {
                    contactItem.setCall_sys(open);
                }
            });
        }else if (2 == getArguments().getInt("type")){
            permissionPushInfoSwitch.setOn(contactItem.isSms_info());
            permissionPushSosSwitch.setOn(contactItem.isSms_sos());
            permissionPushSysSwitch.setOn(contactItem.isSms_sys());

            permissionPushInfoSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
                @Override
                public void onStateSwitched(boolean open) {
                    contactItem.setSms_info(open);
                }
            });

            permissionPushSosSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
                @Override
                public void onStateSwitched(boolean open) {
                    contactItem.setSms_sos(open);
                }
            });

            permissionPushSysSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
                @Override
                public void onStateSwitched(boolean open) {
                    contactItem.setSms_sys(open);
                }
            });
        }else {
            permissionPushInfoSwitch.setOn(contactItem.isPush_info());
            permissionPushSosSwitch.setOn(contactItem.isPush_sos());
            permissionPushSysSwitch.setOn(contactItem.isPush_sys());

            permissionPushInfoSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
                @Override
                public void onStateSwitched(boolean open) {
                    contactItem.setPush_info(open);
                }
            });

            permissionPushSosSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
                @Override
                public void onStateSwitched(boolean open) {
                    contactItem.setPush_sos(open);
                }
            });

            permissionPushSysSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
                @Override
                public void onStateSwitched(boolean open) {
                    contactItem.setPush_sys(open);
                }
            });
        }

        // Permission 10 overrides whatever the mode loaded: the sys row is dimmed to half opacity
        // and its switch is locked in the off position.
        if (contactItem.getPermission() == 10) {
            permissionPushSysText.setAlpha(0.5f);
            permissionPushSysSwitch.setAlpha(0.5f);
            permissionPushSysSwitch.setEnabled(false);
            permissionPushSysSwitch.setOn(false);
        }
    }

    /**
     * The back arrow only removes this fragment; it neither saves nor reverts the edits already
     * written into contactItem.
     */
    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the destroyed view hierarchy is not kept alive; a second
        // unbind throws from the binding.
        unbinder.unbind();
    }
}
