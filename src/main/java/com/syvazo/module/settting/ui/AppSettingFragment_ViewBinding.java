/*
 * Wires AppSettingFragment to its layout: each required view is looked up by id and cast, then
 * stored in the fragment's field, and each tappable one gets a debounced listener that calls a
 * fragment method. Most rows come as a text view plus an image view (the *Nor views), and both
 * views of a pair call the same method. The view* fields keep the clickable views so that unbind
 * can detach their listeners after the fragment's fields are cleared. unbind can run only once.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/**
 * Binds the views and click handlers that AppSettingFragment annotates (ButterKnife 8 finds this class by
 * name); unbind clears them.
 */
public class AppSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind call is detected.
   */
  private AppSettingFragment target;

  /**
   * Handles to every view that got a click listener, kept apart from the fragment's fields because
   * unbind nulls those fields first and still needs the views to remove the listeners.
   */
  private View viewAppSettingAboutUs;
  private View viewAppSettingAboutNor;
  private View viewAppSettingPrivate;
  private View viewAppSettingPrivateNor;
  private View viewAppSettingHelp;
  private View viewAppSettingHelpNor;
  private View viewAppSettingFeedback;
  private View viewAppSettingFeedbackNor;
  private View viewAppSettingPassword;
  private View viewAppSettingPasswordNor;
  private View viewAppSettingAd;
  private View viewAppSettingAdNor;
  private View viewAppSettingRating;
  private View viewAppSettingRatingNor;
  private View viewAppSettingLanguage;
  private View viewAppSettingLanguageNor;
  private View viewAppSettingVersion;

  public AppSettingFragment_ViewBinding(final AppSettingFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view, so one lookup serves both the field cast
    // and the listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing from the layout
    // or the view has another type; the quoted description only names the field in that message.
    target.appSettingInformationLabel = Utils.findRequiredViewAsType(source, R.id.app_setting_information_label, "field 'appSettingInformationLabel'", LocalTextView.class);
    // Clickable views are fetched untyped with findRequiredView, then cast with castView, because
    // the same view object is also stored in viewAppSettingAboutUs and given the listener.
    view = Utils.findRequiredView(source, R.id.app_setting_about_us, "field 'appSettingAboutUs' and method 'toAboutUS'");
    target.appSettingAboutUs = Utils.castView(view, R.id.app_setting_about_us, "field 'appSettingAboutUs'", LocalTextView.class);
    viewAppSettingAboutUs = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable it posts to
    // the main thread has run, so a quick double tap calls toAboutUS once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAboutUS();
      }
    });
    // The image beside the label is bound to the same method, so tapping either view of the row
    // opens the same screen.
    view = Utils.findRequiredView(source, R.id.app_setting_about_nor, "field 'appSettingAboutNor' and method 'toAboutUS'");
    target.appSettingAboutNor = Utils.castView(view, R.id.app_setting_about_nor, "field 'appSettingAboutNor'", ImageView.class);
    viewAppSettingAboutNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAboutUS();
      }
    });
    // Private row: label and image view both call toPrivate.
    view = Utils.findRequiredView(source, R.id.app_setting_private, "field 'appSettingPrivate' and method 'toPrivate'");
    target.appSettingPrivate = Utils.castView(view, R.id.app_setting_private, "field 'appSettingPrivate'", LocalTextView.class);
    viewAppSettingPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPrivate();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_setting_private_nor, "field 'appSettingPrivateNor' and method 'toPrivate'");
    target.appSettingPrivateNor = Utils.castView(view, R.id.app_setting_private_nor, "field 'appSettingPrivateNor'", ImageView.class);
    viewAppSettingPrivateNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPrivate();
      }
    });
    // Help row: label and image view both call toHelp.
    view = Utils.findRequiredView(source, R.id.app_setting_help, "field 'appSettingHelp' and method 'toHelp'");
    target.appSettingHelp = Utils.castView(view, R.id.app_setting_help, "field 'appSettingHelp'", LocalTextView.class);
    viewAppSettingHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_setting_help_nor, "field 'appSettingHelpNor' and method 'toHelp'");
    target.appSettingHelpNor = Utils.castView(view, R.id.app_setting_help_nor, "field 'appSettingHelpNor'", ImageView.class);
    viewAppSettingHelpNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHelp();
      }
    });
    // Feedback row: label and image view both call toFeedback.
    view = Utils.findRequiredView(source, R.id.app_setting_feedback, "field 'appSettingFeedback' and method 'toFeedback'");
    target.appSettingFeedback = Utils.castView(view, R.id.app_setting_feedback, "field 'appSettingFeedback'", LocalTextView.class);
    viewAppSettingFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_setting_feedback_nor, "field 'appSettingFeedbackNor' and method 'toFeedback'");
    target.appSettingFeedbackNor = Utils.castView(view, R.id.app_setting_feedback_nor, "field 'appSettingFeedbackNor'", ImageView.class);
    viewAppSettingFeedbackNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFeedback();
      }
    });
    // Password row: label and image view both call toPassword.
    view = Utils.findRequiredView(source, R.id.app_setting_password, "field 'appSettingPassword' and method 'toPassword'");
    target.appSettingPassword = Utils.castView(view, R.id.app_setting_password, "field 'appSettingPassword'", LocalTextView.class);
    viewAppSettingPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_setting_password_nor, "field 'appSettingPasswordNor' and method 'toPassword'");
    target.appSettingPasswordNor = Utils.castView(view, R.id.app_setting_password_nor, "field 'appSettingPasswordNor'", ImageView.class);
    viewAppSettingPasswordNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPassword();
      }
    });
    // Ad row: label and image view both call toShowAd.
    view = Utils.findRequiredView(source, R.id.app_setting_ad, "field 'appSettingAd' and method 'toShowAd'");
    target.appSettingAd = Utils.castView(view, R.id.app_setting_ad, "field 'appSettingAd'", LocalTextView.class);
    viewAppSettingAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowAd();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_setting_ad_nor, "field 'appSettingAdNor' and method 'toShowAd'");
    target.appSettingAdNor = Utils.castView(view, R.id.app_setting_ad_nor, "field 'appSettingAdNor'", ImageView.class);
    viewAppSettingAdNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShowAd();
      }
    });
    // The two divider views are bound as plain View with no cast and no listener.
    target.appSettingAdLine = Utils.findRequiredView(source, R.id.app_setting_ad_line, "field 'appSettingAdLine'");
    target.vAppSettingRatingDownLine = Utils.findRequiredView(source, R.id.v_app_setting_rating_down_line, "field 'vAppSettingRatingDownLine'");
    // Unlike the other rows, the rating pair passes the clicked view p0 along, so that
    // onViewClicked receives the view that was tapped.
    view = Utils.findRequiredView(source, R.id.app_setting_rating, "field 'appSettingRating' and method 'onViewClicked'");
    target.appSettingRating = Utils.castView(view, R.id.app_setting_rating, "field 'appSettingRating'", LocalTextView.class);
    viewAppSettingRating = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same handler as the rating label; here p0 is the image view.
    view = Utils.findRequiredView(source, R.id.app_setting_rating_nor, "field 'appSettingRatingNor' and method 'onViewClicked'");
    target.appSettingRatingNor = Utils.castView(view, R.id.app_setting_rating_nor, "field 'appSettingRatingNor'", ImageView.class);
    viewAppSettingRatingNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The rating image and the system label are display-only: they are bound without a listener.
    target.ivAppSettingRatingFingure = Utils.findRequiredViewAsType(source, R.id.iv_app_setting_rating_fingure, "field 'ivAppSettingRatingFingure'", ImageView.class);
    target.appSettingSystemLabel = Utils.findRequiredViewAsType(source, R.id.app_setting_system_label, "field 'appSettingSystemLabel'", LocalTextView.class);
    // Language row: label and image view both call toChangeAppLanguage.
    view = Utils.findRequiredView(source, R.id.app_setting_language, "field 'appSettingLanguage' and method 'toChangeAppLanguage'");
    target.appSettingLanguage = Utils.castView(view, R.id.app_setting_language, "field 'appSettingLanguage'", LocalTextView.class);
    viewAppSettingLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangeAppLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_setting_language_nor, "field 'appSettingLanguageNor' and method 'toChangeAppLanguage'");
    target.appSettingLanguageNor = Utils.castView(view, R.id.app_setting_language_nor, "field 'appSettingLanguageNor'", ImageView.class);
    viewAppSettingLanguageNor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangeAppLanguage();
      }
    });
    // The version label's tap goes to toChangeIP; this is the last view that gets a listener.
    view = Utils.findRequiredView(source, R.id.app_setting_version, "field 'appSettingVersion' and method 'toChangeIP'");
    target.appSettingVersion = Utils.castView(view, R.id.app_setting_version, "field 'appSettingVersion'", LocalTextView.class);
    viewAppSettingVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangeIP();
      }
    });
    // Bound as a plain TextView, not LocalTextView, and without a listener, so only the label
    // beside it reacts to taps.
    target.appSettingVersionNor = Utils.findRequiredViewAsType(source, R.id.app_setting_version_nor, "field 'appSettingVersionNor'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied and then nulled before any other work, so a second unbind call hits the
    // exception instead of clearing fields twice.
    AppSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled so that it keeps no references to the views after they are
    // released.
    target.appSettingInformationLabel = null;
    target.appSettingAboutUs = null;
    // Each anonymous listener captures target, so removing it drops the view's reference back to
    // the fragment; the handle is then released as well.
    viewAppSettingAboutUs.setOnClickListener(null);
    viewAppSettingAboutUs = null;
    target.appSettingAboutNor = null;
    viewAppSettingAboutNor.setOnClickListener(null);
    viewAppSettingAboutNor = null;
    target.appSettingPrivate = null;
    viewAppSettingPrivate.setOnClickListener(null);
    viewAppSettingPrivate = null;
    target.appSettingPrivateNor = null;
    viewAppSettingPrivateNor.setOnClickListener(null);
    viewAppSettingPrivateNor = null;
    target.appSettingHelp = null;
    viewAppSettingHelp.setOnClickListener(null);
    viewAppSettingHelp = null;
    target.appSettingHelpNor = null;
    viewAppSettingHelpNor.setOnClickListener(null);
    viewAppSettingHelpNor = null;
    target.appSettingFeedback = null;
    viewAppSettingFeedback.setOnClickListener(null);
    viewAppSettingFeedback = null;
    target.appSettingFeedbackNor = null;
    viewAppSettingFeedbackNor.setOnClickListener(null);
    viewAppSettingFeedbackNor = null;
    target.appSettingPassword = null;
    viewAppSettingPassword.setOnClickListener(null);
    viewAppSettingPassword = null;
    target.appSettingPasswordNor = null;
    viewAppSettingPasswordNor.setOnClickListener(null);
    viewAppSettingPasswordNor = null;
    target.appSettingAd = null;
    viewAppSettingAd.setOnClickListener(null);
    viewAppSettingAd = null;
    target.appSettingAdNor = null;
    viewAppSettingAdNor.setOnClickListener(null);
    viewAppSettingAdNor = null;
    // The dividers, the rating image, the labels and appSettingVersionNor never got a listener, so
    // only their fragment fields are cleared.
    target.appSettingAdLine = null;
    target.vAppSettingRatingDownLine = null;
    target.appSettingRating = null;
    viewAppSettingRating.setOnClickListener(null);
    viewAppSettingRating = null;
    target.appSettingRatingNor = null;
    viewAppSettingRatingNor.setOnClickListener(null);
    viewAppSettingRatingNor = null;
    target.ivAppSettingRatingFingure = null;
    target.appSettingSystemLabel = null;
    target.appSettingLanguage = null;
    viewAppSettingLanguage.setOnClickListener(null);
    viewAppSettingLanguage = null;
    target.appSettingLanguageNor = null;
    viewAppSettingLanguageNor.setOnClickListener(null);
    viewAppSettingLanguageNor = null;
    target.appSettingVersion = null;
    viewAppSettingVersion.setOnClickListener(null);
    viewAppSettingVersion = null;
    target.appSettingVersionNor = null;
  }
}
