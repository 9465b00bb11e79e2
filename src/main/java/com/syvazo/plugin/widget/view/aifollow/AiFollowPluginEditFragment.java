/*
 * Lets the user choose which plugs and bulbs follow an arm status, then saves that choice to the
 * server. initData turns the passed-in plugin list into added models. It turns every device from
 * the three AppInfo lists that is not already in that list into an available model. Row buttons
 * and the models' own add/delete listener move models between the two lists, and each move ends
 * with sort() and refreshList(), which rebuild the one list the adapter shows. toSave sends the
 * added models through PluginApi and, on success, passes the server result to the
 * OnDataChangeListener and closes the fragment.
 */
package com.syvazo.plugin.widget.view.aifollow;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.iget.m4app.R;
import com.syvazo.plugin.widget.databinding.AiFollowPluginEditBinding;
import com.syvazo.plugin.widget.util.AppInfo;
import com.syvazo.util.DensityUtil;
import com.syvazo.util.LocalTextUtil;
import com.syvazo.util.Logger;
import com.syvazo.plugin.widget.customview.rv.decoration.DividerDecoration;
import com.syvazo.plugin.widget.customview.rv.OnItemChildClickListener;
import com.syvazo.plugin.widget.customview.rv.OnItemClickListener;
import com.syvazo.plugin.widget.customview.rv.RecyclerAdapter;
import com.syvazo.plugin.widget.customview.rv.RecyclerItem;
import com.syvazo.plugin.widget.model.AiFollowPluginEditModel;
import com.syvazo.plugin.widget.model.AiFollowPluginInfo;
import com.syvazo.plugin.widget.model.EmptyViewModel;
import com.syvazo.plugin.widget.model.SmartPlugInfo;
import com.syvazo.plugin.widget.model.StringResponseEntry;
import com.syvazo.plugin.widget.model.TuyaBlubInfo;
import com.syvazo.plugin.widget.model.TuyaPlugInfo;
import com.syvazo.plugin.widget.net.PluginApi;
import com.syvazo.plugin.widget.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AiFollowPluginEditFragment extends BaseFragment<AiFollowPluginEditBinding> {

    /**
     * Called only after a save that returns status 1: taskId is the server's result string,
     * securityStatus is the "armStatus" argument, and plugins is the list that was sent.
     */
    public interface OnDataChangeListener {
        void onData(String taskId, String securityStatus, List<AiFollowPluginInfo> plugins);
    }

    private RecyclerAdapter adapter;
    /**
     * The list passed in under "data"; the add branch of the row button also appends new entries
     * to it.
     */
    private ArrayList<AiFollowPluginInfo> plugins;
    /**
     * Models the user follows, shown first in the list and the only ones sent by toSave.
     */
    private ArrayList<AiFollowPluginEditModel> addedModels = new ArrayList<>();
    /**
     * Models not yet followed, shown under headerModel; sort() never reorders them, so they keep
     * the order they were added in.
     */
    private ArrayList<AiFollowPluginEditModel> availableModels = new ArrayList<>();
    private int offsetPixels;
    /**
     * A size in dp, turned into pixels in setupViews and given to each model through
     * setOffsetSize.
     */
    private final int offsetSize = 87;
    private OnDataChangeListener dataChangeListener;


    /**
     * The keys "data", "armStatus" and "taskId" are read back by initData and toSave, so they must
     * stay in step with those reads.
     */
    public static AiFollowPluginEditFragment newInstance(ArrayList<AiFollowPluginInfo> plugins, String securityStatus, String taskId) {
        AiFollowPluginEditFragment fragment = new AiFollowPluginEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", plugins);
        args.putString("armStatus", securityStatus);
        args.putString("taskId", taskId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void setupViews(Bundle savedInstanceState) {

        binding.commonBar.commonBarTitle.setLocalText(getResources().getString(R.string.smart_ai_edit));
        binding.commonBar.commonBarRight.setVisibility(View.VISIBLE);
        binding.commonBar.commonBarRight.setOnClickListener(v -> onSaveClick(v));

        binding.commonBar.commonBarBack.setOnClickListener(v -> onBackClick(v));

        // initData passes offsetPixels to every model, so it depends on this line having run
        // first; if it has not, the models get the int default 0.
        offsetPixels = DensityUtil.dp2px(getContext(), offsetSize);

        adapter = new RecyclerAdapter();
        // A plain row click does nothing; every change comes from child views or from
        // btnAddIconClickListener.
        adapter.setOnBindItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object data) {
            }
        });

        binding.rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ColorDrawable drawableLeft = new ColorDrawable(getResources().getColor(R.color.smart_ai_plugin_line));
        DividerDecoration dividerDecoration = new DividerDecoration(getContext(), LinearLayoutManager.VERTICAL, true, drawableLeft);
        dividerDecoration.setHeight(DensityUtil.dp2px(getContext(), 1));
        binding.rv.addItemDecoration(dividerDecoration);
        adapter.bindToRecyclerView(binding.rv);
        adapter.setEmptyView(new EmptyViewModel(getContext(), LocalTextUtil.s(getResources().getString(R.string.smart_ai_no_plugin_tips))).getEmptyView());

        adapter.setOnBindItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View v, int position, Object data) {
                // The header row is also an AiFollowPluginEditModel, so this cast holds for every
                // row the adapter can report.
                AiFollowPluginEditModel model = (AiFollowPluginEditModel) data;
                // The switch only logs here; this listener never changes the model's on state.
                if (v.getId() == R.id.switch_open) {
                    Logger.d(TAG, "onItemChildClick test switch_open:" + position);
                    Logger.d(TAG, "onItemChildClick test switch_open:" + model.isOn());
                }
                if (v.getId() == R.id.btn_delete) {
                    Logger.d(TAG, "onItemChildClick test icon:" + position);
                    // A model that is not yet added is moved into the followed list with enable
                    // set to false, and a matching info is appended to plugins.
                    if (!model.isAdded()) {
                        model.setAdded(true);
                        model.setEnable(false);
                        addedModels.add(model);
                        plugins.add(new AiFollowPluginInfo().setName(model.getName()).setCode(model.getCode())
                                .setEnable(model.isEnable()).setId(model.getId()).setOn(model.isOn()));
                        // The removal finds the model through a probe that carries only its id, so
                        // it depends on the model's equals matching by id. If no entry matches,
                        // indexOf gives -1 and remove(-1) throws IndexOutOfBoundsException.
                        availableModels.remove(availableModels.indexOf(createModelForId(model.getId())));
                        sort();
                        refreshList();
                    } else {

                        // This removes by adapter position, which relies on added rows coming
                        // first in displayItems. For example, with rows [a0, a1, header, v0],
                        // tapping a1 at position 1 removes addedModels[1].
                        addedModels.remove(position);
                        model.setAdded(false);
                        availableModels.add(model);
                        sort();
                        refreshList();

                    }
                }
            }
        });

    }

    /**
     * Given to every model built in initData. onClick follows a model with enable set to true,
     * unlike the row button in setupViews, which sets it to false. onDelete removes the model by
     * equals rather than by position.
     */
    private AiFollowPluginEditModel.BtnAddIconClickListener btnAddIconClickListener = new AiFollowPluginEditModel.BtnAddIconClickListener() {
        @Override
        public void onClick(View v, AiFollowPluginEditModel model) {
            model.setAdded(true);
            model.setEnable(true);
            addedModels.add(model);
            availableModels.remove(availableModels.indexOf(createModelForId(model.getId())));
            sort();
            refreshList();
        }

        @Override
        public void onDelete(View v, AiFollowPluginEditModel model) {
            addedModels.remove(model);
            model.setAdded(false);
            availableModels.add(model);
            sort();
            refreshList();

        }
    };

    /**
     * One list, reused on every refresh and handed to the adapter each time, so it always mirrors
     * addedModels plus the header and availableModels.
     */
    ArrayList<RecyclerItem> displayItems = new ArrayList<>();
    /**
     * A single shared header row; refreshList adds it only when there is at least one available
     * model.
     */
    AiFollowPluginEditModel headerModel = new AiFollowPluginEditModel(LocalTextUtil.s("Not following:")).setHeader(true);


    private void onSaveClick(View v) {
        toSave();
    }

    private void onBackClick(View v) {
        toBack();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ai_follow_plugin_edit_list;
    }

    @Override
    public void initData() {
        // Each item here becomes an added model built with isAdded true, keeping its enable flag
        // and the shared click listener.
        plugins = (ArrayList<AiFollowPluginInfo>) getArguments().getSerializable("data");
        for (int i = 0; i < plugins.size(); i++) {
            AiFollowPluginInfo info = plugins.get(i);
            addedModels.add(new AiFollowPluginEditModel(info.isOn(), info.getName(), info.getCode(), true, info.getId()).setEnable(info.isEnable()).setOffsetSize(offsetPixels).setBtnAddIconClickListener(btnAddIconClickListener));
        }


        // A device is offered as available only if plugins does not contain a probe info built
        // from its id, so the check depends on AiFollowPluginInfo equality by id. The smart-plug,
        // plug and bulb lists are scanned in that order.
        for (int i = 0; i < AppInfo.getInstance().getSmart_plug().size(); i++) {
            SmartPlugInfo smartPlugInfo = AppInfo.getInstance().getSmart_plug().get(i);
            if (!plugins.contains(new AiFollowPluginInfo(smartPlugInfo.getId()))) {

                availableModels.add(new AiFollowPluginEditModel(smartPlugInfo.isOn(), smartPlugInfo.getName(), smartPlugInfo.getCode(), false, smartPlugInfo.getId()).setOffsetSize(offsetPixels).setBtnAddIconClickListener(btnAddIconClickListener));
            }
        }

        for (int i = 0; i < AppInfo.getInstance().getTuya_plug().size(); i++) {
            TuyaPlugInfo tuyaPlugInfo = AppInfo.getInstance().getTuya_plug().get(i);
            if (!plugins.contains(new AiFollowPluginInfo(tuyaPlugInfo.getId()))) {

                availableModels.add(new AiFollowPluginEditModel(tuyaPlugInfo.isOn(), tuyaPlugInfo.getName(), tuyaPlugInfo.getCode(), false, tuyaPlugInfo.getId()).setOffsetSize(offsetPixels).setBtnAddIconClickListener(btnAddIconClickListener));
            }
        }

        for (int i = 0; i < AppInfo.getInstance().getTuya_blub().size(); i++) {
            TuyaBlubInfo tuyaBlubInfo = AppInfo.getInstance().getTuya_blub().get(i);
            if (!plugins.contains(new AiFollowPluginInfo(tuyaBlubInfo.getId()))) {

                availableModels.add(new AiFollowPluginEditModel(tuyaBlubInfo.isOn(), tuyaBlubInfo.getName(), tuyaBlubInfo.getCode(), false, tuyaBlubInfo.getId()).setOffsetSize(offsetPixels).setBtnAddIconClickListener(btnAddIconClickListener));
            }
        }
        // Only addedModels is reordered; the available models stay in scan order.
        sort();

        refreshList();
    }

    /**
     * Rebuilds the displayed rows. For example, 2 added and 3 available models give [a0, a1,
     * header, v0, v1, v2]. With no available models the header is left out. With nothing at all
     * the adapter gets an empty list and shows the empty view set in setupViews.
     */
    private void refreshList() {
        displayItems.clear();
        if (addedModels.size() > 0)
            displayItems.addAll(addedModels);
        if (availableModels.size() > 0) {
            displayItems.add(headerModel);
            displayItems.addAll(availableModels);
        }

        adapter.setNewData(displayItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public void toBack() {
        removeSelf();
    }

    /**
     * Builds a probe holding only an id, used with indexOf to find the available model that has
     * the same id.
     */
    private AiFollowPluginEditModel createModelForId(String id) {
        return new AiFollowPluginEditModel(id);
    }

    /**
     * Only the followed models are sent, each as enable, id, code and name; a model's on state is
     * not part of the request.
     */
    public void toSave() {
        ArrayList<AiFollowPluginInfo> list = new ArrayList<>();
        for (int i = 0; i < addedModels.size(); i++) {
            AiFollowPluginEditModel model = addedModels.get(i);
            list.add(new AiFollowPluginInfo(model.isEnable(), model.getId(), model.getCode()).setName(model.getName()));
        }
        showTimeOutLoadinFramgmentWithErrorAlert();
        // The request carries the device id from AppInfo plus the arm status and task id from the
        // arguments; the reply comes back on a Retrofit callback.
        PluginApi.getApi().modifyAiFollow(AppInfo.getInstance().getDeviceId()
                , getArguments().getString("armStatus"), getArguments().getString("taskId"), list).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                StringResponseEntry result = response.body();
                if (result == null)
                    return;
                // Status 1 means success. Any other status, and a network failure, close the
                // loading state and show an error toast while the fragment stays open.
                if (result.getStatus() == 1) {
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    showSuccess();
                    if (dataChangeListener != null)
                        dataChangeListener.onData(result.getResult(), getArguments().getString("armStatus"), list);
                    removeSelf();
                } else {
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    showErrorToast();
                    Logger.d(TAG, "onResponse: " + result.getResult());
                }

            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showErrorToast();
            }
        });

    }


    public OnDataChangeListener getDataChangeListener() {
        return dataChangeListener;
    }

    public void setDataChangeListener(OnDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    // Groups the added models by code: smart plugs first, then plugs, then bulbs; other codes are dropped.
    private void sort() {
        ArrayList<AiFollowPluginEditModel> pluginFeatureModels = new ArrayList<>();
        ArrayList<AiFollowPluginEditModel> plugs = new ArrayList<>();
        ArrayList<AiFollowPluginEditModel> bulbs = new ArrayList<>();
        // For example, codes [switch_led, switch_1, smart_plug, switch] end up as [smart_plug,
        // switch_1, switch, switch_led], because each group keeps the order it had before.
        for (int i = 0; i < addedModels.size(); i++) {
            AiFollowPluginEditModel deviceAiInfoModel = addedModels.get(i);
            switch (deviceAiInfoModel.getCode()) {
                case "switch":
                case "switch_1":
                    plugs.add(deviceAiInfoModel);
                    break;
                case "smart_plug":
                    pluginFeatureModels.add(deviceAiInfoModel);
                    break;
                case "switch_led":
                    bulbs.add(deviceAiInfoModel);
                    break;
            }
        }
        addedModels.clear();
        addedModels.addAll(pluginFeatureModels);
        addedModels.addAll(plugs);
        addedModels.addAll(bulbs);
    }
}
