package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.SosMessageEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.iget.m4app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SOS setting page: shows the device's intimidation (duress) alarm setting as loaded from the
 * server when the page opens.
 */
public class SosSettingFragment extends BaseFragment {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.sos_setting_content)
    LocalTextView sosSettingContent;

    private Unbinder unbinder;

    public static SosSettingFragment newInstance() {
        return new SosSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.sos_setting_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        commonBarTitle.setLocalText(getResources().getString(R.string.advanced_setting_sos_setting));
        showTimeOutLoadinFramgment();
        ApiProvider.getApi().getIntimidationAlarmSettingCall(CommonDataUtil.getInstance().getCurrentDeviceId()).enqueue(new Callback<SosMessageEntry>() {
            @Override
            public void onResponse(Call<SosMessageEntry> call, Response<SosMessageEntry> response) {
                closeLoadingFragment();
                SosMessageEntry entry = response.body();
                if (entry != null && entry.getStatus() == 1) {
                    sosSettingContent.setText(entry.getResult());
                } else {
                    showErrorToast();
                }
            }

            @Override
            public void onFailure(Call<SosMessageEntry> call, Throwable t) {
                closeLoadingFragment();
                showErrorToast();
            }
        });
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
