/*
 * Shows the service cards for getDeviceId in a list and keeps them current. The cached schedules
 * are drawn at once, a fresh fetch is started, and later updates come from IapManager's listener
 * or from an UpdateServiceCardEvent on the main thread. Each update reads the cards again from
 * IapManager instead of using the list it is given, which is why the event can pass null. Both
 * subscriptions start in onCreateView and end in onDestroyView.
 */
package com.syvazo.module.iap;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iget.m4app.R;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import adapter.BindItemAdapter;

/**
 * The account's cloud-storage services as the server lists them (trial, expiry, pending), with
 * the way to the plans on sale. A single-device card under a working family service shows as
 * covered by it.
 */
public class ServiceFragment extends BaseFragment implements IapManager.ProductScheduleListener {
    private final BindItemAdapter<ServiceCardItemModel> adapter = new BindItemAdapter<>();

    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }

    /** The device whose services are shown; "" for all. */
    protected String getDeviceId() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_iap_service, container, false);
        ((LocalTextView) view.findViewById(R.id.tv_title)).setLocalText(getString(R.string.iap_cloud_storage_services));
        RecyclerView list = view.findViewById(R.id.rv_service);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        view.findViewById(R.id.iv_back).setOnClickListener(v -> removeSelf());
        view.findViewById(R.id.btn_plans).setOnClickListener(v -> getDelegateActivity().addCommonFragment(PlanFragment.newInstance()));
        EventBus.getDefault().register(this);
        // Registering before the cached draw and the fetch means an answer to that fetch reaches
        // onUpdate.
        IapManager.getInstance().registerProductSchedulesListener(this);
        onUpdate(IapManager.getInstance().getProductSchedules());
        IapManager.getInstance().fetchProductSchedules(getDeviceId());
        return view;
    }

    @Override
    public void onUpdate(List<ServiceCardItemModel> all) {
        // The argument is ignored; the cards always come from IapManager, filtered by getDeviceId.
        List<ServiceCardItemModel> cards = IapManager.getInstance().getProductSchedules(getDeviceId());
        // If any card has its family service enabled, every card is marked as using it. For
        // example, cards [single, family-enabled] both get setUsingFamilyService(true); with none
        // enabled, all get false.
        boolean family = false;
        for (ServiceCardItemModel card : cards) {
            family |= card.isFamilyServiceEnable();
        }
        for (ServiceCardItemModel card : cards) {
            card.setUsingFamilyService(family);
        }
        adapter.setNewData(cards);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateServiceCardEvent event) {
        onUpdate(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        IapManager.getInstance().unregisterProductSchedulesListener(this);
    }
}
