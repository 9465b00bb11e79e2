/*
 * Edits one device member's role and alert channels (push, SMS, phone), and lets the user save the
 * changes or delete the member. newInstance packs the contact into the arguments; onCreateView
 * binds the views and calls initData, which copies the contact into the working `member` and wires
 * the avatar, role dropdown, switches and listeners. Switch changes and role choices change only
 * `member` and `permission`, and refreshTabs rebuilds the tag rows from them. Save sends `member`
 * to the API and, on success, copies it back into `contact` and notifies the callback. Delete
 * calls the API and then toDelete, which also drops the current device when the deleted uid is the
 * logged-in user.
 */
package com.syvazo.module.settting.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.ContactItem;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.UserPermissonUpdata;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.add.ui.WelcomeFragment;
import com.syvazo.module.settting.contacts.ContactListCallback;
import com.syvazo.ui.ActionSheet;
import com.syvazo.ui.BaseTextDrawable;
import com.syvazo.ui.CircularView;
import com.syvazo.ui.FlowLayout;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AvatarUtils;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePermissionFragment extends BaseFragment {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.change_permission_avatar)
    CircularView changePermissionAvatar;
    @BindView(R.id.change_permission_name)
    TextView changePermissionName;
    @BindView(R.id.change_permission_option)
    LocalTextView changePermissionOption;
    @BindView(R.id.change_permission_delete)
    LocalCustomButton changePermissionDelete;
    @BindView(R.id.change_permission_save)
    ImageView changePermissionSave;
    @BindView(R.id.permission_flowlayout)
    FlowLayout permissionFlowlayout;
    @BindView(R.id.permission_push_text)
    LocalTextView permissionPushText;
    @BindView(R.id.permission_push_switch)
    IOSSwitch permissionPushSwitch;
    @BindView(R.id.permission_push_layout)
    LinearLayout permissionPushLayout;
    @BindView(R.id.permission_sms_layout)
    LinearLayout permissionSmsLayout;
    @BindView(R.id.permission_sms_flowlayout)
    FlowLayout permissionSmsFlowlayout;
    @BindView(R.id.permission_sms_text)
    LocalTextView permissionSmsText;
    @BindView(R.id.permission_sms_switch)
    IOSSwitch permissionSmsSwitch;
    @BindView(R.id.permission_sms_detail_text)
    LocalTextView permissionSmsDetailText;
    @BindView(R.id.permission_sms_menu)
    LinearLayout permissionSmsMenu;
    @BindView(R.id.permission_phone_layout)
    LinearLayout permissionPhoneLayout;
    @BindView(R.id.permission_phone_flowlayout)
    FlowLayout permissionPhoneFlowlayout;
    @BindView(R.id.permission_phone_text)
    LocalTextView permissionPhoneText;
    @BindView(R.id.permission_phone_switch)
    IOSSwitch permissionPhoneSwitch;
    @BindView(R.id.permission_phone_detail_text)
    LocalTextView permissionPhoneDetailText;
    @BindView(R.id.permission_phone_menu)
    LinearLayout permissionPhoneMenu;
    @BindView(R.id.permission_push_detail_text)
    LocalTextView permissionPushDetailText;
    @BindView(R.id.permission_push_menu)
    LinearLayout permissionPushMenu;
    @BindView(R.id.permission_no_sim_hint)
    LocalTextView permissionNoSimHint;
    /**
     * Role currently picked in the dropdown. It starts as the member's stored permission and is
     * set to 30, 20 or 10 by the action sheet. refreshTabs reads it to drop the sys tag and the
     * "all" tag at 10, and saveMember writes it into `member` before sending.
     */
    private int permission;

    /**
     * Working copy that the switches and the role sheet edit; `contact` keeps the old values until
     * a save succeeds.
     */
    private ContactItem member;

    /**
     * The keys "data" and "admincount" must match the ones initData reads back; the contact
     * travels as a Serializable in the arguments bundle.
     */
    public static ChangePermissionFragment newInstance(ContactItem bean, int adminCount) {
        ChangePermissionFragment fragment = new ChangePermissionFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", bean);
        args.putInt("admincount", adminCount);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The caller's object: its uid drives deletion, and saveMember overwrites its fields in place
     * after a successful save.
     */
    private ContactItem contact;
    private Unbinder unbinder;
    /**
     * Pixel size from R.dimen.textSmallSize, set in initData before refreshTabs first builds tags;
     * createTabView applies it with COMPLEX_UNIT_PX so it is not scaled again.
     */
    private int textSize;

    private int adminCount = 0;
    /**
     * Optional listener; both deletItem and updata are called only after a null check.
     */
    private ContactListCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.change_premisson_layout, container, false);
        // Binding must come before initData, because initData touches every bound view; the
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    public ContactListCallback getCallback() {
        return callback;
    }

    public void setCallback(ContactListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.change_permission_title));
        changePermissionDelete.setLocalText(getResources().getString(R.string.change_permission_delete));
        adminCount = getArguments().getInt("admincount");
        contact = (ContactItem) getArguments().getSerializable("data");
        textSize = getMainActivity().getResources().getDimensionPixelSize(R.dimen.textSmallSize);
        // Edits go to a copy; the original contact is only updated after a successful save
        member = new ContactItem();
        member.setCall(contact.isCall());
        member.setCall_info(contact.isCall_info());
        member.setCall_sys(contact.isCall_sys());
        member.setCall_sos(contact.isCall_sos());
        member.setContactid(contact.getContactid());
        member.setSms(contact.isSms());
        member.setSms_sys(contact.isSms_sys());
        member.setSms_sos(contact.isSms_sos());
        member.setSms_info(contact.isSms_info());
        member.setPush(contact.isPush());
        member.setPush_sos(contact.isPush_sos());
        member.setPush_info(contact.isPush_info());
        member.setPush_sys(contact.isPush_sys());
        member.setName(contact.getName());
        member.setPermission(contact.getPermission());
        member.setPhone(contact.getPhone());
        member.setPhoto(contact.getPhoto());
        member.setTime(contact.getTime());
        member.setType(contact.getType());
        member.setUid(contact.getUid());
        // Seeds the role field from the copy so the dropdown label and the tag filtering start
        // from the stored role.
        permission = member.getPermission();
        changePermissionName.setText(member.getName());
        permissionNoSimHint.setLocalText(getResources().getString(R.string.permission_no_sim_hint));

        // With no photo, a text drawable keyed by uid is drawn, and the last argument tells
        // AvatarUtils whether this member is the logged-in user; otherwise the photo path is
        // appended to a fixed base address and loaded through Universal Image Loader.
        if (TextUtils.isEmpty(member.getPhoto())) {

            BaseTextDrawable draw = AvatarUtils.getBaseTextDrawable(getDelegateActivity(), member.getUid(), CommonDataUtil.getInstance().getUser().getResult().getUid().equals(member.getUid()));
            int avatarSize = getResources().getDimensionPixelOffset(R.dimen.user_zone_avatar_size);
            changePermissionAvatar.setBaseTextDrawable(draw, avatarSize, avatarSize);
        } else {

            ImageLoader.getInstance().displayImage("http://cdn.example/" + member.getPhoto(),
                    changePermissionAvatar);
        }

        // The delete button shows when the viewer's own permission on the current device is 30, or
        // when the member being edited is the viewer; for example, a viewer at 20 sees it only on
        // their own entry.
        if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() == 30) {
            changePermissionDelete.setVisibility(View.VISIBLE);
        } else {

            if (member.getUid().equals(CommonDataUtil.getInstance().getUser().getResult().getUid())) {

                changePermissionDelete.setVisibility(View.VISIBLE);
            } else {

                changePermissionDelete.setVisibility(View.GONE);
            }
        }

        changePermissionOption.setLocalText(getPermissionLabel(member.getPermission()));
        changePermissionOption.setCompoundDrawablesWithIntrinsicBounds(getPermissionIcon(member.getPermission()), null, getResources().getDrawable(R.drawable.icon_member_setting_edit_dropdown), null);


        changePermissionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is sent until the user confirms; only the OK listener starts the delete
                // request.
                AlertDialog2.createBuilder(getDelegateActivity()).setOk(StringUtils.s(getResources().getString(R.string.smart_plugs_list_delete_yes))).setCancel(StringUtils.s(getResources().getString(R.string.smart_plugs_list_delete_no))).setContent(StringUtils.s(getResources().getString(R.string.smart_plugs_list_delete_confirm))).setOKListener(new AlertDialog2.OnOkClickListener() {

                    @Override
                    public void onOkClick() {
                        // The loading overlay opened here is closed in both onResponse and
                        // onFailure, so it never stays up after the call ends.
                        showTimeOutLoadinFramgment();

                        ApiProvider.getApi()
                                .getDeleteMemberCall(CommonDataUtil.getInstance().getCurrentDeviceId(), contact.getUid())
                                .enqueue(new Callback<StringResponseEntry>() {
                                    @Override
                                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                                        closeLoadingFragment();
                                        // Only status 1 counts as success; any other status shows
                                        // a toast and leaves the screen open with nothing removed.
                                        if (response.body().getStatus() == 1) {
                                            toDelete();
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
                }).preBuilder().show();
            }
        });

        permissionPushText.setLocalText(getResources().getString(R.string.contact_push_noti));
        permissionSmsText.setLocalText(getResources().getString(R.string.contact_push_sms));
        permissionPhoneText.setLocalText(getResources().getString(R.string.contact_push_phone));

        // The switches are set before their listeners are attached further down, so these initial
        // values are not written back into `member` through them.
        permissionPushSwitch.setOn(member.isPush());
        permissionSmsSwitch.setOn(member.isSms());
        permissionPhoneSwitch.setOn(member.isCall());

        updatePushMenu(member.isPush());
        updateSmsMenu(member.isSms());
        updatePhoneMenu(member.isCall());
        // Whether push can be toggled at all depends on ContactItem.canUsePush, not on the switch
        // state.
        updatePushEnabled(member.canUsePush());

        permissionPushDetailText.setLocalText(getResources().getString(R.string.contact_detail_text));
        permissionSmsDetailText.setLocalText(getResources().getString(R.string.contact_detail_text));
        permissionPhoneDetailText.setLocalText(getResources().getString(R.string.contact_detail_text));
        // Each listener writes its flag into `member` and shows or hides that channel's detail
        // menu; nothing reaches the server until save.
        permissionPushSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                member.setPush(isOn);
                updatePushMenu(member.isPush());
            }
        });

        permissionPhoneSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                member.setCall(isOn);
                updatePhoneMenu(member.isCall());
            }
        });

        permissionSmsSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                member.setSms(isOn);
                updateSmsMenu(member.isSms());

            }
        });

        refreshTabs();
        permissionPhoneDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the channel detail screen with the working `member` and a channel code: 3
                // for phone here, 1 for push and 2 for SMS in the two listeners below.
                getDelegateActivity().addCommonFragment(ChoosePushFragment.newInstance(member, 3));

            }
        });

        permissionPushDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getDelegateActivity().addCommonFragment(ChoosePushFragment.newInstance(member, 1));

            }
        });
        permissionSmsDetailText.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                getDelegateActivity().addCommonFragment(ChoosePushFragment.newInstance(member, 2));

            }
        });

        // SMS and phone are usable only when the member has a phone and canUsePush holds.
        // Otherwise both rows drop to half alpha, their switches are forced off and disabled, and
        // their menus are hidden.
        if (!TextUtils.isEmpty(member.getPhone()) && member.canUsePush()) {
            permissionNoSimHint.setVisibility(View.GONE);
            permissionSmsText.setAlpha(1f);
            permissionSmsSwitch.setEnabled(true);
            permissionSmsSwitch.setAlpha(1f);
            permissionPhoneText.setAlpha(1f);
            permissionPhoneSwitch.setEnabled(true);
            permissionPhoneSwitch.setAlpha(1f);
        } else {
            permissionNoSimHint.setVisibility(View.VISIBLE);

            permissionSmsText.setAlpha(0.5f);
            permissionSmsSwitch.setOn(false);
            permissionSmsSwitch.setEnabled(false);
            permissionSmsSwitch.setAlpha(0.5f);
            permissionSmsMenu.setVisibility(View.GONE);

            permissionPhoneText.setAlpha(0.5f);
            permissionPhoneSwitch.setEnabled(false);
            permissionPhoneSwitch.setOn(false);
            permissionPhoneSwitch.setAlpha(0.5f);
            permissionPhoneMenu.setVisibility(View.GONE);

        }

        // updateNoSimHint sets the hint's visibility again using only the phone. For example, with
        // a phone present but canUsePush false, the hint shown by the else branch above ends up
        // hidden.
        updateNoSimHint();

        // INVISIBLE keeps the save icon's space in the bar. It is hidden when the viewer ranks
        // below the member, e.g. a viewer at 20 editing a member at 30.
        if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() < member.getPermission()) {
            changePermissionSave.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Clears the three tag rows and rebuilds them from `member`. For push and SMS: all three flags
     * set with `permission` not 10 gives one blue "all" tag; no flags gives one "empty" tag;
     * otherwise there is one gray tag per set flag in the order info, sys, sos, with sys left out
     * at 10. Example: at permission 10 with all three flags set, the row shows only info and sos.
     */
    private void refreshTabs() {
        permissionFlowlayout.removeAllViews();
        permissionSmsFlowlayout.removeAllViews();
        permissionPhoneFlowlayout.removeAllViews();
        if (member.isPush_info() && member.isPush_sos() && member.isPush_sys() && permission != 10) {

            permissionFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_all), true));
        } else {

            if (!member.isPush_info() && !member.isPush_sos() && !member.isPush_sys()) {
                permissionFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_empty), false));
            } else {
                if (member.isPush_info()) {

                    permissionFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_call_info), false));
                }
                if (member.isPush_sys() && (permission != 10)) {

                    permissionFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_call_sys), false));
                }
                if (member.isPush_sos()) {

                    permissionFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_call_sos), false));
                }
            }
        }


        if (member.isSms_info() && member.isSms_sos() && member.isSms_sys() && permission != 10) {

            permissionSmsFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_all), true));
        } else {

            if (!member.isSms_info() && !member.isSms_sos() && !member.isSms_sys()) {
                permissionSmsFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_empty), false));
            } else {
                if (member.isSms_info()) {

                    permissionSmsFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_call_info), false));
                }
                if (member.isSms_sys() && (permission != 10)) {

                    permissionSmsFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_call_sys), false));
                }
                if (member.isSms_sos()) {

                    permissionSmsFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_call_sos), false));
                }
            }
        }

        // Unlike push and SMS, the phone row ignores `permission`, so at 10 it can still show
        // "all" and sys.
        if (member.isCall_info() && member.isCall_sos() && member.isCall_sys()) {

            permissionPhoneFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_all), true));
        } else {

            if (!member.isCall_info() && !member.isCall_sos() && !member.isCall_sys()) {
                permissionPhoneFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_empty), false));
            } else {
                if (member.isCall_info()) {

                    permissionPhoneFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_call_info), false));
                }
                if (member.isCall_sys()) {

                    permissionPhoneFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_call_sys), false));
                }
                if (member.isCall_sos()) {

                    permissionPhoneFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_call_sos), false));
                }
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden menu takes no room in the layout; the SMS and phone
     * variants below work the same way.
     */
    private void updatePushMenu(boolean isOn) {
        if (isOn) {

            permissionPushMenu.setVisibility(View.VISIBLE);
        } else {

            permissionPushMenu.setVisibility(View.GONE);
        }
    }

    private void updateSmsMenu(boolean isOn) {
        if (isOn) {

            permissionSmsMenu.setVisibility(View.VISIBLE);
        } else {

            permissionSmsMenu.setVisibility(View.GONE);
        }
    }

    private void updatePhoneMenu(boolean isOn) {
        if (isOn) {

            permissionPhoneMenu.setVisibility(View.VISIBLE);
        } else {

            permissionPhoneMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Maps 30 to the admin icon and 20 to the user icon; any other value, including 10, gets the
     * guest icon.
     */
    private Drawable getPermissionIcon(int permission) {

        if (permission == 30) {

            return getResources().getDrawable(R.drawable.icon_member_profile_jurisdiction_admin);
        } else if (permission == 20) {

            return getResources().getDrawable(R.drawable.icon_member_profile_jurisdiction_user);
        } else {

            return getResources().getDrawable(R.drawable.icon_member_profile_jurisdiction_guest);
        }
    }

    @OnClick(R.id.change_permission_option)
    public void toChangePremission() {

        if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() < member.getPermission()) {
            return;
        }

        if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() == 30) {

            ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(), getDelegateActivity()
                    .getSupportFragmentManager())
                    .setTitle(false)
                    .setCancelButtonTitle(StringUtils.s(getResources().getString(R.string.device_management_add_cancel)))
                    .setOtherButtonTitles(
                            StringUtils.s(getResources().getString(R.string.change_permission_admin)),
                            StringUtils.s(getResources().getString(R.string.change_permission_user)),
                            StringUtils.s(getResources().getString(R.string.change_permission_guest)))
                    .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                    if (index == 0) {
                        changePermissionOption.setLocalText(getPermissionLabel(30));
                        changePermissionOption.setCompoundDrawablesWithIntrinsicBounds(getPermissionIcon(30), null, getResources().getDrawable(R.drawable.icon_member_setting_edit_dropdown), null);
                        permission = 30;
                    } else if (index == 1) {
                        changePermissionOption.setLocalText(getPermissionLabel(20));
                        changePermissionOption.setCompoundDrawablesWithIntrinsicBounds(getPermissionIcon(20), null, getResources().getDrawable(R.drawable.icon_member_setting_edit_dropdown), null);

                        permission = 20;
                    } else {

                        changePermissionOption.setLocalText(getPermissionLabel(10));
                        changePermissionOption.setCompoundDrawablesWithIntrinsicBounds(getPermissionIcon(10), null, getResources().getDrawable(R.drawable.icon_member_setting_edit_dropdown), null);

                        permission = 10;
                    }
                    // After a choice, the role is stored in `member` and the push and SMS controls
                    // are re-synced. The SMS menu is forced hidden and the SMS switch disabled
                    // when there is no phone, and the tags are rebuilt because the role changes
                    // which tags appear. The phone switch is not touched here.
                    member.setPermission(permission);
                    permissionPushSwitch.setOn(member.isPush());
                    permissionSmsSwitch.setOn(member.isSms());
                    updatePushMenu(member.isPush());
                    updatePushEnabled(member.canUsePush());
                    updateSmsMenu(TextUtils.isEmpty(member.getPhone()) ? false : member.isSms());
                    updateSmsEnabled(!TextUtils.isEmpty(member.getPhone()));
                    updateNoSimHint();
                    refreshTabs();
                }

                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                }
            }).show();
        } else {

            ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(), getDelegateActivity()
                    .getSupportFragmentManager())
                    .setTitle(false)
                    .setCancelButtonTitle(StringUtils.s(getResources().getString(R.string.device_management_add_cancel)))
                    .setOtherButtonTitles(
                            StringUtils.s(getResources().getString(R.string.change_permission_user)),
                            StringUtils.s(getResources().getString(R.string.change_permission_guest)))
                    .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                    if (index == 0) {
                        changePermissionOption.setLocalText(getPermissionLabel(20));
                        changePermissionOption.setCompoundDrawablesWithIntrinsicBounds(getPermissionIcon(20), null, getResources().getDrawable(R.drawable.icon_member_setting_edit_dropdown), null);
                        permission = 20;
                    } else {

                        changePermissionOption.setLocalText(getPermissionLabel(10));
                        changePermissionOption.setCompoundDrawablesWithIntrinsicBounds(getPermissionIcon(10), null, getResources().getDrawable(R.drawable.icon_member_setting_edit_dropdown), null);

                        permission = 10;
                    }

                    // Same re-sync as in the three-choice sheet above.
                    member.setPermission(permission);
                    permissionPushSwitch.setOn(member.isPush());
                    permissionSmsSwitch.setOn(member.isSms());
                    updatePushMenu(member.isPush());
                    updatePushEnabled(member.canUsePush());
                    updateSmsMenu(TextUtils.isEmpty(member.getPhone()) ? false : member.isSms());
                    updateSmsEnabled(!TextUtils.isEmpty(member.getPhone()));
                    updateNoSimHint();
                    refreshTabs();
                }

                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                }
            }).show();
        }
    }

    /**
     * Changes only enabled state and alpha (1 or 0.5) for the push switch and label; the switch's
     * on/off state is left as it is.
     */
    private void updatePushEnabled(boolean canUsePush) {

        if (canUsePush) {

            permissionPushSwitch.setEnabled(true);
            permissionPushSwitch.setAlpha(1f);

            permissionPushText.setAlpha(1f);
        } else {

            permissionPushSwitch.setEnabled(false);
            permissionPushSwitch.setAlpha(0.5f);

            permissionPushText.setAlpha(0.5f);
        }
    }

    /**
     * Callers pass whether the member has a phone number, so SMS depends on the phone alone here,
     * not on canUsePush.
     */
    private void updateSmsEnabled(boolean canUsePhone) {

        if (canUsePhone) {

            permissionSmsSwitch.setEnabled(true);
            permissionSmsSwitch.setAlpha(1f);
            permissionSmsText.setAlpha(1f);
        } else {

            permissionSmsSwitch.setEnabled(false);
            permissionSmsSwitch.setAlpha(0.5f);
            permissionSmsText.setAlpha(0.5f);
        }
    }

    @OnClick(R.id.common_bar_back)
    public void close() {

        removeSelf();
    }

    /**
     * Runs the self-removal handling first, then passes the original `contact` to the callback,
     * then closes this screen.
     */
    public void toDelete() {
        handleSelfRemoval(contact.getUid());
        if (callback != null) {

            callback.deletItem(contact);
        }
        removeSelf();
    }

    /**
     * Acts only when the removed uid is the logged-in user's. The current device is deleted from
     * the cached data and the user is persisted before the device list is checked, so the count
     * already excludes it. With no devices left, the stack is cleared, the welcome screen opens,
     * the SOS layout is hidden and toCloseWs is called. Otherwise "current_device" is reset to 0
     * and the main activity switches to the id CommonDataUtil now reports as current.
     */
    private void handleSelfRemoval(String uid) {
        if (!uid.equals(CommonDataUtil.getInstance().getUser().getResult().getUid())) {
            return;
        }
        String deviceId = CommonDataUtil.getInstance().getCurrentDeviceId();
        CommonDataUtil.getInstance().deleteDeviceById(deviceId);
        CommonDataUtil.getInstance().saveUser();
        if (CommonDataUtil.getInstance().getUser().getResult().getDevice() == null
                || CommonDataUtil.getInstance().getUser().getResult().getDevice().size() == 0) {
            getDelegateActivity().removeAllCommonFragment();
            getDelegateActivity().addCommonFragment(WelcomeFragment.newInstance());
            getMainActivity().showSOSLayout(false);
            getMainActivity().toCloseWs();
        } else {
            getDelegateActivity().removeAllCommonFragment();
            PreferenceUtil.Put("current_device", 0);
            getMainActivity().toChangeDeviceById(CommonDataUtil.getInstance().getCurrentDeviceId());
        }
    }

    @OnClick(R.id.change_permission_save)
    public void toSave() {
        saveMember();
    }

    /**
     * `permission` is written into `member` first, so the chosen role is part of the request. On
     * status 1 for the viewer's own entry, the cached permission is updated and
     * UserPermissonUpdata is posted so subscribers can react; then `contact` is synced and the
     * screen closes. On any failure a toast shows and `contact` stays unchanged.
     */
    private void saveMember() {
        member.setPermission(permission);
        showTimeOutLoadinFramgment();
        ApiProvider.getApi().getModifydevicecontact(CommonDataUtil.getInstance().getCurrentDeviceId(), member).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                closeLoadingFragment();
                if (response.body().getStatus() == 1) {
                    if (member.getUid().equals(CommonDataUtil.getInstance().getUser().getResult().getUid())) {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult().setPermission(member.getPermission());
                        EventBus.getDefault().post(new UserPermissonUpdata());
                    }
                    syncContactFromMember();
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

    /**
     * Mirrors the field-by-field copy in initData. A field added to ContactItem needs a line in
     * both places, or `member` will lack it when sent and `contact` will not receive it after
     * saving.
     */
    private void syncContactFromMember() {
        contact.setCall(member.isCall());
        contact.setCall_info(member.isCall_info());
        contact.setCall_sys(member.isCall_sys());
        contact.setCall_sos(member.isCall_sos());
        contact.setContactid(member.getContactid());
        contact.setSms(member.isSms());
        contact.setSms_sys(member.isSms_sys());
        contact.setSms_sos(member.isSms_sos());
        contact.setSms_info(member.isSms_info());
        contact.setPush(member.isPush());
        contact.setPush_sos(member.isPush_sos());
        contact.setPush_info(member.isPush_info());
        contact.setPush_sys(member.isPush_sys());
        contact.setName(member.getName());
        contact.setPermission(member.getPermission());
        contact.setPhone(member.getPhone());
        contact.setPhoto(member.getPhoto());
        contact.setTime(member.getTime());
        contact.setType(member.getType());
        contact.setUid(member.getUid());
        if (callback != null) {
            callback.updata();
        }
    }

    /**
     * 30 shows the admin label and 20 the user label; every other value, including 10, falls back
     * to the guest label.
     */
    private String getPermissionLabel(int permission) {
        if (permission == 30) {
            return getResources().getString(R.string.change_permission_admin);
        } else if (permission == 20) {
            return getResources().getString(R.string.change_permission_user);
        } else {
            return getResources().getString(R.string.change_permission_guest);
        }
    }

    /**
     * `isAll` only switches between the blue and gray backgrounds; the text color is the same
     * either way. The later assignments replace the margins from setMargins, leaving 40 left/right
     * and 30 top/bottom. These margins and the 30 padding are raw pixels.
     */
    public TextView createTabView(String text, boolean isAll) {

        TextView tag = new TextView(getMainActivity());
        tag.setText(StringUtils.s(text));
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (isAll) {
            tag.setBackgroundResource(R.drawable.dd_tab_corner_blue_bg);
            tag.setTextColor(getResources().getColor(R.color.colorContacTabText));
        } else {
            tag.setBackgroundResource(R.drawable.dd_tab_corner_gray_bg);
            tag.setTextColor(getResources().getColor(R.color.colorContacTabText));
        }
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 10, 0, 10);
        tag.setPadding(30, 30, 30, 30);
        lp.bottomMargin = 30;
        lp.topMargin = 30;
        lp.leftMargin = 40;
        lp.rightMargin = 40;
        tag.setLayoutParams(lp);
        return tag;
    }

    /**
     * Re-renders the tags when this screen comes back into view, e.g. after returning from the
     * channel detail screen that received `member`.
     */
    @Override
    public void onEnterFragment() {
        super.onEnterFragment();
        refreshTabs();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The hint shows only when the member has no phone number; its text comes from
     * R.string.permission_no_sim_hint.
     */
    private void updateNoSimHint() {
        String hint = "";
        if (TextUtils.isEmpty(member.getPhone())) {
            hint = getResources().getString(R.string.permission_no_sim_hint);
        }
        if (TextUtils.isEmpty(hint)) {
            permissionNoSimHint.setVisibility(View.GONE);
        } else {
            permissionNoSimHint.setVisibility(View.VISIBLE);
            permissionNoSimHint.setLocalText(hint);
        }
    }
}
