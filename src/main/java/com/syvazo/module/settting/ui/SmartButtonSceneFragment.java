/*
 * Shows a list of smart-button scene rows, where item type 0 is a header, type 1 is a scene and
 * type 2 is an action with an edit icon. `initData` fills `items` with the scene section and gives
 * it to the adapter. After the entry animation, `onFinishAnim` inserts the action section in front
 * of it and refreshes the adapter. Tapping any non-header row opens `SmartButtonSceneEditFragment`
 * with that row's scene type. Tapping an action row's edit icon opens an action sheet that either
 * opens the same editor or removes the row from `items`.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.SmartButtonSceneData;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.SmartButtonSceneItem;
import com.syvazo.ui.ActionSheet;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.Logger;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import java.util.ArrayList;

public class SmartButtonSceneFragment extends BaseFragment implements AdapterView.OnItemClickListener, SmartButtonSceneItem.OnItemChildClickListener {
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.lv_scene_action)
    ListView lvSceneAction;

    private SmartButtonSceneItem adapter;

    private Unbinder unbinder;

    /**
     * Rows handed to the adapter; changed in place by the action insert and by deletes, each
     * followed by `notifyDataSetChanged`.
     */
    private ArrayList<SmartButtonSceneData> items;
    /**
     * Scene section built by `initSceneData`; copied into `items` once, so later edits to `items`
     * do not touch it.
     */
    private ArrayList<SmartButtonSceneData> sceneData;

    public static SmartButtonSceneFragment newInstance() {
        return new SmartButtonSceneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.smart_button_scene_list_layout, container, false);
        // Binding has to come before `initData`, which uses `lvSceneAction` and would otherwise
        // hit a null field.
        unbinder = ButterKnife.bind(this, contentView);
        initData();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the views must not be touched after this.
        unbinder.unbind();
    }

    @Override
    public void initData() {
        super.initData();
        items = new ArrayList<>();
        // Must run before the `addAll` below, because it is what creates `sceneData`.
        initSceneData();
        items.addAll(sceneData);
        adapter = new SmartButtonSceneItem(getActivity(), items);
        lvSceneAction.setAdapter(adapter);
        // The adapter listener handles clicks on child views such as the edit icon, while the list
        // listener handles whole-row clicks.
        adapter.setOnItemChildClickListener(this);
        lvSceneAction.setOnItemClickListener(this);
    }

    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        // Action rows appear only once the animation ends, so until then the list holds just the
        // scene section.
        initActionItems();
    }

    private void initActionItems() {
        Logger.i(TAG, "initActionData");
        ArrayList<SmartButtonSceneData> actionData = new ArrayList<>();
        // Header row for the action section; only its name is set.
        actionData.add(new SmartButtonSceneData.Builder()
                .withItemType(0)
                .withSceneName(StringUtils.safeString(getResources().getString(R.string.smart_button_action)))
                .build());
        // The three action rows all use scene type 0 and differ in icon, state text, target name
        // and action type.
        actionData.add(new SmartButtonSceneData.Builder()
                .withItemType(2)
                .withSceneType(0)
                .withSceneIconResId(R.drawable.icon_smartbtn_command_homearm)
                .withTargetStateDes("ON")
                .withTargetName("Button AAA")
                .withActionType(1)
                .build());
        actionData.add(new SmartButtonSceneData.Builder()
                .withItemType(2)
                .withSceneType(0)
                .withSceneIconResId(R.drawable.icon_smartbtn_command_arm)
                .withTargetStateDes("OFF")
                .withTargetName("Button BBB")
                .withActionType(2)
                .build());
        actionData.add(new SmartButtonSceneData.Builder()
                .withItemType(2)
                .withSceneType(0)
                .withSceneIconResId(R.drawable.icon_smartbtn_command_sos)
                .withTargetStateDes("ON")
                .withTargetName("Button CCC")
                .withActionType(0)
                .build());
        // Inserting at index 0 puts actions above scenes and shifts every scene row down by 4; the
        // first scene row moves from position 1 to 5.
        items.addAll(0, actionData);
        adapter.notifyDataSetChanged();
    }

    private void initSceneData() {
        Logger.i(TAG, "initSceneData");
        sceneData = new ArrayList<>();
        // Header for the scene section; with the rows below, the section is the header, five
        // scenes with types 0 to 4, then an unnamed header, 7 rows in all.
        sceneData.add(new SmartButtonSceneData.Builder()
                .withItemType(0)
                .withSceneName(StringUtils.safeString(getResources().getString(R.string.smart_button_add_scene)))
                .build());
        sceneData.add(new SmartButtonSceneData.Builder()
                .withItemType(1)
                .withSceneType(0)
                .build());
        sceneData.add(new SmartButtonSceneData.Builder()
                .withItemType(1)
                .withSceneType(1)
                .build());
        sceneData.add(new SmartButtonSceneData.Builder()
                .withItemType(1)
                .withSceneType(2)
                .build());
        sceneData.add(new SmartButtonSceneData.Builder()
                .withItemType(1)
                .withSceneType(3)
                .build());
        sceneData.add(new SmartButtonSceneData.Builder()
                .withItemType(1)
                .withSceneType(4)
                .build());
        // A trailing type-0 row with no name; like every header, a tap on it is ignored.
        sceneData.add(new SmartButtonSceneData.Builder()
                .withItemType(0)
                .build());
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        removeSelf();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.i(TAG, "onItemClick, position: " + position);
        SmartButtonSceneData data = adapter.getItem(position);
        // Header rows (type 0) lead nowhere, so the click stops here.
        if (0 == data.getItemType()) {
            Logger.i(TAG, "Click tittle, do nothing.");
            return;
        }

        if (1 != data.getItemType()) {
            data.getItemType();
        }
        // Both scene rows (type 1) and action rows (type 2) reach this point; action rows pass
        // scene type 0.
        getDelegateActivity().addCommonFragment(SmartButtonSceneEditFragment.newInstance(data.getSceneType()));
    }

    @Override
    public void onItemChildClick(final int position, View view) {
        Logger.i(TAG, "onItemChildClick, position: " + position);
        SmartButtonSceneData data = adapter.getItem(position);
        // Only the edit icon of an action row reacts; other child clicks are logged and ignored.
        if (R.id.iv_action_edit == view.getId() && 2 == data.getItemType()) {
            Logger.e(TAG, "Click the edit image of action item.");
            showActionSheet(position);
        }
    }

    /**
     * `position` is captured for the listener below, so it refers to the row's index when the
     * sheet was opened.
     */
    private void showActionSheet(final int position) {
        Logger.i(TAG, "showActionSheet, position: " + position);
        ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(), getDelegateActivity().getSupportFragmentManager()).setTitle(false)
                .setCancelButtonTitle(R.string.device_management_add_cancel)
                .setOtherButtonTitles(StringUtils.safeString(getString(R.string.menu_edit)), StringUtils.safeString(getString(R.string.smart_button_delete_action)))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean cancelled) {
                        Logger.i(TAG, "onDismiss");
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        Logger.i(TAG, "onOtherButtonClick, index: " + index);
                        // Index 0 is the first extra button (edit); any other index, here the
                        // second (delete), removes the row.
                        if (index == 0) {
                            getDelegateActivity().addCommonFragment(SmartButtonSceneEditFragment.newInstance(adapter.getItem(position).getSceneType()));
                        } else {
                            // The delete only changes the in-memory list; the rows after it move
                            // up by one.
                            items.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }).show();
    }
}
