/*
 * A slide-in side menu that lists cameras as checkable rows, with at most four selectable at once.
 * showMenuWithData posts a rebuild of the rows and selected ids onto the UI thread and then slides
 * the menu in. Each row tap and the confirm button first ask the SelectionCallback, which can veto
 * the action by returning false. Selection order is kept in selectedDeviceIds, and
 * updateSelectionState copies each id's position and the enabled state onto the row items before
 * the adapter redraws them.
 */
package com.syvazo.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;

import com.syvazo.dincore.common.Device;
import com.syvazo.dincore.common.DeviceHelper;
import com.syvazo.dscam.DsCamUpgradeManager;
import com.syvazo.dscam.DsCamUtils;
import com.iget.m4app.R;

import adapter.AdapterItem;
import adapter.BindItemAdapter;
import com.syvazo.util.animation.ViewAnimator;
import com.syvazo.dinnet.databinding.ItemDscamMultiPlayPreviewBinding;
import com.syvazo.dinnet.databinding.LayoutDscamMultiPlayListMenuBinding;
import com.syvazo.dscam.manager.DeviceManager;
import com.syvazo.util.LogUtil;
import adapter.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DsCamMultiPlaySelectCamView extends FrameLayout {

    private BindItemAdapter<MultiPlayCamItem> adapter;

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
     * the same reference, and it also serves as the lock for rebuilds.
     */
    private final ArrayList<MultiPlayCamItem> items = new ArrayList<>();

    private LayoutDscamMultiPlayListMenuBinding binding;

    private boolean menuVisible = false;

    private SelectionCallback callback;

    /**
     * Ids in the order they were picked; a row's number label is its position here plus one.
     */
    private List<String> selectedDeviceIds;

    public DsCamMultiPlaySelectCamView(Context context) {
        this(context, null);
    }

    public DsCamMultiPlaySelectCamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DsCamMultiPlaySelectCamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_dscam_multi_play_list_menu, this, true);
        adapter = new BindItemAdapter<>();
        selectedDeviceIds = new ArrayList<>();
        adapter.setNewData(items);
        binding.rvCameraList.setLayoutManager(new LinearLayoutManager(context));
        binding.rvCameraList.setAdapter(adapter);
        adapter.setOnBindItemClickListener(this::onItemClick);
        binding.btnConfirm.setOnClickListener(this::onConfirmClick);
    }

    private void onItemClick(View view, int pos, Object data) {
        if (!(data instanceof MultiPlayCamItem)) return;
        MultiPlayCamItem playCamItem = (MultiPlayCamItem) data;
        String deviceId = playCamItem.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) return;
        // An id not yet selected is reported with the index it will take, the end of the list; an
        // already selected id is reported with its current index. Example: with [A, B] selected,
        // tapping C reports index 2 and isSelect true, and tapping A reports 0 and false.
        int index = selectedDeviceIds.indexOf(deviceId);
        boolean isSelect = (-1 == index);
        int selectIndex = index;
        if (-1 == selectIndex) {
            selectIndex = selectedDeviceIds.size();
        }
        boolean result = true;
        if (null != callback) {
            // The callback sees the list before the change; returning false leaves the selection
            // untouched.
            result = callback.onSelectChanged(selectedDeviceIds, selectIndex, deviceId, isSelect);
        }
        if (result) {
            if (-1 == index) {
                selectedDeviceIds.add(deviceId);
            } else {
                selectedDeviceIds.remove(deviceId);
            }
            updateSelectionState();
            adapter.notifyDataSetChanged();
        }
    }

    private void onConfirmClick(View view) {
        boolean result = true;
        if (null != callback) {
            // The menu closes only if the callback accepts or no callback is set.
            result = callback.onConfirm(selectedDeviceIds);
        }
        if (result) {
            hideMenu();
        }
    }


    public boolean isMenuVisible() {
        return menuVisible;
    }

    private void showMenuContent() {
        setVisibility(VISIBLE);
        binding.menuContainer.setVisibility(View.VISIBLE);
    }

    private void hideContent() {
        this.setVisibility(View.INVISIBLE);
        binding.menuContainer.setVisibility(View.INVISIBLE);
    }

    public void setOnMenuCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    public void showMenuWithData(List<String> deviceIds, List<String> selectDeviceIds) {
        // Posting defers the rebuild to the view's message queue, so the adapter is touched only
        // from the UI thread.
        post(() -> setMenuData(selectDeviceIds, deviceIds));
    }

    private void setMenuData(List selectDeviceIds, List<String> deviceIds) {
        synchronized (items) {
            // Both lists are rebuilt from scratch, so rows and selections from an earlier call
            // never remain.
            items.clear();
            selectedDeviceIds.clear();
            if (null != selectDeviceIds && selectDeviceIds.size() > 0) {
                selectedDeviceIds.addAll(selectDeviceIds);
            }
            if (null != deviceIds && deviceIds.size() > 0) {
                for (String deviceId : deviceIds) {
                    // Each item resolves its Device when it is created, so a row reflects the
                    // device manager as it was when the menu data was set.
                    items.add(new MultiPlayCamItem(deviceId));
                }
            }
            updateSelectionState();
            adapter.notifyDataSetChanged();
            // If the menu is already open it is not animated again; only its rows refresh.
            slideInMenu();
        }
    }

    private void slideInMenu() {
        if (menuVisible) {
            return;
        }
        menuVisible = true;
        ViewAnimator.animate(binding.menuContainer)
                .slideRightIn(binding.menuContainer.getWidth())
                .duration(300L)
                .onStart(this::showMenuContent)
                .start();
    }

    private void updateSelectionState() {
        synchronized (items) {
            if (selectedDeviceIds.size() == 0 && items.size() == 0) return;
            // Once four ids are selected, every unselected row is disabled; the selected rows are
            // re-enabled below so they can still be tapped off.
            boolean enabled = selectedDeviceIds.size() < 4;
            for (MultiPlayCamItem item : items) {
                item.setSelectIndex(-1);
                item.setEnable(enabled);
            }
            // All rows are reset first, then each selected id is marked with its position, so [B,
            // A] gives B index 0 and A index 1.
            for (int i = 0; i < selectedDeviceIds.size(); i++) {
                String deviceId = selectedDeviceIds.get(i);
                for (int j = 0; j < items.size(); j++) {
                    if (deviceId.equals(items.get(j).getDeviceId())) {
                        items.get(j).setSelectIndex(i);
                        items.get(j).setEnable(true);
                        break;
                    }
                }
            }
        }
    }

    public void hideMenu() {
        if (!menuVisible) {
            return;
        }
        menuVisible = false;
        // The view stays visible while the slide-out runs and becomes invisible when it stops, so
        // it keeps its layout space.
        ViewAnimator.animate(binding.menuContainer)
                .slideRightOut(binding.menuContainer.getWidth())
                .duration(300L)
                .onStop(this::hideContent)
                .onStart(this::showContent)
                .start();
    }

    private void showContent() {
        this.setVisibility(View.VISIBLE);
        binding.menuContainer.setVisibility(View.VISIBLE);
    }

    public void updateDeviceOnlineState(String deviceId, boolean isOnline) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        post(() -> refreshDeviceOnlineState(deviceId));
    }

    private void refreshDeviceOnlineState(String deviceId) {
        synchronized (items) {
            // Skipped only when there are no rows and the menu is closed; otherwise the matching
            // row is rebound so convert re-reads its connection state.
            if (items.size() <= 0 && !menuVisible) {
                LogUtil.i("DsCamPlayMenuView", "无需根据设备在线状态刷新界面");
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                if (deviceId.equals(items.get(i).getDeviceId())) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public static class MultiPlayCamItem implements AdapterItem<ItemDscamMultiPlayPreviewBinding> {
        private final String deviceId;
        private final Device device;
        /**
         * -1 means not selected; otherwise the row's zero-based position in the selection order.
         */
        private int selectIndex = -1;
        private boolean enabled = true;


        public MultiPlayCamItem(String deviceId) {
            this.deviceId = deviceId;
            device = DeviceManager.getInstance().getDsCamDeviceByID(deviceId);
        }

        @Override
        public int getLayoutID() {
            return R.layout.item_dscam_multi_play_preview;
        }

        @Override
        public void convert(BaseViewHolder holder, ItemDscamMultiPlayPreviewBinding binding) {
            // Disabled rows are dimmed to 40% opacity.
            if (enabled) {
                binding.getRoot().setEnabled(true);
                binding.getRoot().setAlpha(1f);
            } else {
                binding.getRoot().setEnabled(false);
                binding.getRoot().setAlpha(0.4f);
            }
            boolean isConnected = DsCamUtils.isDeviceConnected(device);
            if (isConnected) {
                // An upgrade state of 2 or higher shows the updating icon and also dims and
                // disables a row that is neither selected nor already disabled; a selected row
                // stays active so it can still be removed.
                boolean isUpgrading = DsCamUpgradeManager.getInstance().getFirmwareUpgradeState(device.getId()) >= 2;
                if (isUpgrading) {
                    binding.ivStatus.setVisibility(View.VISIBLE);
                    binding.ivStatus.setImageResource(R.drawable.icon_ipc_updating);
                    if (enabled && selectIndex < 0) {
                        binding.getRoot().setEnabled(false);
                        binding.getRoot().setAlpha(0.4f);
                    }
                } else {
                    binding.ivStatus.setVisibility(View.GONE);
                }
            } else {
                // A disconnected camera shows the offline icon but keeps its enabled state.
                binding.ivStatus.setVisibility(View.VISIBLE);
                binding.ivStatus.setImageResource(R.drawable.icon_ipc_offline);
            }
            if (-1 == selectIndex) {
                binding.tvIndex.setSelected(false);
                binding.tvIndex.setText("");
            } else {
                binding.tvIndex.setSelected(true);
                // Shown one-based: selectIndex 0 displays 1.
                binding.tvIndex.setText(String.valueOf(selectIndex + 1));
            }
            binding.tvName.setText(DeviceHelper.getString(device, "name", ""));
            String snapshotPath = DeviceHelper.getString(device, "snapshot", "");
            // An empty path, or a file that no longer exists, falls back to the default image.
            if (!TextUtils.isEmpty(snapshotPath)) {
                File snapshotFile = new File(snapshotPath);
                if (snapshotFile.exists()) {
                    binding.ivSnapshot.setImageURI(Uri.fromFile(snapshotFile));
                } else {
                    binding.ivSnapshot.setImageResource(R.drawable.img_ipc_view_default);
                }
            } else {
                binding.ivSnapshot.setImageResource(R.drawable.img_ipc_view_default);
            }
        }

        @Override
        public void onDo(View view) {

        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getSelectIndex() {
            return selectIndex;
        }

        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
        }

        public boolean isEnable() {
            return enabled;
        }

        public void setEnable(boolean enable) {
            this.enabled = enable;
        }
    }

    public interface SelectionCallback {

        /**
         * Return true to apply the toggle; false keeps the current selection.
         */
        boolean onSelectChanged(List<String> deviceIds, int selectIndex, String deviceId, boolean isSelect);

        /**
         * Return true to let the menu close.
         */
        boolean onConfirm(List<String> selectDeviceIds);
    }
}
