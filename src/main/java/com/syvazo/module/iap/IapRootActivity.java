/*
 * Hosts the in-app-purchase screens as a stack of fragments inside one activity. start builds the
 * Intent, and onCreate reads its index to push the first fragment: the device service page, the
 * service page or the plan page. Back presses go to the top fragment first and pop it otherwise,
 * and the activity finishes once no more than one fragment is left. While the activity exists it
 * is registered on EventBus, and several posted events close it.
 */
package com.syvazo.module.iap;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import android.databinding.DataBindingUtil;

import com.syvazo.model.PlayMotionDetectedRecordEvent;
import com.syvazo.model.SOSevent;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.plugin.widget.model.CloseSmartWidgetEvent;
import com.syvazo.ui.BackPressedEvent;
import com.iget.m4app.R;

import com.syvazo.dinnet.databinding.ActivityIapRootBinding;

import com.syvazo.module.iap.ScanHostActivity;

import com.syvazo.module.iap.FinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.syvazo.util.StringUtils;

public class IapRootActivity extends ScanHostActivity {

    private ActivityIapRootBinding binding;

    /**
     * Same as the three-argument start, with no extra arguments.
     */
    public static void start(Context context, int fragmentIndex) {
        start(context, fragmentIndex, null);
    }

    public static void start(Context context, int fragmentIndex, Bundle args) {
        // When launched from MainActivity, that activity is flagged so it does not ask for login
        // when the user comes back.
        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            activity.setNotNeedToLogin(true);
        }
        Intent intent = new Intent(context, IapRootActivity.class);
        intent.putExtra("KEY_FRAGMENT_INDEX", fragmentIndex);
        // KEY_ARGS is added only when args is non-null, which is why onCreate handles a missing
        // bundle.
        if (args != null) {
            intent.putExtra("KEY_ARGS", args);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        try {
            // BackPressedEvent is posted only while UiState.isOpen is false, and this happens
            // before any check on the fragment stack.
            if (!com.syvazo.ui.UiState.isOpen) {
                EventBus.getDefault().post(new BackPressedEvent());
            }
            // With one fragment or none left, back closes the whole activity and does not pop the
            // last page.
            if (1 >= getFragmentList().size()) {
                toClose();
                return;
            }

            BaseFragment fragment = getFragmentList().get(getFragmentList().size() - 1);
            // The top fragment may consume the back press itself, for example to close an inner
            // view, and then nothing is removed.
            if (fragment.onBackPressed()) {
                return;
            }
            // Pops the top fragment and its data. The override below still guards against ending
            // up with an empty stack.
            removeCommonFragmentAndData(getFragmentList().get(getFragmentList().size() - 1), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A FinishEvent closes this activity no matter which fragment is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        finish();
    }

    @Override
    public void removeCommonFragmentAndData(BaseFragment fragment, boolean removeData) {
        // A null fragment, or one whose class name is not registered as a common fragment, is
        // ignored with a warning.
        if (fragment == null || !isCommonFragmentExist(fragment.getClass().getName())) {
            Log.w("IapRootActivity", "removeCommonFragmentAndData: 不存在 " + fragment);
            return;
        }

        int size = getFragmentList().size();
        // Callers other than onBackPressed also pass through here. Removing the only fragment
        // would leave the activity blank, so it finishes instead.
        if (1 >= size) {
            toClose();
            return;
        }

        super.removeCommonFragmentAndData(fragment, removeData);
    }

    /**
     * The CloseSmartWidgetEvent, PlayMotionDetectedRecordEvent and SOSevent handlers each just
     * finish the activity on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseSmartWidgetEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayMotionDetectedRecordEvent(PlayMotionDetectedRecordEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSosEvent(SOSevent event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here matches the unregister in onDestroy, so the activity gets events for
        // its whole lifetime.
        EventBus.getDefault().register(this);
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_iap_root, null, false);
        setContentView(binding.getRoot());

        // 3: device service page, 2: service page, anything else: plan page
        int fragmentIndex = getIntent().getIntExtra("KEY_FRAGMENT_INDEX", 1);
        if (3 == fragmentIndex) {
            Bundle bundle = getIntent().getBundleExtra("KEY_ARGS");
            if (null != bundle) {
                String deviceId = bundle.getString("deviceId", null);
                // A bundle that has no deviceId, or an empty one, falls back to the no-argument
                // DeviceServiceFragment, just as a missing bundle does.
                if (TextUtils.isEmpty(deviceId)) {
                    addCommonFragment(DeviceServiceFragment.newInstance());
                } else {
                    addCommonFragment(DeviceServiceFragment.newInstance(deviceId));
                }
            } else {
                addCommonFragment(DeviceServiceFragment.newInstance());
            }
        } else if (2 == fragmentIndex) {
            addCommonFragment(com.syvazo.module.iap.ServiceFragment.newInstance());
        } else {
            addCommonFragment(PlanFragment.newInstance());
        }
    }

    /**
     * The only closing path used by the back and remove logic, and it just finishes the activity.
     */
    private void toClose() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * An empty or null desc shows nothing. An iconRes of zero or less is replaced by the default
     * icon.
     */
    @Override
    public void showTopToast(int iconRes, String desc) {
        if (!TextUtils.isEmpty(desc)) {
            if (iconRes <= 0) {
                iconRes = R.drawable.icon_define_setting_cry;
            }
            Drawable drawable = getResources().getDrawable(iconRes);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            binding.tvToast.setCompoundDrawables(drawable, null, null, null);
            binding.tvToast.setText(StringUtils.s(desc));

            // The action, extra and button areas are hidden, so this toast shows only the icon and
            // the text.
            binding.layoutToastAction.setVisibility(View.GONE);
            binding.layoutToastExtra.setVisibility(View.GONE);
            binding.layoutToastButton.setVisibility(View.GONE);
            binding.layoutToastContent.setVisibility(View.VISIBLE);
            binding.topToastView.showToast();
        }

    }
}
