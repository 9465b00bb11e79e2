/*
 * Builds the app settings list. Each row's label and arrow icon open the same destination, mostly
 * by pushing another fragment through the delegate activity; the language and rating rows call
 * helper utilities instead. A separately bound tap target opens a self test page. initData fills
 * in the version text, hides the promotion row when no ad list is stored, and sets all labels.
 * updataUI runs again whenever a LanguageUpdataEvent arrives on the EventBus, whose subscription
 * lasts from onCreateView to onDestroyView, the same span in which the bound views exist.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.LanguageUpdataEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.ad.AdFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppRatingUtil;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.LanguageHelper;
import com.syvazo.util.PreferenceUtil;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppSettingFragment extends BaseFragment {
    @BindView(R.id.app_setting_information_label)
    LocalTextView appSettingInformationLabel;
    @BindView(R.id.app_setting_about_us)
    LocalTextView appSettingAboutUs;
    @BindView(R.id.app_setting_about_nor)
    ImageView appSettingAboutNor;
    @BindView(R.id.app_setting_private)
    LocalTextView appSettingPrivate;
    @BindView(R.id.app_setting_private_nor)
    ImageView appSettingPrivateNor;
    @BindView(R.id.app_setting_help)
    LocalTextView appSettingHelp;
    @BindView(R.id.app_setting_help_nor)
    ImageView appSettingHelpNor;
    @BindView(R.id.app_setting_feedback)
    LocalTextView appSettingFeedback;
    @BindView(R.id.app_setting_feedback_nor)
    ImageView appSettingFeedbackNor;
    @BindView(R.id.app_setting_password)
    LocalTextView appSettingPassword;
    @BindView(R.id.app_setting_password_nor)
    ImageView appSettingPasswordNor;
    @BindView(R.id.app_setting_ad)
    LocalTextView appSettingAd;
    @BindView(R.id.app_setting_ad_nor)
    ImageView appSettingAdNor;
    @BindView(R.id.app_setting_ad_line)
    View appSettingAdLine;
    @BindView(R.id.v_app_setting_rating_down_line)
    View vAppSettingRatingDownLine;
    @BindView(R.id.app_setting_rating)
    LocalTextView appSettingRating;
    @BindView(R.id.app_setting_rating_nor)
    ImageView appSettingRatingNor;
    @BindView(R.id.iv_app_setting_rating_fingure)
    ImageView ivAppSettingRatingFingure;
    @BindView(R.id.app_setting_system_label)
    LocalTextView appSettingSystemLabel;
    @BindView(R.id.app_setting_language)
    LocalTextView appSettingLanguage;
    @BindView(R.id.app_setting_language_nor)
    ImageView appSettingLanguageNor;
    @BindView(R.id.app_setting_version)
    LocalTextView appSettingVersion;
    @BindView(R.id.app_setting_version_nor)
    TextView appSettingVersionNor;
    /**
     * Holds the view binding from onCreateView until onDestroyView.
     */
    private Unbinder unbinder;

    public static AppSettingFragment newInstance() {
        return new AppSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.app_setting_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        // Registered after the views are bound and filled, so the event handler cannot run before
        // the fields it updates are set.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind stops language events from reaching views that unbind is
        // about to null.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Both the label and its arrow icon are bound, so a tap on either opens the page.
     */
    @OnClick({R.id.app_setting_about_us, R.id.app_setting_about_nor})
    public void toAboutUS() {
        getDelegateActivity().addCommonFragment(AboutUsFragment.newInstance());
    }

    @OnClick({R.id.app_setting_private_nor, R.id.app_setting_private})
    public void toPrivate() {
        getDelegateActivity().addCommonFragment(PrivateFragment.newInstance());
    }

    @OnClick({R.id.app_setting_language, R.id.app_setting_language_nor})
    public void toChangeAppLanguage() {
        LanguageHelper.Share(getMainActivity(), "RATOiCkeWDelRyposIALbaThEbuldeBr").downloadList(true,true);
    }

    @OnClick({R.id.app_setting_help, R.id.app_setting_help_nor})
    public void toHelp() {
        getDelegateActivity().addCommonFragment(HelpFragment.newInstance());
    }

    @OnClick({R.id.app_setting_feedback_nor, R.id.app_setting_feedback})
    public void toFeedback() {
        getDelegateActivity().addCommonFragment(FeedBackFragment.newInstance());
    }

    @OnClick({R.id.app_setting_password, R.id.app_setting_password_nor})
    public void toPassword() {
        getDelegateActivity().addCommonFragment(PasswordSettingFragment.newInstance());
    }

    @OnClick({R.id.app_setting_ad, R.id.app_setting_ad_nor})
    public void toShowAd() {
        // The promotion page opens only when DeviceUtils.getAdList(false) returns non-null;
        // otherwise the tap does nothing.
        if (DeviceUtils.getAdList(false) != null) {
            getDelegateActivity().addCommonFragment(AdFragment.newInstance());
        }
    }

    @Override
    public void initData() {
        // String concatenation turns whatever getVersion returns into text for setText.
        appSettingVersionNor.setText(DeviceUtils.getVersion(getDelegateActivity()) + "");
        appSettingAd.setLocalText(getResources().getString(R.string.app_setting_promotion));
        // With no stored "ad_list" preference, the label, divider and arrow are hidden together so
        // no empty row remains.
        if (!PreferenceUtil.Exists("ad_list")) {
            appSettingAd.setVisibility(View.GONE);
            appSettingAdLine.setVisibility(View.GONE);
            appSettingAdNor.setVisibility(View.GONE);
        }
        // Labels are set here and again on each language change, so both paths share updataUI.
        updataUI();
    }

    /**
     * -1 means no first tap is pending; it is restored after a successful open so the next tap
     * starts a new pair.
     */
    private long lastClickTime = -1L;

    // A second click 5 to 10 seconds after the previous one opens the self test page
    @OnClick(2131230879)
    public void toChangeIP() {
        long nowTime = System.currentTimeMillis();
        logInfo("clicktime:" + nowTime);

        // Integer division gives a window of 5000 to 9999 ms. A gap of 7000 gives 1 and 0 and
        // opens the page, while gaps of 4999 (0) and 10000 (2 in the second test) only record the
        // new time. With lastClickTime at -1, the gap is the whole clock value, far past the
        // window, so the first tap only records.
        if ((nowTime - lastClickTime) / 5000L >= 1 && (nowTime - lastClickTime) / 10000 <= 0) {
            lastClickTime = -1;
            getMainActivity().addCommonFragment(SelfTestFragment.newInstance());
        } else {
            lastClickTime = nowTime;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LanguageUpdataEvent languageUpdataEvent) {
        updataUI();
    }

    /**
     * Each label's string is fetched again from resources rather than cached, so a call after a
     * language change picks up whatever the resources now return.
     */
    private void updataUI() {
        appSettingSystemLabel.setLocalText(getResources().getString(R.string.app_setting_system));
        appSettingLanguage.setLocalText(getResources().getString(R.string.app_setting_language));
        appSettingVersion.setLocalText(getResources().getString(R.string.app_setting_version));
        appSettingInformationLabel.setLocalText(getResources().getString(R.string.app_setting_information));
        appSettingAboutUs.setLocalText(getResources().getString(R.string.app_setting_about_us));
        appSettingPrivate.setLocalText(getResources().getString(R.string.app_private));
        appSettingHelp.setLocalText(getResources().getString(R.string.app_setting_help));
        appSettingFeedback.setLocalText(getResources().getString(R.string.app_setting_feedback));
        appSettingPassword.setLocalText(getResources().getString(R.string.app_setting_password));
        // The promotion label is also set in initData; repeating it here keeps it in step with the
        // other labels after a language change.
        appSettingAd.setLocalText(getResources().getString(R.string.app_setting_promotion));
        appSettingRating.setLocalText(getResources().getString(R.string.app_setting_rating));
    }

    @OnClick({R.id.app_setting_rating, R.id.app_setting_rating_nor})
    public void onViewClicked(View view) {
        // Either the rating label or its arrow leads here, which hands this fragment to
        // AppRatingUtil.toAppMarket.
        AppRatingUtil.toAppMarket(this);
    }

}
