/*
 * Lets the user pick a smart-button action type (single, double or long click) on a segmented tab.
 * The user then picks a command from a pop-up action sheet, or, for a doorbell scene, a doorbell
 * music and a volume. newInstance stores the scene type in the arguments. onCreateView binds the
 * views and calls initData, which reads that type, loads either the command list or the doorbell
 * lists from SceneResources, sets texts, visibility and tabs, and starts the animation for the
 * first action type. Tab changes swap the animation, row clicks go through onViewClick to
 * showActionSheet, and onDestroyView stops the animation before unbinding the views.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.ActionSheet;
import com.syvazo.ui.CustomizeSegmentTabLayout;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.Logger;
import com.syvazo.util.SceneResources;
import com.syvazo.util.StringUtils;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.iget.m4app.R;

public class SmartButtonSceneEditFragment extends BaseFragment {

    private Unbinder unbinder;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.stl_action_type_tab)
    CustomizeSegmentTabLayout stlActionTypeTab;
    @BindView(R.id.iv_action_type)
    ImageView ivActionType;
    @BindView(R.id.tv_command)
    LocalTextView tvCommand;
    @BindView(R.id.tv_command_value)
    LocalTextView tvCommandValue;
    @BindView(R.id.iv_command_nor)
    ImageView ivCommandNor;
    @BindView(R.id.ll_command)
    LinearLayout llCommand;
    @BindView(R.id.tv_customer_setting1)
    LocalTextView tvCustomerSetting1;
    @BindView(R.id.tv_customer_setting_value1)
    LocalTextView tvCustomerSettingValue1;
    @BindView(R.id.iv_customer_setting_nor1)
    ImageView ivCustomerSettingNor1;
    @BindView(R.id.ll_customer_setting1)
    LinearLayout llCustomerSetting1;
    @BindView(R.id.tv_customer_setting2)
    LocalTextView tvCustomerSetting2;
    @BindView(R.id.tv_customer_setting_value2)
    LocalTextView tvCustomerSettingValue2;
    @BindView(R.id.iv_customer_setting_nor2)
    ImageView ivCustomerSettingNor2;
    @BindView(R.id.ll_customer_setting2)
    LinearLayout llCustomerSetting2;
    @BindView(R.id.ll_setting_detail)
    LinearLayout llSettingDetail;
    @BindView(R.id.btn_top)
    LocalCustomButton btnTop;
    @BindView(R.id.btn_bottom)
    LocalCustomButton btnBottom;
    /**
     * Indexed by tab position 0 to 2: initTab builds the tab labels from actionTypeNames, and
     * startApngAnim plays the file at the same index of actionTypeAnimations, so both arrays must
     * keep the same length and order.
     */
    private final int[] actionTypeNames = {R.string.scene_action_single_click, R.string.scene_action_double_click, R.string.scene_action_long_click};
    private final String[] actionTypeAnimations = {"assets://apng/animation_smartbtn_single.png", "assets://apng/animation_smartbtn_double.png", "assets://apng/animation_smartbtn_long.png"};
    // 操作类型。设置触发命令所用
    private int actionType;
    // 当前操作类型。设置命令时，使用
    private int currentActionType;
    // 命令集
    private String[] commands;
    // 场景类型
    private int sceneType;
    // 该场景是否为【门铃场景】
    private boolean isDoorbellScene;
    // 门铃音乐
    private String[] doorbellMusics;
    // 门铃音量
    private String[] doorbellVolumes;
    // ActionSheet dialog 下标
    private int selectedCommandIndex, selectedMusicIndex, selectedVolumeIndex;
    // 命令类型
    private final int typeSingleClick = 0;
    private final int typeDoubleClick = 1;
    private final int typeLongClick = 2;
    private final int typeOther = 3;

    /**
     * Which sheet is open: 1 for commands, 2 for doorbell music, 3 for doorbell volume, 0 for
     * none; showActionSheet sets it and the sheet listener resets it, so the listener knows which
     * list a clicked index belongs to.
     */
    private int activeCmdType = 0;

    /**
     * initData reads the scene type back from the "SCENE_TYPE" argument, so the fragment must be
     * created here; without arguments getArguments() returns null and initData fails.
     */
    public static SmartButtonSceneEditFragment newInstance(int sceneType) {

        SmartButtonSceneEditFragment smartButtonSceneEditFragment = new SmartButtonSceneEditFragment();

        Bundle args = new Bundle();
        args.putInt("SCENE_TYPE", sceneType);

        smartButtonSceneEditFragment.setArguments(args);
        return smartButtonSceneEditFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.smart_button_scene_edit_layout, container, false);
        // initData runs only after binding because every init step writes to the bound views.
        unbinder = ButterKnife.bind(this, contentView);
        initData();
        return contentView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before unbind, which sets ivActionType to null; onDestroyView runs on the UI
        // thread, so runOnUiThread executes the stop at once instead of posting it.
        stopApngAnim();
        unbinder.unbind();
    }

    /**
     * Order matters: initLocalText clears tvCommandValue before initSavedState may put the
     * doorbell label there, and the lists must be loaded before any row click reaches
     * showActionSheet.
     */
    @Override
    public void initData() {
        super.initData();
        actionType = 0;
        // Both start at tab 0, so the setCurrentTab(0) call at the end of initTab finds no change,
        // and onTabSelect returns early if it fires.
        currentActionType = actionType;
        sceneType = getArguments().getInt("SCENE_TYPE");
        // Scene type 1 is treated as the doorbell scene: it loads the music and volume lists and
        // leaves commands null, which turns the command sheet into a no-op; every other type loads
        // a command list and leaves both doorbell arrays null.
        if (1 == sceneType) {
            isDoorbellScene = true;
            doorbellMusics = SceneResources.getDoorbellMusics();
            doorbellVolumes = SceneResources.getDoorbellVolumes();
        } else {
            commands = SceneResources.getCmdsBySceneType(sceneType);

        }
        initLocalText();
        initViewsVisibility(isDoorbellScene);
        initSavedState();
        initTab();
        // Starts the initial tab's animation with the same loader call and config that
        // startApngAnim uses on a tab change.
        ApngImageLoader.getInstance().displayApng(actionTypeAnimations[actionType],
                ivActionType, new ApngImageLoader.ApngConfig(Integer.MAX_VALUE - 1, true));
    }

    private void initSavedState() {
        Logger.i(TAG, "initSavedState");
        // Only doorbell scenes get a fixed command label; other scenes keep the empty text from
        // initLocalText until a command is picked.
        if (isDoorbellScene) {
            tvCommandValue.setLocalText(getString(R.string.smart_button_ring_doorbell));

        }
    }

    /**
     * Doorbell scenes show the top button and the music and volume rows and hide the command row's
     * arrow; other scenes hide the button and those rows and leave the arrow as laid out.
     */
    private void initViewsVisibility(boolean isDoorbellScene) {
        Logger.i(TAG, "initViewsVisibility");
        if (isDoorbellScene) {
            // 门铃场景
            btnTop.setVisibility(View.VISIBLE);
            llSettingDetail.setVisibility(View.VISIBLE);
            ivCommandNor.setVisibility(View.GONE);
        } else {
            btnTop.setVisibility(View.GONE);
            llSettingDetail.setVisibility(View.GONE);
        }
    }

    private void initLocalText() {
        Logger.i(TAG, "initLocalText");
        commonBarTitle.setLocalText(getString(R.string.smart_button_set_command));
        tvCommand.setLocalText(getString(R.string.smart_button_command));
        tvCommandValue.setLocalText("");
        tvCustomerSetting1.setLocalText(getString(R.string.smart_button_doorbell_music));
        tvCustomerSetting2.setLocalText(getString(R.string.smart_button_doorbell_volume));
        btnBottom.setLocalText(getString(R.string.Done));
        btnTop.setLocalText(getString(R.string.smart_button_test_doorbell));
    }

    private void stopApngAnim() {
        Logger.i(TAG, "toStopAnim");
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each check returns quietly when the view is already cleared, holds no APNG
                // drawable, or its animation is not running, so calling this at any point in
                // teardown does nothing harmful.
                if (null == ivActionType){
                    return;
                }
                ApngDrawable apngDrawable = ApngDrawable.getFromView(ivActionType);
                if (null == apngDrawable){
                    return;
                }
                if (apngDrawable.isRunning()){
                    apngDrawable.stop();
                }
            }
        });
    }

    private void initTab() {
        Logger.i(TAG, "initTab");
        String[] tabNames;
        tabNames = new String[actionTypeNames.length];
        for (int i = 0; i < actionTypeNames.length; i++) {
            // Labels are built in actionTypeNames order, so a tab position maps straight to an
            // index into actionTypeAnimations.
            tabNames[i] = StringUtils.s(getResources().getString(actionTypeNames[i]));
        }
        stlActionTypeTab.setTextsize(13f);
        stlActionTypeTab.setTabData(tabNames);
        stlActionTypeTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Logger.i(TAG, "onTabSelect, position: " + position);
                // Choosing the type already shown is ignored so its animation is not restarted;
                // for example, moving from tab 0 to tab 2 sets currentActionType to 2 and plays
                // the long-click animation. actionType itself is left unchanged.
                if (currentActionType == position) {
                    Logger.d(TAG, "Not change action type.");
                    return;
                }
                currentActionType = position;
                startApngAnim(currentActionType);
            }

            @Override
            public void onTabReselect(int position) {
                Logger.i(TAG, "onTabReselect, position: " + position);
            }
        });
        stlActionTypeTab.setCurrentTab(actionType);
    }

    @OnClick({R.id.common_bar_back, R.id.ll_command, R.id.ll_customer_setting1, R.id.ll_customer_setting2,
            R.id.btn_top, R.id.btn_bottom})
    public void onViewClick(View view) {
        // The three settings rows map to sheet kinds 1, 2 and 3 as matched in showActionSheet, and
        // the back view removes this fragment.
        switch (view.getId()) {
            case R.id.common_bar_back:
                removeSelf();
                break;
            case R.id.btn_bottom:
                onDoneClick();
                break;
            case R.id.btn_top:
                break;
            case R.id.ll_command:
                showActionSheet(1);
                break;
            case R.id.ll_customer_setting1:
                showActionSheet(2);
                break;
            case R.id.ll_customer_setting2:
                showActionSheet(3);
                break;
            default:
                Logger.e(TAG, "Haven't process this view click.");
                break;
        }
    }

    private void onDoneClick() {
        Logger.i(TAG, "onDoneClick");
    }

    private void startApngAnim(int actionTypePosition) {
        Logger.i(TAG, "startApngAnim, position: " + actionTypePosition);
        // If the view holds no APNG drawable, this returns without loading a new animation;
        // otherwise it stops the current one and loads the file for the given position, which must
        // be 0 to 2.
        ApngDrawable apngDrawable = ApngDrawable.getFromView(ivActionType);
        if (null == apngDrawable){
            return;
        }
        if (apngDrawable.isRunning()){
            apngDrawable.stop();
        }
        ApngImageLoader.getInstance().displayApng(actionTypeAnimations[actionTypePosition],
                ivActionType, new ApngImageLoader.ApngConfig(Integer.MAX_VALUE - 1, true));
    }

    /**
     * Picks the list for the given kind, shows it as an action sheet with StringUtils.s applied to
     * each label, and on a pick stores the index and shows the raw, unconverted item in the
     * matching row.
     */
    private void showActionSheet(int cmdType) {
        Logger.i(TAG, "showActionSheet, cmdType: " + cmdType);
        // In a doorbell scene commands is null, so the command row does nothing; returning here
        // also leaves activeCmdType unchanged.
        if (1 == cmdType && null == commands) {
            return;
        }
        this.activeCmdType = cmdType;
        String[] itemNames = null;
        if (1 == activeCmdType) {
            itemNames = commands;
        } else if (2 == activeCmdType) {
            itemNames = doorbellMusics;
        } else if (3 == activeCmdType) {
            itemNames = doorbellVolumes;
        }

        // A null or empty list only logs an error; for example, tapping the music row in a
        // non-doorbell scene finds doorbellMusics null.
        if (null != itemNames && itemNames.length > 0) {
            String[] choiceNames = new String[itemNames.length];
            for (int i = 0; i < itemNames.length; i++) {
                choiceNames[i] = StringUtils.s(itemNames[i]);
            }
            ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(), getDelegateActivity().getSupportFragmentManager())
                    .setTitle(false)
                    .setHideCancel(true)
                    .setOtherButtonTitles(choiceNames)
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            // Reset on dismiss so a later callback cannot apply an index to a list
                            // whose sheet is no longer open.
                            activeCmdType = 0;
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            Logger.i(TAG, "onOtherButtonClick, cmdtype: " + activeCmdType + ", index: " + index);

                            // index is a position in choiceNames, which matches itemNames one to
                            // one, so it indexes the source array for the same kind directly.
                            if (1 == activeCmdType) {
                                selectedCommandIndex = index;
                                tvCommandValue.setLocalText(commands[index]);
                            } else if (2 == activeCmdType) {
                                selectedMusicIndex = index;
                                tvCustomerSettingValue1.setLocalText(doorbellMusics[index]);
                            } else if (3 == activeCmdType) {
                                selectedVolumeIndex = index;
                                tvCustomerSettingValue2.setLocalText(doorbellVolumes[index]);
                            }
                            activeCmdType = 0;
                        }
                    })
                    .show();
        } else {
            Logger.e(TAG, "CMD is null.");
        }
    }

}
