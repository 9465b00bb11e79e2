/*
 * Lets the user pick the language for the device's message texts and sends that choice to the
 * server. Once views are bound, initData either builds the language list at once from
 * LanguageHelper.languageData or shows a loading view and waits for a LanguageUpdataEvent first;
 * lazyLoadData fills two parallel lists of names and codes and picks the starting language. Saving
 * sends either translated texts or just the language code, depending on the hardware version, and
 * the result arrives later as a DeviceResultEvent matched by messageid. In the mode opened without
 * a way back, back presses are swallowed until a save succeeds and the screen removes itself.
 */
package com.syvazo.module.settting.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.LanguageUpdataEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.LanguageHelper;
import com.syvazo.util.MessageIdUtil;
import com.iget.m4app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeMessageFragment extends BaseFragment {
    /**
     * Bundle keys for the requested language code and the can-go-back flag, written by newInstance
     * and read in lazyLoadData.
     */
    private static String KEY = "key";
    private static String canBackKey = "isCanBack";
    private Unbinder unbinder;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left)
    ImageView commonBarLeft;
    @BindView(R.id.common_title_bar)
    RelativeLayout commonTitleBar;
    @BindView(R.id.change_message_type)
    LocalTextView changeMessageType;
    @BindView(R.id.change_message_chooess_nor)
    ImageView changeMessageChooessNor;
    @BindView(R.id.change_message_chooess_hint)
    LocalTextView changeMessageChooessHint;
    @BindView(R.id.change_message_hint)
    LocalTextView changeMessageHint;
    /**
     * The language code that toSave sends; it starts from the arguments and is replaced by the
     * fallback in lazyLoadData or by a pick in the dialog.
     */
    private String language;
    /**
     * Parallel lists: index i of languageNames is the display name whose code sits at index i of
     * languageCodes, which toChangeLanguage relies on to map a dialog pick back to a code.
     */
    private ArrayList<String> languageCodes = new ArrayList<>();
    private ArrayList<String> languageNames = new ArrayList<>();
    /**
     * Id of the last save request, used to match the DeviceResultEvent that answers it; null until
     * toSave runs.
     */
    String messageid;
    private boolean canBack;
    /**
     * Set once lazyLoadData runs, so a later LanguageUpdataEvent does not build the lists a second
     * time.
     */
    private boolean dataLoaded;

    /**
     * Stores both values in the arguments; lazyLoadData reads them through getArguments(), so the
     * fragment needs to be created through this method.
     */
    public static ChangeMessageFragment newInstance(boolean isCanBack, String langugage) {
        ChangeMessageFragment fragment = new ChangeMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, langugage);
        bundle.putBoolean(canBackKey, isCanBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mMainView = inflater.inflate(R.layout.change_message_layout, container, false);
        // Views must be bound before initData, which writes to the bound text views right away.
        unbinder = ButterKnife.bind(this, mMainView);
        initData();
        return mMainView;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.device_managent_sos_message));
        changeMessageChooessHint.setLocalText(getResources().getString(R.string.change_message_chooess_hint_text));
        // lazyLoadData only appends, so the lists are emptied first to keep a recreated view from
        // doubling its entries.
        languageCodes.clear();
        languageNames.clear();
        // Registering before the data check means a LanguageUpdataEvent posted while the loading
        // view is up still arrives; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        // When the language table is not loaded yet, a loading view is shown and
        // onEventMainThread(LanguageUpdataEvent) calls lazyLoadData later.
        if (LanguageHelper.languageData != null) {
            logInfo("not null lazyload");
            lazyLoadData();
        } else {
            logInfo("null watting");
            showTimeOutLoadinFramgment();
        }
    }


    /**
     * Each entry of the "Data" map pairs a display name with a map holding its code under
     * "Language"; keys equal to "default" in any case are skipped. Example: entries
     * English->{Language:en} and Deutsch->{Language:de}, requested code "fr", locale "de": nothing
     * matches "fr", so the locale entry at index 1 is used and language becomes "de".
     */
    public void lazyLoadData() {
        dataLoaded = true;
        Map<String, Object> data = (Map<String, Object>) LanguageHelper.languageData.get("Data");
        canBack = getArguments().getBoolean(canBackKey);
        // The hint is hidden by default and shown, together with hiding the back icon, only when
        // the user may not go back.
        changeMessageHint.setVisibility(View.GONE);
        if (!canBack) {
            commonBarBack.setVisibility(View.INVISIBLE);
            changeMessageHint.setLocalText(getResources().getString(R.string.change_message_hint));
            changeMessageHint.setVisibility(View.VISIBLE);
        }
        boolean isHasDefault = false;
        boolean hasLocaleLanguage = false;
        Iterator iter = data.entrySet().iterator();
        language = getArguments().getString(KEY);
        int findLocateDefault = 0;
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            Map<String, String> val = (Map<String, String>) entry.getValue();

            if (key.toLowerCase().equals("default")) continue;
            languageNames.add(key);
            String code = val.get("Language");
            languageCodes.add(code);
            // A match on the requested code keeps language as passed; a locale match is recorded
            // only for entries whose code differs from the requested one.
            if (code.equals(language)) {
                changeMessageType.setText(key);
                isHasDefault = true;
            } else if (code.equals(LanguageHelper.localeLanguage)) {
                hasLocaleLanguage = true;
                // Taken right after the add, so the index points at this entry in both lists; a
                // later locale match overwrites it.
                findLocateDefault = languageCodes.size() - 1;
            }
        }
        // Requested language not found: fall back to the locale language, else the first entry
        if (!isHasDefault) {
            if (hasLocaleLanguage) {
                language = languageCodes.get(findLocateDefault);
                changeMessageType.setText(languageNames.get(findLocateDefault));
            } else {
                // With neither code found the first non-default entry is used; an empty list here
                // throws IndexOutOfBoundsException.
                language = languageCodes.get(0);
                changeMessageType.setText(languageNames.get(0));
            }
        }
        closeLoadingFragment();
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }

    /**
     * The loading view stays up until a matching DeviceResultEvent or a network failure closes it;
     * onResponse does nothing, so an HTTP reply alone does not finish the save.
     */
    @OnClick(R.id.common_bar_left)
    public void toSave() {
        showTimeOutLoadinFramgmentWithErrorAlert();
        // The part of the hardware version before the first "/" goes to checkChangeMessage; if
        // that check fails the translated texts are sent, otherwise only the language code.
        String devieceversion = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getAdvanced_setting().getCurrenthardwareversion();
        String[] versionParts = devieceversion.split("/");
        // Hardware that does not support the language push gets the translated texts sent directly
        boolean newDeviceMarket = false;
        if (versionParts.length < 0 || !CommonDataUtil.getInstance().checkChangeMessage(versionParts[0])) {
            newDeviceMarket = true;
        }
        if (newDeviceMarket){
            // Without a translation table for the chosen language the save stops at once with an
            // error toast.
            Map<String, String> langs = LanguageHelper.getLangsMapWithArray(language);
            if (langs == null) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showErrorToast();
                return;
            }
            JSONObject keyJson = new JSONObject();
            GetSaveKeyJsonList(langs, keyJson);
            // A fresh id per save, so a result for an earlier attempt cannot close this one.
            messageid = MessageIdUtil.getMessageId();
            ApiProvider.getApi().getSaveMessage(CommonDataUtil.getInstance().getUser().getResult().getUid(),
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                    messageid,
                    keyJson.toString(),
                    language)
                    .enqueue(new Callback<StringResponseEntry>() {
                        @Override
                        public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        }

                        @Override
                        public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                            closeTimeOutLoadinFramgmentWithErrorAlert();
                            showErrorToast();
                        }
                    });
        } else {
            messageid = MessageIdUtil.getMessageId();
            String uid = CommonDataUtil.getInstance().getUser().getResult().getUid();
            String currentDevice = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken();
            // This branch sends only uid, device token, message id and language code.
            ApiProvider.getApi().getNewPushMessageCall(uid, currentDevice, messageid, language).enqueue(new Callback<StringResponseEntry>() {
                @Override
                public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                }

                @Override
                public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    showErrorToast();
                }
            });
        }
    }


    /**
     * Fills keyJson with each fixed device message text, as resolved by getResources() for the
     * app's current configuration, mapped to its translation in the chosen language, or to itself
     * when no translation exists.
     */
    public void GetSaveKeyJsonList(Map<String, String> translateForLanguage, JSONObject keyJson) {

        try {
            keyJson.put(getResources().getString(R.string.device_text_alarm), getTranslation(translateForLanguage, getResources().getString(R.string.device_text_alarm)));
            keyJson.put(getResources().getString(R.string.device_text_status), getTranslation(translateForLanguage, getResources().getString(R.string.device_text_status)));
            keyJson.put(getResources().getString(R.string.device_text_password), getTranslation(translateForLanguage, getResources().getString(R.string.device_text_password)));
            keyJson.put(getResources().getString(R.string.device_text_lowbettery), getTranslation(translateForLanguage, getResources().getString(R.string.device_text_lowbettery)));
            keyJson.put(getResources().getString(R.string.device_text_lowpower), getTranslation(translateForLanguage, getResources().getString(R.string.device_text_lowpower)));
            keyJson.put(getResources().getString(R.string.device_text_auth_change), getTranslation(translateForLanguage, getResources().getString(R.string.device_text_auth_change)));
            keyJson.put(getResources().getString(R.string.device_text_plug), getTranslation(translateForLanguage, getResources().getString(R.string.device_text_plug)));
            keyJson.put(getResources().getString(R.string.device_text_plug_user), getTranslation(translateForLanguage, getResources().getString(R.string.device_text_plug_user)));
            keyJson.put(getResources().getString(R.string.toolbar_arm_text), getTranslation(translateForLanguage, getResources().getString(R.string.toolbar_arm_text)));
            keyJson.put(getResources().getString(R.string.toolbar_disarm_text), getTranslation(translateForLanguage, getResources().getString(R.string.toolbar_disarm_text)));
            keyJson.put(getResources().getString(R.string.toolbar_homearm_text), getTranslation(translateForLanguage, getResources().getString(R.string.toolbar_homearm_text)));
            keyJson.put(getResources().getString(R.string.change_permission_admin), getTranslation(translateForLanguage, getResources().getString(R.string.change_permission_admin)));
            keyJson.put(getResources().getString(R.string.change_permission_user), getTranslation(translateForLanguage, getResources().getString(R.string.change_permission_user)));
            keyJson.put(getResources().getString(R.string.change_permission_guest), getTranslation(translateForLanguage, getResources().getString(R.string.change_permission_guest)));
            keyJson.put(getResources().getString(R.string.had_removed_device), getTranslation(translateForLanguage, getResources().getString(R.string.had_removed_device)));
            keyJson.put(getResources().getString(R.string.device_pluged_in), getTranslation(translateForLanguage, getResources().getString(R.string.device_pluged_in)));
            keyJson.put(getResources().getString(R.string.device_power_disconnect), getTranslation(translateForLanguage, getResources().getString(R.string.device_power_disconnect)));
            keyJson.put(getResources().getString(R.string.device_plug_power_low), getTranslation(translateForLanguage, getResources().getString(R.string.device_plug_power_low)));
            keyJson.put(getResources().getString(R.string.device_text_reset), getTranslation(translateForLanguage, getResources().getString(R.string.device_text_reset)));
            keyJson.put(getResources().getString(R.string.device_text_alarm), getTranslation(translateForLanguage, getResources().getString(R.string.device_text_alarm)));
            keyJson.put(getResources().getString(R.string.device_status), getTranslation(translateForLanguage, getResources().getString(R.string.device_status)));
            keyJson.put(getResources().getString(R.string.device_offline), getTranslation(translateForLanguage, getResources().getString(R.string.device_offline)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the translation for s, or s itself when the map holds no entry or a null value for
     * it.
     */
    private String getTranslation(Map<String, String> translateForLanguage, String s) {
        if (translateForLanguage.get(s) == null) {
            return s;
        }
        return translateForLanguage.get(s);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press, so the screen stays until a successful save
        // removes it.
        if (!canBack) {
            return true;
        }
        return super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LanguageUpdataEvent event) {
        // Only the loaded-type event builds the lists, and dataLoaded limits that to once.
        if (LanguageHelper.languageLoadedType.equals(event.getEventType())) {
            if (!dataLoaded) {
                logInfo("finish lazyload");
                lazyLoadData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Both command types are accepted since toSave can use either endpoint, and the id check
        // ignores results for other requests.
        if ("SET_DEVICE_TEXT".equals(event.getCmdType()) || "SET_DEVICE_TEXT_NEW".equals(event.getCmdType())) {
            if (messageid != null && messageid.equals(event.getMessageId())) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                // Status 1 means the text was set: the flag is stored in the shared device data
                // and the screen closes; any other status keeps it open with an error toast.
                if (event.getStatus() == 1) {
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().setHasdevicetextset(true);
                    removeSelf();
                } else {
                    showErrorToast();
                }
            }
        }
    }

    @Override
    public void onEnterFragment() {
        super.onEnterFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the view fields, and unregistering stops events from reaching a fragment
        // that no longer has views.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    @OnClick(R.id.ll_content)
    public void toChangeLanguage() {
        // Names are listed in the same order as languageCodes, so the clicked index picks the
        // matching code; a pick changes only local state until toSave.
        String[] types = new String[languageNames.size()];
        types = languageNames.toArray(types);
        AlertDialog.Builder builder = new AlertDialog.Builder(getDelegateActivity());
        builder.setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                changeMessageType.setText(languageNames.get(which));
                language = languageCodes.get(which);
            }
        });
        builder.show();
    }
}
