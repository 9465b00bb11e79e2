/*
 * Renames or removes a device through the TuyaDevice SDK. The Builder passed to newInstance
 * arrives as a parcelable under "data" and drives the screen. Its name prefills the input,
 * isShowDelete shows the delete button, and its type picks the type label; for a smart_plugin that
 * is not being added, a link to electricity statistics appears. Saving renames the device by id
 * and then closes either all common fragments (in add mode) or this screen. Deleting asks for
 * confirmation, removes the device, posts a DeletePlugin event and navigates back; each SDK call
 * shows a loading overlay that both of its callbacks close.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.DeletePlugin;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.api.IResultCallback;

import org.greenrobot.eventbus.EventBus;

public class ModifyTuyaFragment extends BaseFragment {

    private Unbinder unbinder;

    @BindView(R.id.common_bar_left_icon)
    ImageView ivCommonBarLeftIcon;

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;

    @BindView(R.id.modify_plugs_input)
    EditText etModifyPlugsInput;

    @BindView(R.id.modify_name_delete)
    LocalCustomButton modifyNameDelete;

    @BindView(R.id.modify_plugs_type)
    LocalTextView modifyPlugsType;

    @BindView(R.id.modify_plugs_more_setting)
    LocalTextView modifyPlugsMoreSetting;

    @BindView(R.id.modify_plugs_id)
    TextView modifyPlugsId;

    private Builder builder;

    /**
     * Set and read through setCallBack and getCallBack; onDestroyView clears it.
     */
    private ModifyCallback callBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.modify_tuya_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initView runs before initData, so the text watcher is already attached when initData
        // prefills the name, and that setText enables the save icon.
        initView(view, savedInstanceState);
        initData();
        return view;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        etModifyPlugsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The save icon is enabled only while the input holds at least one character.
                if (editable.length() > 0) {
                    ivCommonBarLeftIcon.setEnabled(true);
                } else {
                    ivCommonBarLeftIcon.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.modify_plugs_title));
        etModifyPlugsInput.setHint(StringUtils.s(getResources().getString(R.string.modifyaccessoryhint)));
        modifyNameDelete.setLocalText(getResources().getString(R.string.change_permission_delete));
        modifyPlugsMoreSetting.setLocalText(getResources().getString(R.string.tuya_power));
        // A missing builder closes the screen at once; the return matters because every later line
        // dereferences builder.
        builder = getArguments().getParcelable("data");
        if (builder == null) {
            removeSelf();
            return;
        }
        if (builder.isShowDelete()) {
            modifyNameDelete.setVisibility(View.VISIBLE);
        } else
            modifyNameDelete.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(builder.getName()))
            etModifyPlugsInput.setText(builder.getName());
        // Hidden by default and shown only for a smart_plugin whose builder is not in add mode.
        // Types other than smart_plugin and light leave the type label as this method found it.
        modifyPlugsMoreSetting.setVisibility(View.GONE);
        if ("smart_plugin".equals(builder.getType())) {
            modifyPlugsType.setLocalText(getResources().getString(R.string.tuya_smart_plugin));
            if (!builder.isAdd()) {
                modifyPlugsMoreSetting.setVisibility(View.VISIBLE);
            }
        } else if ("light".equals(builder.getType())) {
            modifyPlugsType.setLocalText(getResources().getString(R.string.tuya_color_light));
        }
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @OnClick(R.id.common_bar_left_icon)
    public void toSave() {
        // Checks emptiness again rather than relying on the icon's enabled state.
        if (TextUtils.isEmpty(etModifyPlugsInput.getText())) {
            return;
        }
        // The overlay is closed in both the error and the success callback.
        showTimeOutLoadinFramgmentWithErrorAlert();
        TuyaDevice device = new TuyaDevice(builder.getId());
        device.renameDevice(etModifyPlugsInput.getText().toString(), new IControlCallback() {
            @Override
            public void onError(String errCode, String errMsg) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showErrorToast();
            }

            @Override
            public void onSuccess() {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                // In add mode the whole stack of common fragments is cleared, ending the flow;
                // when editing, only this screen closes.
                if (builder.isAdd()) {
                    getMainActivity().removeAllCommonFragment();
                } else
                    removeSelf();
            }
        });
    }

    @OnClick(R.id.modify_name_delete)
    public void toDeleteItem() {
        AlertDialog2.createBuilder(getDelegateActivity()).setOk(getResources().getString(R.string.smart_plugs_list_delete_yes))
                .setCancel(getResources().getString(R.string.smart_plugs_list_delete_no))
                .setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm)).setOKListener(new AlertDialog2.OnOkClickListener() {
            @Override
            public void onOkClick() {
                showTimeOutLoadinFramgmentWithErrorAlert();
                // Final so the callbacks can use it. Both outcomes unregister the device listener
                // and destroy the instance created here.
                final TuyaDevice device = new TuyaDevice(builder.getId());
                device.removeDevice(new IResultCallback() {
                    @Override
                    public void onError(String errCode, String errMsg) {
                        device.unRegisterDevListener();
                        device.onDestroy();
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        showErrorToast();
                    }

                    @Override
                    public void onSuccess() {
                        device.unRegisterDevListener();
                        device.onDestroy();
                        // If a TuyaLightNewSettingfragment is on the stack, navigation goes back
                        // to TuyaLightListagment; otherwise only this screen closes.
                        if(getDelegateActivity().isCommonFragmentExist(TuyaLightNewSettingfragment.class.getName())){
                            getDelegateActivity().removeToFragment(TuyaLightListagment.class.getName());
                        }else {
                            removeSelf();
                        }
                        // Posts the removed device's id to EventBus subscribers.
                        EventBus.getDefault().post(new DeletePlugin(builder.getId()));
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                    }
                });
            }
        }).preBuilder().show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (callBack != null)
            callBack = null;
    }

    public interface ModifyCallback {
        void onChangeName(int position, String name);

        void onDeletePlug(String id);
    }

    public ModifyCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(ModifyCallback callBack) {
        this.callBack = callBack;
    }


    @OnClick(R.id.modify_plugs_more_setting)
    public void toElectric() {
        // Opens the statistics screen for this device's id.
        getMainActivity().addCommonFragment(TuyaElectricStatisticsFragment.newInstance(builder.getId()));

    }

    /**
     * Stores the builder under "data", the key initData reads; initData closes the screen if the
     * key holds nothing.
     */
    public static ModifyTuyaFragment newInstance(Builder builder) {
        ModifyTuyaFragment fragment = new ModifyTuyaFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", builder);
        fragment.setArguments(bundle);
        return fragment;
    }
}
