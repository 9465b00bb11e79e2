/*
 * Shows a name-editing screen for a doorbell accessory and sends the name to the server, either as
 * a new doorbell or as a rename of an existing one. newInstance packs the index, id, name,
 * add-or-modify flag and a JSON string into the fragment arguments. onCreateView inflates the
 * shared plugs layout, binds the views and calls initData, which fills them from those arguments.
 * Tapping save routes to addDoorBell or modifyDoorBell according to isAdd. Each merges the typed
 * name into the JSON and sends it; once the server responds, a rename is reported to the
 * registered PlugCallback and the fragment removes itself.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyDoorBellFragment extends BaseFragment{

    private Unbinder unbinder;

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.modify_plugs_id)
    TextView modifyPlugsId;
    @BindView(R.id.modify_plugs_input)
    EditText modifyPlugsInput;
    @BindView(R.id.modify_plugs_type)
    LocalTextView modifyPlugsType;
    @BindView(R.id.modify_plugs_network)
    LocalTextView modifyPlugsNetwork;
    @BindView(R.id.siren_setting)
    LocalTextView sirenSetting;
    @BindView(R.id.modify_name_delete)
    LocalCustomButton modifyNameDelete;
    @BindView(R.id.modify_plugs_hint)
    LocalTextView modifyPlugsHint;

    private String id;
    /**
     * Listener told about a rename; it may stay null, and onDestroyView clears it.
     */
    private ModifyASKPlugsFragment.PlugCallback callBack;


    /**
     * i is the index handed back through the callback after a rename. s must be a JSON object
     * string, because both save paths parse it and add fields to it.
     */
    public static ModifyDoorBellFragment newInstance(int i, String name, String id, boolean isAdd, String s) {
        ModifyDoorBellFragment fragment = new ModifyDoorBellFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index",i);
        bundle.putString("id",id);
        bundle.putString("name",name);
        bundle.putBoolean("isAdd",isAdd);
        bundle.putString("askdata", s);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.modify_plugs_layout,container,false);
        // Binding must come before initData, which dereferences the bound views. The unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this,root);
        initData();
        return root;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.modify_plugs_title));
        modifyPlugsInput.setHint(StringUtils.formatText(getResources().getString(R.string.modifyaccessoryhint)));
        modifyNameDelete.setLocalText(getResources().getString(R.string.change_permission_delete));
        String id = getArguments().getString("id");
        // The shared layout also carries delete, network, hint and siren controls. This screen
        // hides all four, leaving only the id, type and name input.
        modifyNameDelete.setVisibility(View.GONE);
        modifyPlugsNetwork.setVisibility(View.GONE);
        modifyPlugsHint.setVisibility(View.GONE);
        sirenSetting.setVisibility(View.GONE);
        this.id = id;
        // Both branches fill the same three views the same way; isAdd only changes the outcome
        // later, in toSave.
        if (getArguments().getBoolean("isAdd")) {
            modifyPlugsType.setLocalText(getResources().getString(R.string.device_managent_doorbell));
            modifyPlugsId.setText("ID:" + id);

            // An empty or missing name leaves the input blank so its hint shows.
            if (!TextUtils.isEmpty(getArguments().getString("name"))) {
                modifyPlugsInput.setText(getArguments().getString("name"));
            }
        } else {
            modifyPlugsId.setText("ID:" + id);
            modifyPlugsType.setLocalText(getResources().getString(R.string.device_managent_doorbell));
            if (!TextUtils.isEmpty(getArguments().getString("name"))) {
                modifyPlugsInput.setText(getArguments().getString("name"));
            }
        }


    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }


    @OnClick(R.id.common_bar_left_icon)
    public void toSave() {
        // This check does not trim, so whitespace-only text passes here. The trimmed check in
        // addDoorBell or modifyDoorBell then rejects it.
        if (TextUtils.isEmpty(modifyPlugsInput.getText())) {
            return;
        }
        if(getArguments().getBoolean("isAdd")){
            addDoorBell();
        }else{
            modifyDoorBell();
        }
    }

    private void addDoorBell(){
        if (TextUtils.isEmpty(modifyPlugsInput.getText().toString().trim())) {
            return;
        }
        // The loading overlay goes up before the request and is closed in both callbacks.
        showTimeOutLoadinFramgmentWithErrorAlert();
        try {
            // askdata is parsed into a new object on every save, so the stored argument string
            // stays as it was. Malformed JSON drops to the catch below before anything is
            // enqueued.
            JSONObject jsonObject = new JSONObject(getArguments().getString("askdata"));
            jsonObject.put("name",modifyPlugsInput.getText().toString().trim());
            // For an add, the device token travels inside the JSON body; the rename call below
            // takes it as a separate argument instead.
            jsonObject.put("devtoken", CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken());
            ApiProvider.getApi().getAddDoorBellCall(jsonObject).enqueue(new Callback<StringResponseEntry>() {
                @Override
                public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                    // Any response, including an HTTP error status, is treated as done: the
                    // overlay closes and the screen is removed without reading the body.
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    toClose();
                }

                @Override
                public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                    // Only transport failures reach here, and the screen stays open after the
                    // error toast.
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    showErrorToast();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void modifyDoorBell(){
        if (TextUtils.isEmpty(modifyPlugsInput.getText().toString().trim())) {
            return;
        }
        showTimeOutLoadinFramgmentWithErrorAlert();

        try {
            JSONObject jsonObject = new JSONObject(getArguments().getString("askdata"));
            jsonObject.put("name", modifyPlugsInput.getText().toString().trim());
            ApiProvider.getApi().getModifyDoorBellCall(jsonObject,CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken()).enqueue(new Callback<StringResponseEntry>() {
                @Override
                public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    // The name is read from the input again when the response arrives and is
                    // reported with the index given to newInstance.
                    if (null != callBack) {
                        callBack.onChangeName(getArguments().getInt("index"), modifyPlugsInput.getText().toString().trim());
                    }
                    toClose();
                }

                @Override
                public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    showErrorToast();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    public ModifyASKPlugsFragment.PlugCallback getCallBack() {
        return callBack;
    }

    /**
     * Must be set before saving for a rename to be reported; the add path never calls it.
     */
    public void setCallBack(ModifyASKPlugsFragment.PlugCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Dropping the callback stops this fragment from keeping the caller reachable after its
        // view is gone.
        if (null != callBack) {
            callBack = null;
        }
    }
}
