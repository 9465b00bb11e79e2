/*
 * Add-or-edit screen for one contact of the current device. newInstance stores the mode flag and
 * the contact in the arguments. onCreateView binds the views and then runs initData, which copies
 * the contact into the working object member and fills the form from it. The switches and detail
 * screens change member. Saving sends an add or modify request, and deleting sends a delete
 * request. Only after the server answers with status 1 is originalContact updated or the
 * ContactListCallback told, and then the fragment removes itself. Phones are stored as "zoneCode
 * number" split by a space, or as the bare number when the zone field shows the localized
 * "Default".
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.config.ServerConfig;
import com.syvazo.model.ContactItem;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.contacts.ContactListCallback;
import com.syvazo.ui.FlowLayout;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the zone-picker callback, so ChoosePhoneZoneFragment can write the chosen zone back
 * through onResult.
 */
public class ContactsEditFragment extends BaseFragment implements ChoosePhoneZoneFragment.IChoosePhoneZoneCallBack{
    /**
     * Read from the "isAdd" argument in initData. It picks the add or the modify request in toSave
     * and hides the delete button when true.
     */
    private boolean isAdd;
    private Unbinder unbinder;
    /**
     * Optional listener, checked for null at every use. deletItem is called after a delete
     * succeeds, reload after an add succeeds, and updata (through applyMemberChanges) after a
     * modify succeeds.
     */
    private ContactListCallback callBack;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left)
    ImageView commonBarLeft;
    @BindView(R.id.common_title_bar)
    RelativeLayout commonTitleBar;
    @BindView(R.id.change_phone_icon)
    ImageView changePhoneIcon;
    @BindView(R.id.change_phone)
    EditText etChangePhone;
    @BindView(R.id.change_phone_line)
    View changePhoneLine;
    @BindView(R.id.contact_edit_name)
    EditText contactEditName;
    @BindView(R.id.contact_edit_phone)
    RelativeLayout contactEditPhone;
    @BindView(R.id.change_phone_user_icon)
    ImageView changePhoneUserIcon;
    @BindView(R.id.change_phone_user_line)
    View changePhoneUserLine;
    @BindView(R.id.change_phone_zone_icon)
    ImageView changePhoneZoneIcon;
    @BindView(R.id.contact_edit_phone_zone)
    EditText contactEditPhoneZone;
    @BindView(R.id.change_phone_zone_next)
    ImageView changePhoneZoneNext;
    @BindView(R.id.change_phone_zone_line)
    View changePhoneZoneLine;
    @BindView(R.id.contact_edit_phone_zone_layout)
    RelativeLayout contactEditPhoneZoneLayout;
    @BindView(R.id.contact_push_setting_layout)
    RelativeLayout contactPushSettingLayout;
    @BindView(R.id.contact_editlayout)
    RelativeLayout contactEditlayout;
    @BindView(R.id.permission_phone_layout)
    LinearLayout permissionPhoneLayout;
    @BindView(R.id.permission_sms_text)
    LocalTextView permissionSmsText;
    @BindView(R.id.permission_sms_detail_text)
    LocalTextView permissionSmsDetailText;
    @BindView(R.id.permission_sms_flowlayout)
    FlowLayout permissionSmsFlowlayout;
    @BindView(R.id.permission_sms_switch)
    IOSSwitch permissionSmsSwitch;
    @BindView(R.id.permission_sms_layout)
    LinearLayout permissionSmsLayout;
    @BindView(R.id.permission_phone_text)
    LocalTextView permissionPhoneText;
    @BindView(R.id.permission_phone_detail_text)
    LocalTextView permissionPhoneDetailText;
    @BindView(R.id.permission_phone_flowlayout)
    FlowLayout permissionPhoneFlowlayout;
    @BindView(R.id.permission_phone_switch)
    IOSSwitch permissionPhoneSwitch;
    @BindView(R.id.permission_sms_menu)
    LinearLayout permissionSmsMenu;
    @BindView(R.id.permission_phone_menu)
    LinearLayout permissionPhoneMenu;
    @BindView(R.id.contact_edit_delete)
    LocalCustomButton contactEditDelete;
    @BindView(R.id.permission_no_sim_hint)
    LocalTextView permissionNoSimHint;

    /**
     * Only builds the argument bundle. initData later reads "isAdd" and "data" back from it.
     * contactItem may be null in add mode, and initData then fills member with default flags.
     */
    public static ContactsEditFragment newInstance(boolean isAdd, ContactItem contactItem) {

        ContactsEditFragment fragment = new ContactsEditFragment();
        Bundle b = new Bundle();
        b.putBoolean("isAdd", isAdd);
        b.putSerializable("data", contactItem);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Pixel size read once in initData, before the first refreshPermissionTabs call. createTabView
     * relies on it for every tab's text size.
     */
    private int smallTextSize;
    private ContactItem originalContact;     //数据原始对象
    private ContactItem member;              //编辑用的副本，保存成功后才写回原始对象
    /**
     * Despite its name, onResult stores the zone name here, not the code. toChoosePhoneZone sends
     * it back to the picker after the separator. It stays empty until a zone has been picked once.
     */
    private String phoneZoneCode="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.contacts_edit_layout, container, false);
        // Views must be bound before initData runs, because initData touches every bound field.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @OnClick(R.id.common_bar_left)
    public void toSave() {
        // An empty number stops the save before any loading indicator or request. The name may be
        // empty.
        if (!hasPhoneInput()) {
            showErrorToast();
            return;
        }
        // The loading indicator shown here is closed in each request's onResponse and onFailure.
        showTimeOutLoadinFramgment();
        if (isAdd){
            toAddContact();
        }else {
            modifyContact();
        }
    }


    @OnClick(R.id.contact_edit_delete)
    public void toDelete(){
        // A confirmation dialog comes first, and the delete request is sent only from the OK
        // listener. The contact id comes from originalContact, so this path expects an existing
        // contact. The button is only visible in edit mode.
        AlertDialog2.createBuilder(getDelegateActivity())
                .setOk(StringUtils.localize(getResources().getString(R.string.smart_plugs_list_delete_yes)))
                .setCancel(StringUtils.localize(getResources().getString(R.string.smart_plugs_list_delete_no)))
                .setContent(StringUtils.localize(getResources().getString(R.string.smart_plugs_list_delete_confirm)))
                .setOKListener(new AlertDialog2.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        showTimeOutLoadinFramgment();
                        ApiProvider.getApi()
                                .getDeleteContactsCall(CommonDataUtil.getInstance().getCurrentDeviceId(),originalContact.getContactid())
                                .enqueue(new Callback<StringResponseEntry>() {
                                    @Override
                                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

                                        closeLoadingFragment();
                                        // A null body and any status other than 1 are both treated
                                        // as failure. Only status 1 counts as success.
                                        if(response.body() != null && response.body().getStatus() == 1 ){
                                            // The delete callback receives the original object,
                                            // not the working copy member.
                                            if (callBack != null)callBack.deletItem(originalContact);
                                            removeSelf();
                                        }else {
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
                })
                .preBuilder()
                .show();
    }

    /**
     * Checks only the number field; the zone and name fields are not checked here.
     */
    private boolean hasPhoneInput() {
        return !TextUtils.isEmpty(etChangePhone.getText());
    }
    private void toAddContact(){
        String phone;
        // When the zone field shows the localized "Default", the number is sent with no zone
        // prefix.
        if (StringUtils.localize("Default").equals(contactEditPhoneZone.getText().toString())){
            phone = etChangePhone.getText().toString();
        } else {
            // Example: the zone text "+1 Name" splits to "+1", and the number 5550100 gives "+1
            // 5550100". The same format is parsed back in initData.
            phone = contactEditPhoneZone.getText().toString().split(" ")[0]+" "+etChangePhone.getText().toString();

        }
        // The add endpoint takes a JSON array, here holding exactly one contact. The permission
        // flags come from member, which the switches and detail screens have changed; name and
        // phone come straight from the form.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name",contactEditName.getText().toString());
            jsonObject.put("phone",phone);
            jsonObject.put("call_sys",member.isCall_sys());
            jsonObject.put("call_info",member.isCall_info());
            jsonObject.put("call_sos",member.isCall_sos());
            jsonObject.put("sms_sys",member.isSms_sys());
            jsonObject.put("sms_info",member.isSms_info());
            jsonObject.put("sms_sos",member.isSms_sos());
            jsonObject.put("call",member.isCall());
            jsonObject.put("sms",member.isSms());
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            closeLoadingFragment();
            showErrorToast();
        }
        // The request sends the array serialized to a string, together with the current device id.
        ApiProvider.getApi()
                .getAddmulticontactmanually(CommonDataUtil.getInstance().getCurrentDeviceId(),jsonArray.toString())
                .enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        closeLoadingFragment();
                        if(response.body() != null && response.body().getStatus() == 1 ){
                            // After an add, the list is asked to reload as a whole rather than
                            // being given the new item. The contact id is only known to the
                            // server.
                            if(callBack !=null )callBack.reload();
                             removeSelf();
                        }else {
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
     * Builds the phone the same way as toAddContact. Here the result is written into member, which
     * is sent as the whole object, so its contact id tells the server which entry to change.
     */
    private void modifyContact(){
        String phone;
        if (StringUtils.localize("Default").equals(contactEditPhoneZone.getText().toString())){
            phone = etChangePhone.getText().toString();
        } else {
            phone = contactEditPhoneZone.getText().toString().split(" ")[0]+" "+etChangePhone.getText().toString();

        }
        // Name and phone are copied into member only on save. The form fields are not linked to
        // member while editing.
        member.setPhone(phone);
        member.setName(contactEditName.getText().toString());
        ApiProvider.getApi().getModifycontactmanually(CommonDataUtil.getInstance().getCurrentDeviceId(), member).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                closeLoadingFragment();
                // originalContact is updated only on success, so a failed or abandoned edit leaves
                // the list's object untouched.
                if (response.body() != null && response.body().getStatus() == 1) {
                    //更新原始数据
                    applyMemberChanges();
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
     * Runs once from onCreateView after binding. It sets the localized texts, builds member, fills
     * the form for the current mode, then wires the listeners.
     */
    @Override
    public void initData() {
        smallTextSize = getMainActivity().getResources().getDimensionPixelSize(R.dimen.textSmallSize);
        commonBarTitle.setLocalText(getResources().getString(R.string.contact_header_other));
        contactEditPhoneZone.setHint(StringUtils.localize(getResources().getString(R.string.change_phone_zone_hint)));
        etChangePhone.setHint(StringUtils.localize(getResources().getString(R.string.change_phone_hint)));
        contactEditName.setHint(StringUtils.localize(getResources().getString(R.string.contact_edit_name)));
        permissionSmsText.setLocalText(getResources().getString(R.string.contact_push_sms));
        contactEditDelete.setLocalText(getResources().getString(R.string.contact_edit_delete));
        permissionPhoneText.setLocalText(getResources().getString(R.string.contact_push_phone));
        permissionSmsDetailText.setLocalText(getResources().getString(R.string.contact_detail_text));
        permissionPhoneDetailText.setLocalText(getResources().getString(R.string.contact_detail_text));
        permissionNoSimHint.setLocalText(getResources().getString(R.string.permission_no_sim_hint));
        // The "data" argument is the contact the list holds. It is only written to again through
        // applyMemberChanges.
        originalContact = (ContactItem) getArguments().getSerializable("data");
        // member is a new object filled field by field, so edits never reach originalContact until
        // a save succeeds.
        member = new ContactItem();
        if (originalContact != null) {
            member.setCall(originalContact.isCall());
            member.setCall_info(originalContact.isCall_info());
            member.setCall_sys(originalContact.isCall_sys());
            member.setCall_sos(originalContact.isCall_sos());
            member.setContactid(originalContact.getContactid());
            member.setSms(originalContact.isSms());
            member.setSms_sys(originalContact.isSms_sys());
            member.setSms_sos(originalContact.isSms_sos());
            member.setSms_info(originalContact.isSms_info());
            member.setPush(originalContact.isPush());
            member.setPush_sos(originalContact.isPush_sos());
            member.setPush_info(originalContact.isPush_info());
            member.setPush_sys(originalContact.isPush_sys());
            member.setName(originalContact.getName());
            member.setPermission(originalContact.getPermission());
            member.setPhone(originalContact.getPhone());
            member.setPhoto(originalContact.getPhoto());
            member.setTime(originalContact.getTime());
            member.setType(originalContact.getType());
            member.setUid(originalContact.getUid());
        }else{
            member.setCall(false);
            member.setCall_info(false);
            member.setCall_sys(false);
            member.setCall_sos(false);
            member.setSms(true);
            member.setSms_sys(false);
            member.setSms_sos(true);
            member.setSms_info(false);
        }
        // The menus and tabs are set from member before the switches are wired, so the first
        // screen matches the stored flags.
        permissionNoSimHint.setVisibility(View.GONE);
        updateSmsMenu(member.isSms());
        updatePhoneMenu(member.isCall());
        refreshPermissionTabs();

        // The detail texts open ChoosePushFragment with member and a mode number: 3 for phone and
        // 2 for SMS. Tabs are rebuilt in onEnterFragment when this screen comes back.
        permissionPhoneDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDelegateActivity().addCommonFragment(ChoosePushFragment.newInstance(member, 3));
            }
        });
        permissionSmsDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDelegateActivity().addCommonFragment(ChoosePushFragment.newInstance(member, 2));
            }
        });

        // The mode flag is read after the shared setup, because only the zone, number, name and
        // delete button differ between add and edit.
        isAdd = getArguments().getBoolean("isAdd");
        if (isAdd) {
            contactEditDelete.setVisibility(View.GONE);
            // A new contact starts with the zone from ServerConfig, not with "Default".
            contactEditPhoneZone.setText(ServerConfig.defaultPhoneZone);
        } else {
            contactEditDelete.setVisibility(View.VISIBLE);
            if (originalContact != null) {
                String contactPhone = originalContact.getPhone();
                // A space marks a zone prefix. The first token is shown with its zone name when it
                // matches a code in phoneZoneCodes, otherwise the token is shown alone.
                if (contactPhone.contains(" ")){
                    // Example: "+1 555 0100" splits to strs[0] "+1". The field shows "+1" alone,
                    // or "+1" plus a space and the zone name when "+1" appears in phoneZoneCodes.
                    String[] strs = contactPhone.split(" ");
                    contactEditPhoneZone.setText(strs[0]);
                    for (int i = 0; i < ChoosePhoneZoneFragment.phoneZoneCodes.length; i++) {
                        if (strs[0].equals(ChoosePhoneZoneFragment.phoneZoneCodes[i])){
                            contactEditPhoneZone.setText(strs[0]+" "+ChoosePhoneZoneFragment.phoneZoneNames[i]);
                            break;
                        }
                    }
                    // Takes everything from the first space and drops all spaces. For "+1 555
                    // 0100" this gives "5550100", so inner spaces in the number are lost.
                    String pPhoneText = contactPhone.substring(contactPhone.indexOf(" ")).replace(" ","");
                    etChangePhone.setText(pPhoneText);
                }else {
                    // A phone without a space is shown with the localized "Default" zone. This is
                    // the value toAddContact and modifyContact check to send the bare number.
                    contactEditPhoneZone.setText(StringUtils.localize("Default"));
                    etChangePhone.setText(originalContact.getPhone());
                }
                contactEditName.setText(originalContact.getName());
            }

        }

        // The switches are set before their listeners are attached.
        permissionSmsSwitch.setOn(member.isSms());
        permissionPhoneSwitch.setOn(member.isCall());
        // Each switch writes its flag into member at once and shows or hides the type menu under
        // it. The type flags themselves are left as they were.
        permissionSmsSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                member.setSms(isOn);
                updateSmsMenu(isOn);
            }
        });
        permissionPhoneSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                member.setCall(isOn);
                updatePhoneMenu(isOn);
            }
        });

        // The zone field works like a button, and the picker opens on finger lift.
        contactEditPhoneZone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                    toChoosePhoneZone();
                }
                // Returning true consumes every touch event, so the EditText's own touch handling
                // does not run and the text cannot be typed in directly.
                return true;
            }
        });


    }

    /**
     * The picker receives the current zone code, or the literal "Default" text, followed by the
     * separator and the last picked zone name. For "+1 Name" after a pick it gets "+1", the
     * separator, and "Name".
     */
    public void toChoosePhoneZone(){
        String zoneText = StringUtils.localize("Default").equals(contactEditPhoneZone.getText().toString())?
                contactEditPhoneZone.getText().toString():contactEditPhoneZone.getText().toString().split(" ")[0];
        ChoosePhoneZoneFragment f = ChoosePhoneZoneFragment.newInstance(zoneText+ChoosePhoneZoneFragment.separator+phoneZoneCode);
        f.setCallBack(this);
        getDelegateActivity().addCommonFragment(f);
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView. The bound view fields must not be used after
        // this.
        unbinder.unbind();
    }

    /**
     * Shows the SMS type menu only while SMS is on. The same pattern is used in updatePhoneMenu
     * for calls.
     */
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
     * Rebuilds the tabs each time this fragment is re-entered, so flags changed on the detail
     * screen that was handed member are shown.
     */
    @Override
    public void onEnterFragment() {
        super.onEnterFragment();
        refreshPermissionTabs();
    }

    /**
     * Both flow layouts are cleared first, so repeated calls do not stack tabs.
     */
    private void refreshPermissionTabs() {
        permissionSmsFlowlayout.removeAllViews();
        permissionPhoneFlowlayout.removeAllViews();
        // Three cases for each channel. If info, sos and sys are all true, one highlighted "all"
        // tab is shown. If all are false, one gray "empty" tab is shown. Otherwise each true flag
        // adds a gray tab, in the order info, sys, sos; for example sms_info and sms_sos give two
        // tabs.
        if (member.isSms_info() && member.isSms_sos() && member.isSms_sys()) {
            permissionSmsFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_all), true));
        } else if (!member.isSms_info() && !member.isSms_sos() && !member.isSms_sys()) {
            permissionSmsFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_empty), false));
        } else {
            if (member.isSms_info()) {
                permissionSmsFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_call_info), false));
            }
            if (member.isSms_sys()) {
                permissionSmsFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_call_sys), false));
            }
            if (member.isSms_sos()) {
                permissionSmsFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_call_sos), false));
            }

        }
        // The phone tabs follow the same three cases as SMS, using the call flags.
        if (member.isCall_info() && member.isCall_sos() && member.isCall_sys()) {
            permissionPhoneFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_all), true));
        } else if (!member.isCall_info() && !member.isCall_sos() && !member.isCall_sys()) {
            permissionPhoneFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_empty),false));
        }else{
            if (member.isCall_info()){
                permissionPhoneFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_call_info),false));
            }
            if (member.isCall_sys()) {
                permissionPhoneFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_call_sys),false));
            }
            if (member.isCall_sos()){
                permissionPhoneFlowlayout.addView(createTabView(getResources().getString(R.string.contact_push_call_sos),false));
            }
        }
    }

    /**
     * Builds one tab for a flow layout. all only picks the blue or gray background, and the text
     * color is the same in both cases.
     */
    public TextView createTabView(String tabString, boolean all) {
        TextView textView = new TextView(getMainActivity());
        textView.setText(StringUtils.localize(tabString));
        // Uses the pixel size read in initData, so this must not run before initData.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        if (all) {
            textView.setBackgroundResource(R.drawable.dd_tab_corner_blue_bg);
            textView.setTextColor(getResources().getColor(R.color.colorContacTabText));
        } else {
            textView.setBackgroundResource(R.drawable.dd_tab_corner_gray_bg);
            textView.setTextColor(getResources().getColor(R.color.colorContacTabText));
        }
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        // These margins are replaced below. The final margins are 40 px left and right and 30 px
        // top and bottom, with 30 px padding on every side.
        layoutParams.setMargins(0, 10, 0, 10);

        textView.setPadding(30,30,30,30);
        layoutParams.bottomMargin = 30;
        layoutParams.topMargin = 30;
        layoutParams.leftMargin = 40;
        layoutParams.rightMargin = 40;

        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Called only after a successful modify. It copies the saved values from member back into the
     * object the list holds, then tells the list to refresh. The push flags that initData copied
     * into member are not copied back here.
     */
    private void applyMemberChanges() {
        originalContact.setCall(member.isCall());
        originalContact.setCall_info(member.isCall_info());
        originalContact.setCall_sys(member.isCall_sys());
        originalContact.setCall_sos(member.isCall_sos());
        originalContact.setContactid(member.getContactid());
        originalContact.setSms(member.isSms());
        originalContact.setSms_sys(member.isSms_sys());
        originalContact.setSms_sos(member.isSms_sos());
        originalContact.setSms_info(member.isSms_info());
        originalContact.setName(member.getName());
        originalContact.setPermission(member.getPermission());
        originalContact.setPhone(member.getPhone());
        originalContact.setPhoto(member.getPhoto());
        originalContact.setTime(member.getTime());
        originalContact.setType(member.getType());
        originalContact.setUid(member.getUid());
        // updata runs after the copy, so the list sees the new values.
        if (callBack != null)callBack.updata();
    }

    /**
     * Receives the picked zone. The field then shows "code name", which the save paths split at
     * the first space to get the code back.
     */
    @Override
    public void onResult(String zoneCode, String zoneName) {
        contactEditPhoneZone.setText(zoneCode+" "+zoneName);
        // Keeps the picked name for the next toChoosePhoneZone call.
        this.phoneZoneCode = zoneName;
    }

    public ContactListCallback getCallBack() {
        return callBack;
    }

    /**
     * May be set after newInstance; every use checks for null, so leaving it unset is allowed.
     */
    public void setCallBack(ContactListCallback callBack) {
        this.callBack = callBack;
    }


}
