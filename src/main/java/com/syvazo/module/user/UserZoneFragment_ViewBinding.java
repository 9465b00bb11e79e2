/*
 * Looks up the user zone fragment's views under a given root view and assigns them to the
 * fragment's fields. It also attaches debounced click handlers to five of them: logout, avatar,
 * back, name and more-setting. The last two both call toChangeUserName. Each clickable view is
 * kept in a private field so that unbind can detach its listener. unbind nulls the fragment's
 * fields, then clears those listeners, and can succeed only once.
 */
package com.syvazo.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.CircularView;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.edmodo.cropper.CropImageView;
import com.iget.m4app.R;

public class UserZoneFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value marks the binding as already
   * cleared.
   */
  private UserZoneFragment target;

  /**
   * This field and the four below are held only so that unbind can remove their click listeners.
   */
  private View logoutTextView;

  private View avatarView;

  private View backView;

  private View nameView;

  private View moreSettingView;

  /**
   * The first required view that is missing or of the wrong type makes Utils throw. Fields
   * assigned before it keep their values, and no binding object is returned.
   */
  public UserZoneFragment_ViewBinding(final UserZoneFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. It is found untyped first so the same instance can be cast
    // for the fragment field and kept for the listener.
    View view;
    target.userZoneFaqHintLayout = Utils.findRequiredViewAsType(source, R.id.user_zone_faq_hint_layout, "field 'userZoneFaqHintLayout'", RelativeLayout.class);
    target.userZoneDeviceHint = Utils.findRequiredViewAsType(source, R.id.user_zone_device_hint, "field 'userZoneDeviceHint'", LocalTextView.class);
    target.userZonePasswordHint = Utils.findRequiredViewAsType(source, R.id.user_zone_password_hint, "field 'userZonePasswordHint'", LocalTextView.class);
    target.userZoneFaqHint = Utils.findRequiredViewAsType(source, R.id.user_zone_faq_hint, "field 'userZoneFaqHint'", LocalTextView.class);
    // The description names both the field and the method, so an error for a missing id identifies
    // both uses.
    view = Utils.findRequiredView(source, R.id.user_zone_logout_text, "field 'userZoneLogoutText' and method 'toLogout'");
    target.userZoneLogoutText = Utils.castView(view, R.id.user_zone_logout_text, "field 'userZoneLogoutText'", LocalCustomButton.class);
    logoutTextView = view;
    // ButterKnife's debouncing listener ignores rapid repeated taps, so a quick double tap calls
    // toLogout only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLogout();
      }
    });
    target.userZoneCropimage = Utils.findRequiredViewAsType(source, R.id.user_zone_cropimage, "field 'userZoneCropimage'", CropImageView.class);
    target.userZoneCropSave = Utils.findRequiredViewAsType(source, R.id.user_zone_crop_save, "field 'userZoneCropSave'", LocalCustomButton.class);
    target.userZoneCropCancel = Utils.findRequiredViewAsType(source, R.id.user_zone_crop_cancel, "field 'userZoneCropCancel'", LocalCustomButton.class);
    target.userZoneCropLayout = Utils.findRequiredViewAsType(source, R.id.user_zone_crop_layout, "field 'userZoneCropLayout'", RelativeLayout.class);
    target.userZoneCropRota = Utils.findRequiredViewAsType(source, R.id.user_zone_crop_rota, "field 'userZoneCropRota'", LocalCustomButton.class);
    target.userZoneBadgeview = Utils.findRequiredViewAsType(source, R.id.user_zone_badgeview, "field 'userZoneBadgeview'", ImageView.class);
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.user_zone_avatar, "field 'userZoneAvatar' and method 'toSetAvatar'");
    target.userZoneAvatar = Utils.castView(view, R.id.user_zone_avatar, "field 'userZoneAvatar'", CircularView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSetAvatar();
      }
    });
    target.userZone = Utils.findRequiredViewAsType(source, R.id.user_zone, "field 'userZone'", RelativeLayout.class);
    // These circle views are assigned as plain View, so only their presence is checked, not their
    // type.
    target.userZoneInnerCircle = Utils.findRequiredView(source, R.id.user_zone_inner_circle, "field 'userZoneInnerCircle'");
    target.userZoneMiddleCircle = Utils.findRequiredView(source, R.id.user_zone_middle_circle, "field 'userZoneMiddleCircle'");
    target.userZoneMiddleCircleLayout = Utils.findRequiredViewAsType(source, R.id.user_zone_middle_circle_layout, "field 'userZoneMiddleCircleLayout'", RelativeLayout.class);
    target.userZoneOutCircle = Utils.findRequiredView(source, R.id.user_zone_out_circle, "field 'userZoneOutCircle'");
    target.userZoneOutCircleLayout = Utils.findRequiredViewAsType(source, R.id.user_zone_out_circle_layout, "field 'userZoneOutCircleLayout'", RelativeLayout.class);
    // The back view's tap calls close on the fragment.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_zone_name, "field 'userZoneName' and method 'toChangeUserName'");
    target.userZoneName = Utils.castView(view, R.id.user_zone_name, "field 'userZoneName'", LocalTextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeUserName();
      }
    });
    target.userZonePhoneHint = Utils.findRequiredViewAsType(source, R.id.user_zone_phone_hint, "field 'userZonePhoneHint'", LocalTextView.class);
    target.userZonePhoneHintLayout = Utils.findRequiredViewAsType(source, R.id.user_zone_phone_hint_layout, "field 'userZonePhoneHintLayout'", RelativeLayout.class);
    target.userZoneEmailHint = Utils.findRequiredViewAsType(source, R.id.user_zone_email_hint, "field 'userZoneEmailHint'", LocalTextView.class);
    target.userZoneEmailHintLayout = Utils.findRequiredViewAsType(source, R.id.user_zone_email_hint_layout, "field 'userZoneEmailHintLayout'", RelativeLayout.class);
    target.userZoneDeviceHintLayout = Utils.findRequiredViewAsType(source, R.id.user_zone_device_hint_layout, "field 'userZoneDeviceHintLayout'", RelativeLayout.class);
    target.userZonePasswordHintLayout = Utils.findRequiredViewAsType(source, R.id.user_zone_password_hint_layout, "field 'userZonePasswordHintLayout'", RelativeLayout.class);
    // This view shares its handler with the name view, so tapping either one runs
    // toChangeUserName.
    view = Utils.findRequiredView(source, R.id.user_zone_more_setting, "field 'userZoneMoreSetting' and method 'toChangeUserName'");
    target.userZoneMoreSetting = Utils.castView(view, R.id.user_zone_more_setting, "field 'userZoneMoreSetting'", LocalCustomButton.class);
    moreSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangeUserName();
      }
    });
  }

  /**
   * The listeners are anonymous classes that capture the fragment. Clearing them stops views that
   * outlive the binding from keeping the fragment reachable or calling into it.
   */
  @Override
  public void unbind() {
    UserZoneFragment target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userZoneFaqHintLayout = null;
    target.userZoneDeviceHint = null;
    target.userZonePasswordHint = null;
    target.userZoneFaqHint = null;
    target.userZoneLogoutText = null;
    target.userZoneCropimage = null;
    target.userZoneCropSave = null;
    target.userZoneCropCancel = null;
    target.userZoneCropLayout = null;
    target.userZoneCropRota = null;
    target.userZoneBadgeview = null;
    target.commonBarTitle = null;
    target.userZoneAvatar = null;
    target.userZone = null;
    target.userZoneInnerCircle = null;
    target.userZoneMiddleCircle = null;
    target.userZoneMiddleCircleLayout = null;
    target.userZoneOutCircle = null;
    target.userZoneOutCircleLayout = null;
    target.commonBarBack = null;
    target.userZoneName = null;
    target.userZonePhoneHint = null;
    target.userZonePhoneHintLayout = null;
    target.userZoneEmailHint = null;
    target.userZoneEmailHintLayout = null;
    target.userZoneDeviceHintLayout = null;
    target.userZonePasswordHintLayout = null;
    target.userZoneMoreSetting = null;

    // All five saved views are non-null here, because the constructor assigns each of them before
    // it returns.
    logoutTextView.setOnClickListener(null);
    logoutTextView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    backView.setOnClickListener(null);
    backView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    moreSettingView.setOnClickListener(null);
    moreSettingView = null;
  }
}
