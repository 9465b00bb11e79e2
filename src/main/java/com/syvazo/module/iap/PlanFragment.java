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
import com.syvazo.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import adapter.BindItemAdapter;

/**
 * The cloud-storage plans on sale: pick one and buy it through the store, or redeem a gift code
 * by scanning its QR.
 */
public class PlanFragment extends BaseFragment {
    private final BindItemAdapter<CloudStoragePlanModel> adapter = new BindItemAdapter<>();

    public static PlanFragment newInstance() {
        return new PlanFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_iap_plan, container, false);
        ((LocalTextView) view.findViewById(R.id.tv_title)).setLocalText(getString(R.string.iap_cloud_storage_plans));
        RecyclerView list = view.findViewById(R.id.rv_plan);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        adapter.setOnBindItemClickListener(new BindItemAdapter.OnBindItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                select(position);
            }
        });
        view.findViewById(R.id.iv_back).setOnClickListener(v -> removeSelf());
        view.findViewById(R.id.btn_buy).setOnClickListener(v -> buy());
        view.findViewById(R.id.btn_redeem).setOnClickListener(v -> ScanRedeemActivity.startScan((ScanHostActivity) getActivity()));
        EventBus.getDefault().register(this);
        IapManager.getInstance().fetchPlans(new IapManager.ResultCallback<List<CloudStoragePlanModel>>() {
            @Override
            public void onSuccess(List<CloudStoragePlanModel> data) {
                if (isAdded()) {
                    adapter.setNewData(data);
                    select(0);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (isAdded()) {
                    showErrorToast();
                }
            }
        });
        return view;
    }

    private void select(int position) {
        List<CloudStoragePlanModel> plans = adapter.getData();
        for (int i = 0; i < plans.size(); i++) {
            plans.get(i).setSelected(i == position);
        }
        adapter.notifyDataSetChanged();
    }

    private CloudStoragePlanModel selectedPlan() {
        for (CloudStoragePlanModel plan : adapter.getData()) {
            if (plan.isSelected()) {
                return plan;
            }
        }
        return null;
    }

    private void buy() {
        CloudStoragePlanModel plan = selectedPlan();
        if (plan == null) {
            return;
        }
        IapManager.getInstance().purchase(getActivity(), plan, new Done(R.string.iap_purchase_success, R.string.iap_not_purchased));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanRedeemEvent event) {
        IapManager.getInstance().redeemGiftCode(event.getCode(), new Done(R.string.iap_redeem_success, R.string.iap_redeem_failed));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /** Tells the outcome in the host's top toast; a success refreshes the service cards. */
    private class Done implements IapManager.ResultCallback<List<ServiceCardItemModel>> {
        private final int okText;
        private final int failText;

        Done(int okText, int failText) {
            this.okText = okText;
            this.failText = failText;
        }

        @Override
        public void onSuccess(List<ServiceCardItemModel> data) {
            EventBus.getDefault().post(new UpdateServiceCardEvent());
            if (isAdded()) {
                getDelegateActivity().showTopToast(R.drawable.icon_iap_success, StringUtils.s(getString(okText)));
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (isAdded()) {
                getDelegateActivity().showTopToast(0, StringUtils.s(getString(failText)));
            }
        }
    }
}
