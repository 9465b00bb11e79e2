/*
 * Runs a settings screen with an on/off switch and a message text for the current device's
 * anti-interference feature. Once the enter animation has finished, getData asks PluginApi for the
 * stored configuration, parses its JSON with Gson into AntiInterfereInfo, and fills the switch and
 * the input. Flipping the switch sends the new state at once, together with the last non-empty
 * message. If that request fails, the switch is flipped back. Save sends the switch's current
 * state and the input text, but only when the input is not empty. Loading overlays and dialogs
 * come from BaseFragment, which forwards them to the host activity.
 */
package com.syvazo.plugin.widget.view.antiinterfere;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iget.m4app.R;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.plugin.widget.databinding.AntiInterfereLayoutBinding;
import com.syvazo.plugin.widget.model.AntiInterfereInfo;
import com.syvazo.plugin.widget.model.OneConfInfo;
import com.syvazo.plugin.widget.model.StringResponseEntry;
import com.syvazo.plugin.widget.net.PluginApi;
import com.syvazo.plugin.widget.util.AppInfo;
import com.syvazo.util.LocalTextUtil;
import com.syvazo.plugin.widget.view.base.BaseFragment;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AntiInterfereFragment extends BaseFragment<AntiInterfereLayoutBinding> {
    /**
     * Holds the last non-empty message and is seeded from the localized default in setupViews. A
     * toggle with an empty input therefore resends this value: if the default is "X" and the user
     * clears the box, toggling still sends "X".
     */
    private String content;

    public static AntiInterfereFragment newInstance() {
        return new AntiInterfereFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_anti_interfere;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void setupViews(Bundle bundle) {
        binding.titleBar.title.setLocalText(getResources().getString(R.string.smart_anti_interfere));
        binding.descriptionText.setLocalText(getResources().getString(R.string.smart_anti_interfere_descripe));
        binding.tipsText.setLocalText(getResources().getString(R.string.smart_anti_interfere_tips));
        // Unlike the labels above, the input gets plain text, so the default is resolved through
        // LocalTextUtil first.
        binding.contentInput.setText(LocalTextUtil.getLocalText(getResources().getString(R.string.smart_anti_interfere_content)));
        content = binding.contentInput.getText().toString();
        // Starts off until getData replaces it with the server's value.
        binding.antiInterfereSwitch.setOn(false);
        binding.antiInterfereSwitch.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(final boolean isOpen) {
                // Only non-empty input replaces content, so a toggle never sends an empty message.
                if (!binding.contentInput.getText().toString().equals("")) {
                    content = binding.contentInput.getText().toString();
                }
                // The overlay is opened before the request, and every callback branch below closes
                // it.
                showTimeOutLoadinFramgmentWithErrorAlert();
                PluginApi.getApi().modifyAntiInterfere(AppInfo.getInstance().getDeviceId(), isOpen, content).enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        // A status of 1 means the server accepted the change; any other status is
                        // handled like a network failure.
                        if (response.body().getStatus() == 1) {
                            closeTimeOutLoadinFramgmentWithErrorAlert();
                        } else {
                            showErrorToast();
                            // Inverts the switch to restore the state it had before the user's
                            // toggle, so the UI matches what the server still holds.
                            binding.antiInterfereSwitch.setOn(!binding.antiInterfereSwitch.isOn());
                            closeTimeOutLoadinFramgmentWithErrorAlert();
                        }
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        showErrorToast();
                        binding.antiInterfereSwitch.setOn(!binding.antiInterfereSwitch.isOn());
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                    }
                });
            }
        });
        binding.titleBar.back.setOnClickListener(this::onBackClicked);
        binding.titleBar.save.setOnClickListener(this::onSaveClicked);
        // Keeps the save button's opacity in step with whether the input is empty.
        binding.contentInput.addTextChangedListener(inputWatcher);
        binding.titleBar.save.setVisibility(View.VISIBLE);
    }
    // Dims the save button while the message input is empty
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (binding.contentInput.getText().toString().equals("")) {
                // 255 * 0.3 = 76.5, which the cast truncates to 76, leaving the button at about
                // 30% opacity as a hint that saving is blocked.
                binding.titleBar.save.setAlpha((int) (255 * 0.3));
            } else {
                binding.titleBar.save.setAlpha(255);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void onBackClicked(View view) {
        toBack();
    }

    private void onSaveClicked(View view) {
        toSave();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    public void toBack() {
        removeSelf();
    }

    public void toSave() {
        // Matches the dimmed button: with an empty input no request is made and no overlay is
        // shown.
        if (binding.contentInput.getText().toString().equals("")) {
            return;
        }

        showTimeOutLoadinFramgmentWithErrorAlert();
        // Sends the switch's present state, so saving changes only the message and leaves on/off
        // as it is.
        PluginApi.getApi().modifyAntiInterfere(AppInfo.getInstance().getDeviceId(), binding.antiInterfereSwitch.isOn(), binding.contentInput.getText().toString()).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                StringResponseEntry stringResponseEntry = response.body();
                if (stringResponseEntry != null) {
                    // Both branches close the overlay before showing the result dialog, so the
                    // dialog is not hidden behind it.
                    if (stringResponseEntry.getStatus() == 1) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        showSuccess();
                    } else {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        showErrorToast();
                    }
                } else {
                    return;
                }


            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showErrorToast();
            }
        });
    }

    private void getData() {

        showTimeOutLoadinFramgment();

        // Requests one configuration entry, selected by device id and the key "ANTINTERER".
        PluginApi.getApi().getOneConfCall(AppInfo.getInstance().getDeviceId(), "ANTINTERER").enqueue(new Callback<OneConfInfo>() {
            @Override
            public void onResponse(Call<OneConfInfo> call, Response<OneConfInfo> response) {
                OneConfInfo oneConfInfo = response.body();
                if (oneConfInfo == null) {
                    closeLoadingFragment();
                    binding.contentInput.addTextChangedListener(inputWatcher);
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // The entry's conf field is a JSON string. A malformed string, or a null
                    // result, throws into the catch below, which only closes the overlay and
                    // leaves the default switch and text in place.
                    AntiInterfereInfo antiInterfereInfo = gson.fromJson(oneConfInfo.getResult().getConf(), AntiInterfereInfo.class);
                    binding.antiInterfereSwitch.setOn(antiInterfereInfo.isEnable());
                    // Setting the text fires the watcher added in setupViews, so the save button's
                    // opacity follows the loaded message.
                    binding.contentInput.setText(antiInterfereInfo.getMessage());
                    binding.contentInput.addTextChangedListener(inputWatcher);
                    closeLoadingFragment();
                } catch (Exception e) {
                    closeLoadingFragment();
                }
            }

            @Override
            public void onFailure(Call<OneConfInfo> call, Throwable t) {
                closeLoadingFragment();
                binding.contentInput.addTextChangedListener(inputWatcher);
            }


        });

    }

    /**
     * BaseFragment calls this 200 ms after the enter animation ends, so the fetch and its overlay
     * start only once the screen is in place.
     */
    @Override
    public void onFinishAnim() {
        super.onFinishAnim();
        getData();
    }
}
