/*
 * Shows the plugs and bulbs set to follow one security status, read-only, with an Edit button that
 * opens AiFollowPluginEditFragment. setupViews picks the tip text, the divider line and whether
 * Edit is visible. It bases this on whether AppInfo holds any devices and whether any plugins were
 * passed in. getData and the edit callback both fill models from plugins, filling in missing
 * names, and then go through sort(), which is where the adapter gets its data. A successful save
 * in the edit screen updates taskId and forwards the result to this fragment's own
 * OnDataChangeListener.
 */
package com.syvazo.plugin.widget.view.aifollow;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.iget.m4app.R;
import com.syvazo.plugin.widget.databinding.AiFollowPluginListBinding;
import com.syvazo.plugin.widget.util.AppInfo;
import com.syvazo.util.DensityUtil;
import com.syvazo.plugin.widget.util.PluginUtil;
import com.syvazo.plugin.widget.customview.rv.decoration.DividerDecoration;
import com.syvazo.plugin.widget.customview.rv.RecyclerAdapter;
import com.syvazo.plugin.widget.model.AiFollowPluginInfo;
import com.syvazo.plugin.widget.model.AiFollowPluginModel;
import com.syvazo.plugin.widget.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AiFollowPluginListFragment extends BaseFragment<AiFollowPluginListBinding> {
    private RecyclerAdapter<AiFollowPluginModel> adapter;
    private ArrayList<AiFollowPluginInfo> plugins;
    /**
     * True when at least one of the three AppInfo device lists is not empty.
     */
    boolean isHasPlugin = false;
    /**
     * True when the passed-in plugin list is not null and not empty.
     */
    boolean hasSelectedPlugins = false;
    private AiFollowPluginEditFragment.OnDataChangeListener dataChangeListener;
    private String taskId;

    /**
     * The status goes in under "securityStatus" here and is passed on to the edit fragment, which
     * stores it under "armStatus".
     */
    public static AiFollowPluginListFragment newInstance(ArrayList<AiFollowPluginInfo> plugins, String securityStatus, String taskId) {
        AiFollowPluginListFragment fragment = new AiFollowPluginListFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", plugins);
        args.putString("securityStatus", securityStatus);
        args.putString("taskId", taskId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ai_follow_plugin_list;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The title is the translated security status, not a fixed string.
        binding.commonBar.commonBarTitle.setLocalText(PluginUtil.getSecurityStatusTranslater(getArguments().getString("securityStatus")));
        binding.tvTips.setLocalText(getResources().getString(R.string.smart_ai_no_set_ai_tips));
        binding.btnEdit.setLocalText(getResources().getString(R.string.smart_ai_edit));
        binding.line.setVisibility(View.GONE);
        binding.tvTips.setVisibility(View.VISIBLE);
        taskId = getArguments().getString("taskId");
        binding.btnEdit.setOnClickListener(v -> onEditClick(v));
        binding.commonBar.commonBarBack.setOnClickListener(v -> onBackClick(v));
        adapter = new RecyclerAdapter();

        binding.rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.rv.setAdapter(adapter);
        ColorDrawable drawableLeft = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.smart_ai_plugin_line));
        DividerDecoration dividerDecoration = new DividerDecoration(getContext(), LinearLayoutManager.VERTICAL, true, drawableLeft);
        dividerDecoration.setHeight(DensityUtil.dp2px(getContext(), 1));
        binding.rv.addItemDecoration(dividerDecoration);

        if (AppInfo.getInstance().getSmart_plug().size() > 0 || AppInfo.getInstance().getTuya_plug().size() > 0 || AppInfo.getInstance().getTuya_blub().size() > 0) {
            isHasPlugin = true;
        }
        plugins = (ArrayList<AiFollowPluginInfo>) getArguments().getSerializable("data");
        if (plugins == null || plugins.size() <= 0) {
        } else {
            hasSelectedPlugins = true;
        }

        // Three states. With no devices, the no-plugin tip shows and Edit is hidden. With devices
        // but no plugins selected, the not-set tip shows. With plugins selected, the tip is hidden
        // and the line is shown.
        if (!isHasPlugin) {
            binding.tvTips.setLocalText(getResources().getString(R.string.smart_ai_no_plugin_tips));
            binding.btnEdit.setVisibility(View.GONE);
            binding.line.setVisibility(View.GONE);
        } else {
            if (!hasSelectedPlugins) {
                binding.tvTips.setLocalText(getResources().getString(R.string.smart_ai_no_set_ai_tips));
                binding.line.setVisibility(View.GONE);
            } else {
                binding.tvTips.setVisibility(View.GONE);
                binding.line.setVisibility(View.VISIBLE);
            }
        }

    }

    private void onEditClick(View v) {
        toEdit();
    }

    private void onBackClick(View v) {
        toBack();
    }

    @Override
    public void initData() {
        getData();

    }

    @Override
    public void onDestroyView() {
        // Clears the outer listener so a save that finishes later does not call it once the view
        // is gone.
        dataChangeListener = null;
        super.onDestroyView();
    }

    public void toBack() {
        removeSelf();
    }

    /**
     * Row models built from plugins; sort() reorders this list and passes it to the adapter.
     */
    private ArrayList<AiFollowPluginModel> models = new ArrayList<>();

    private void getData() {
        // The null check sits in the loop condition, so a missing list just leaves models empty.
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            AiFollowPluginInfo info = plugins.get(i);
            if (TextUtils.isEmpty(info.getName()) || info.getName().equals("")) {
                // A blank name is replaced from the id and code. This changes the info object in
                // plugins itself, so later screens given this list see the filled-in name.
                info.setName(PluginUtil.getName(info.getId(), info.getCode()));
            }
            models.add(new AiFollowPluginModel(info.isOn(), info.getName(), info.getCode()).setEnable(info.isEnable()));
        }
        // These visibility settings follow the model count and override whatever setupViews chose
        // for the line and the tip.
        if (models.size() == 0) {
            binding.line.setVisibility(View.GONE);
            binding.tvTips.setVisibility(View.VISIBLE);
        } else {
            binding.line.setVisibility(View.VISIBLE);
            binding.tvTips.setVisibility(View.GONE);
        }
        sort();
    }

    public void toEdit() {
        // The edit screen gets this fragment's own plugins list and the current taskId, which a
        // previous save may have replaced.
        AiFollowPluginEditFragment fragment = AiFollowPluginEditFragment.newInstance(plugins, getArguments().getString("securityStatus"), taskId);
        fragment.setDataChangeListener(new AiFollowPluginEditFragment.OnDataChangeListener() {
            @Override
            public void onData(String taskId, String securityStatus, List<AiFollowPluginInfo> plugins) {
                // The new task id is kept even when no outer listener is set.
                AiFollowPluginListFragment.this.taskId = taskId;
                // The list is rebuilt only when an outer listener exists; without one the screen
                // keeps showing the old plugins.
                if (dataChangeListener != null) {
                    dataChangeListener.onData(taskId, securityStatus, plugins);
                    // plugins is cleared and refilled rather than replaced, so code holding the
                    // same list object sees the saved entries.
                    AiFollowPluginListFragment.this.plugins.clear();
                    models.clear();
                    AiFollowPluginListFragment.this.plugins.addAll(plugins);
                    for (int i = 0; i < plugins.size(); i++) {
                        AiFollowPluginInfo info = plugins.get(i);
                        if (TextUtils.isEmpty(info.getName()) || info.getName().equals("")) {
                            info.setName(PluginUtil.getName(info.getId(), info.getCode()));
                        }
                        models.add(new AiFollowPluginModel(info.isOn(), info.getName(), info.getCode()).setEnable(info.isEnable()));
                    }
                    if (plugins.size() == 0) {
                        binding.line.setVisibility(View.GONE);
                        binding.tvTips.setVisibility(View.VISIBLE);
                    } else {
                        binding.line.setVisibility(View.VISIBLE);
                        binding.tvTips.setVisibility(View.GONE);
                    }
                    sort();
                }
            }
        });
        // The edit screen is opened through the host activity's addCommonFragment, and this
        // fragment is not removed.
        getDelegateActivity().addCommonFragment(fragment);
    }


    public AiFollowPluginEditFragment.OnDataChangeListener getDataChangeListener() {
        return dataChangeListener;
    }

    public void setDataChangeListener(AiFollowPluginEditFragment.OnDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    // Groups the models by code: smart plugs first, then plugs, then bulbs; other codes are dropped.
    private void sort() {
        ArrayList<AiFollowPluginModel> pluginFeatureModels = new ArrayList<>();
        ArrayList<AiFollowPluginModel> plugs = new ArrayList<>();
        ArrayList<AiFollowPluginModel> bulbs = new ArrayList<>();
        // For example, models with codes [switch_led, smart_plug] become [smart_plug, switch_led].
        for (int i = 0; i < models.size(); i++) {
            AiFollowPluginModel deviceAiInfoModel = models.get(i);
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
        models.clear();
        models.addAll(pluginFeatureModels);
        models.addAll(plugs);
        models.addAll(bulbs);
        // Every change to models reaches the screen through this call, so code that fills models
        // must end by calling sort().
        adapter.setNewData(models);
    }
}
