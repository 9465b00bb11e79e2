/*
 * Shows the Wi-Fi network names supplied by a NetworkConfigurer. A tapped row opens
 * ZaltaTecWifiSetting with that network's SSID and encryption, plus the flags this fragment
 * received. newInstance puts the flags in the arguments Bundle but passes the configurer through a
 * field. If the configurer is absent, initData removes the fragment. Otherwise initData reads the
 * flags, attaches the adapter and immediately requests a list; each refresh replaces both the
 * displayed names and the parallel list of WifiModel entries.
 */
package com.syvazo.zaltatec.ipc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.zaltatec.ipc.model.WifiModel;
import com.syvazo.ipc.add.NetworkConfigurer;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.TimePhoneZoneAdapter;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Wi-Fi networks reported by the NetworkConfigurer and opens ZaltaTecWifiSetting for the
 * tapped one.
 */
public class ZaltaTecWifiListFragment extends BaseFragment {

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.choose_phone_zone_listview)
    ListView choosePhoneZoneListview;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_right)
    ImageView commonBarRight;
    private Unbinder unbinder;
    /**
     * Display strings for the adapter, kept index-aligned with wifiList so a row position also
     * picks the matching model.
     */
    private ArrayList<String> mData = new ArrayList<>();
    private TimePhoneZoneAdapter zoneAdapter;
    /**
     * Read from the arguments in initData; it decides both whether the back button is visible and
     * what onBackPressed returns.
     */
    boolean canClose = false;
    List<WifiModel> wifiList = new ArrayList<>();
    boolean isAdd = false;
    boolean autoDisconnectAp = false;

    public static ZaltaTecWifiListFragment newInstance(String deviceId, boolean canClose, boolean isAdd,boolean autoDisconnectAp, NetworkConfigurer networkConfigurer) {
        Bundle args = new Bundle();
        ZaltaTecWifiListFragment fragment = new ZaltaTecWifiListFragment();
        args.putBoolean("isCanClose", canClose);
        args.putBoolean("isAdd", isAdd);
        args.putBoolean("isAutoDisconnectAp", autoDisconnectAp);
        args.putString("deviceId", deviceId);
        // The configurer travels as a plain field rather than in the Bundle, so an instance
        // recreated by the framework through the no-argument constructor has it null.
        fragment.networkConfigurer = networkConfigurer;
        fragment.setArguments(args);
        return fragment;
    }

    private NetworkConfigurer networkConfigurer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.time_zone_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        // Without a configurer there is no source of networks and nothing to pass on, so the
        // fragment removes itself before touching any views.
        if (networkConfigurer == null) {
            removeSelf();
            return;
        }
        commonBarTitle.setLocalText(getResources().getString(R.string.wifi_list));
        // A fresh list is created and handed to the adapter; the refresh callback fills this same
        // list, and the adapter receives it again there.
        mData = new ArrayList<>();
        zoneAdapter = new TimePhoneZoneAdapter(getActivity(), mData);
        choosePhoneZoneListview.setAdapter(zoneAdapter);
        canClose = getArguments().getBoolean("isCanClose");
        isAdd = getArguments().getBoolean("isAdd");
        autoDisconnectAp = getArguments().getBoolean("isAutoDisconnectAp");
        if (canClose) {
            commonBarBack.setVisibility(View.VISIBLE);
        } else {
            commonBarBack.setVisibility(View.GONE);
        }
        commonBarRight.setImageResource(R.drawable.btn_userpage_refresh);
        commonBarRight.setVisibility(View.VISIBLE);

        choosePhoneZoneListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes wifiList directly, relying on the last refresh having filled it
                // in the same order as mData; row 2 opens the settings for the third model's SSID
                // and encryption.
                getDelegateActivity().addCommonFragment(ZaltaTecWifiSetting.newInstance(getArguments().getString("deviceId"), wifiList.get(position).getSsid(), wifiList.get(position).getEncryption(), isAdd,autoDisconnectAp,networkConfigurer));
            }
        });

        toRefresh();
    }

    @Override
    public boolean onBackPressed() {

        // Returns the inverse of canClose, the same flag that hides the back button when false.
        return !canClose;
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.common_bar_right)
    public void toRefresh() {
        // The loading indicator is shown before the request, and both callbacks close it, so it
        // goes away on success and on failure.
        showTimeOutLoadinFramgmentWithErrorAlert();
        networkConfigurer.getWifiList(new NetworkConfigurer.GetWifiListCallback() {
            @Override
            public void onGetWifiListSuccess(List tData, List tModels) {
                // Both lists are cleared before adding, so a refresh replaces the previous results
                // instead of appending duplicates.
                mData.clear();
                mData.addAll(tData);
                wifiList.clear();
                wifiList.addAll(tModels);
                zoneAdapter.setData(mData);
                zoneAdapter.notifyDataSetChanged();
                closeTimeOutLoadinFramgmentWithErrorAlert();
            }

            @Override
            public void onGetWifiListFail() {
                // On failure the lists are left untouched, so the previously shown networks stay
                // on screen.
                closeTimeOutLoadinFramgmentWithErrorAlert();
            }
        });
    }


}
