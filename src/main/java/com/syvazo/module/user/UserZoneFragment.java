/*
 * Runs the user account screen. A central avatar sits inside three rings, and small icon buttons
 * built in code swing around it and open the email, phone, device and password screens.
 * onCreateView binds the layout, builds the icons (initView), fills texts and user data
 * (initData), prepares every animation object once (setupAnimations) and registers for EventBus
 * events. setUserVisibleHint replays the animations each time the page is shown and zeroes the
 * alphas when it is hidden. Avatar changes go from action sheet to album or camera, an in-layout
 * crop panel, a background save, then token request, file upload and key submission, all reading
 * and writing the shared CommonDataUtil user.
 */
package com.syvazo.module.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.SyvaZoApplication;
import com.syvazo.common.ApiProvider;
import com.syvazo.config.StoragePaths;
import com.syvazo.http.TaskManager;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.ui.AlertDialog2;
import com.syvazo.ui.ActionSheet;
import com.syvazo.util.AvatarUtils;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DensityUtils;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.FileUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.syvazo.util.animation.AnimationTask;
import com.syvazo.util.animation.listener.StopListener;
import com.syvazo.model.BindPhoneSuccessEvent;
import com.syvazo.model.GetAllDataEvent;
import com.syvazo.model.LanguageUpdataEvent;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.UnBindPhone;
import com.syvazo.model.UserUidChangeEvent;
import com.syvazo.module.add.ui.WelcomeFragment;
import com.syvazo.module.settting.ui.BindAccountFragment;
import com.syvazo.module.settting.ui.ChangeEmailFragment;
import com.syvazo.module.settting.ui.ChangePasswordFragment;
import com.syvazo.module.settting.ui.ChangePhoneFragment;
import com.syvazo.module.settting.ui.ChangeUidFragment;
import com.syvazo.module.settting.ui.MyDeviceFragment;
import com.syvazo.ui.CircularView;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.edmodo.cropper.CropImageView;
import com.iget.m4app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.rinfonchan.rinfon_annotations.annotations.Safer;

import java.io.File;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.syvazo.util.animation.ViewAnimator.animate;

/**
 * Implements the ActionSheet listener so the avatar source sheet opened by toSetAvatar reports the
 * chosen button back through onOtherButtonClick.
 */
public class UserZoneFragment extends BaseFragment implements ActionSheet.ActionSheetListener {
    /**
     * Durations and delays below are milliseconds and rotations are degrees. Each orbit icon's
     * outer layout turns from its start to its end angle about a pivot below it. Its inner layout
     * turns by the negated angles, so the two rotations cancel and the icon keeps its upright
     * orientation.
     */
    private static final long titleBarFadeDuration = 1000;
    private static final float emailRotateStart = -45f;
    private static final float emailRotateEnd = 34f;
    private static final long emailAnimDuration = 550;
    private static final long emailAnimDelay = 450;
    private static final float phoneRotateStart = 40f;
    private static final float phoneRotateEnd = 115f;
    private static final long phoneAnimDuration = 470;
    private static final float passwordRotateStart = 90f;
    private static final float passwordRotateEnd = 192f;
    private static final long passwordAnimDuration = 520;
    private static final float deviceRotateStart = 290f;
    private static final float deviceRotateEnd = 337f;
    private static final long deviceAnimDuration = 520;
    private static final long deviceAnimDelay = 1070;
    /**
     * Delay before the password icon's entrance animation starts, counted from
     * startEntranceAnimations.
     */
    private static final long spareAnimDelay = 500;
    private static final long avatarFadeDuration = 850;
    private static final long innerCircleFadeDuration = 620;
    /**
     * Final opacities of the three rings after their fade-in; the rings never reach full opacity.
     */
    private static final float innerCircleAlpha = 0.7f;
    private static final long innerCircleDelay = 170;
    private static final long middleCircleFadeDuration = 400;
    private static final float middleCircleAlpha = 0.3f;
    private static final long middleCircleDelay = 270;
    private static final long outCircleFadeDuration = 480;
    private static final float outCircleAlpha = 0.15f;
    private static final long outCircleDelay = 430;
    private static final long spareAnimDuration = 800;
    /**
     * Request codes that onActivityResult uses to tell the camera, album and zoom results apart.
     */
    private final int cameraRequest = 500;
    private final int albumRequest = 501;
    private final int phoneZoomRequest = 502;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView; unbinding sets the bound view
     * fields back to null.
     */
    private Unbinder unbinder;
    @BindView(R.id.user_zone)
    RelativeLayout userZone;
    @BindView(R.id.user_zone_logout_text)
    LocalCustomButton userZoneLogoutText;
    @BindView(R.id.user_zone_more_setting)
    LocalCustomButton userZoneMoreSetting;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.user_zone_inner_circle)
    View userZoneInnerCircle;
    @BindView(R.id.user_zone_middle_circle)
    View userZoneMiddleCircle;
    @BindView(R.id.user_zone_middle_circle_layout)
    RelativeLayout userZoneMiddleCircleLayout;
    @BindView(R.id.user_zone_out_circle)
    View userZoneOutCircle;
    @BindView(R.id.user_zone_out_circle_layout)
    RelativeLayout userZoneOutCircleLayout;
    @BindView(R.id.user_zone_phone_hint)
    LocalTextView userZonePhoneHint;
    @BindView(R.id.user_zone_device_hint)
    LocalTextView userZoneDeviceHint;
    @BindView(R.id.user_zone_email_hint)
    LocalTextView userZoneEmailHint;
    @BindView(R.id.user_zone_password_hint)
    LocalTextView userZonePasswordHint;
    @BindView(R.id.user_zone_faq_hint)
    LocalTextView userZoneFaqHint;
    @BindView(R.id.user_zone_phone_hint_layout)
    RelativeLayout userZonePhoneHintLayout;
    @BindView(R.id.user_zone_device_hint_layout)
    RelativeLayout userZoneDeviceHintLayout;
    @BindView(R.id.user_zone_email_hint_layout)
    RelativeLayout userZoneEmailHintLayout;
    @BindView(R.id.user_zone_password_hint_layout)
    RelativeLayout userZonePasswordHintLayout;
    @BindView(R.id.user_zone_faq_hint_layout)
    RelativeLayout userZoneFaqHintLayout;
    @BindView(R.id.user_zone_avatar)
    CircularView userZoneAvatar;
    @BindView(R.id.user_zone_name)
    LocalTextView userZoneName;
    @BindView(R.id.user_zone_crop_layout)
    RelativeLayout userZoneCropLayout;
    @BindView(R.id.user_zone_cropimage)
    CropImageView userZoneCropimage;
    @BindView(R.id.user_zone_badgeview)
    ImageView userZoneBadgeview;
    @BindView(R.id.user_zone_crop_save)
    LocalCustomButton userZoneCropSave;
    @BindView(R.id.user_zone_crop_cancel)
    LocalCustomButton userZoneCropCancel;
    @BindView(R.id.user_zone_crop_rota)
    LocalCustomButton userZoneCropRota;
    /**
     * Orbit icons and their warning badges are created in initView rather than inflated, so they
     * exist only after initView has run.
     */
    ImageView emailIcon;
    ImageView emailBadge;
    ImageView phoneIcon;
    ImageView phoneBadge;
    ImageView deviceIcon;
    ImageView deviceBadge;
    ImageView passwordIcon;
    ImageView flayIcon;
    ImageView flayBadge;
    RelativeLayout emailInnerLayout;
    RelativeLayout emailCircleLayout;
    /**
     * Bottom margins push each icon layout up from the avatar toward its ring; they are computed
     * from ring size, avatar size and the random icon size.
     */
    int emailBottomMargin;
    RelativeLayout phoneInnerLayout;
    RelativeLayout phoneCircleLayout;
    int phoneBottomMargin;
    RelativeLayout deviceInnerLayout;
    RelativeLayout deviceCircleLayout;
    int deviceBottomMargin;
    RelativeLayout passwordCircleLayout;
    int passwordBottomMargin;
    RelativeLayout flayInnerLayout;
    RelativeLayout flayCircleLayout;
    int flayBottomMargin;
    /**
     * Path of the photo file handed to the camera app; set in startCamera, checked in
     * onActivityResult and deleted in saveCroppedBitmap.
     */
    private String capturedPhotoPath;
    /**
     * Animation objects are built once in setupAnimations and restarted every time the page
     * becomes visible.
     */
    AnimationTask emailCircleAnim;
    AnimationTask phoneCircleAnim;
    AnimationTask deviceCircleAnim;
    AnimationTask avatarFadeAnim;
    AnimationTask flayCircleAnim;
    AnimationTask outCircleAnim;
    AnimationTask innerCircleAnim;
    AnimationTask middleCircleAnim;
    AnimationTask outCircleSpinAnim;
    AnimationTask middleCircleSpinAnim;
    AnimationTask passwordCircleAnim;
    AnimationTask titleBarAnim;
    AnimationTask emailBadgeAnim;
    AnimationTask phoneBadgeAnim;
    AnimationTask deviceBadgeAnim;
    AnimationTask flayBadgeAnim;
    /**
     * Handlers that delay each badge's first flash by 170 ms after its hint appears.
     */
    Handler emailBadgeHandler;
    Handler phoneBadgeHandler;
    Handler deviceBadgeHandler;
    Handler flayBadgeHandler;
    AnimationTask emailHintAnim;
    AnimationTask phoneHintAnim;
    AnimationTask deviceHintAnim;
    AnimationTask faqHintAnim;
    AnimationTask passwordHintAnim;

    /**
     * Handlers for the delayed entrance starts. They stay null until the first
     * startEntranceAnimations, which creates all four together, so resetViewAlpha only needs to
     * test one of them.
     */
    private Handler emailAnimHandler;
    private Handler deviceAnimHandler;
    private Handler phoneAnimHandler;
    private Handler passwordAnimHandler;
    /**
     * Used once per view creation to pick each icon's size, so icon sizes vary between visits.
     */
    Random random = new Random();
    /**
     * Kept as fields so onDestroyView can cancel any call still in flight.
     */
    private Call<StringResponseEntry> uploadTokenCall;
    private Call<StringResponseEntry> uploadKeyCall;
    private Call<StringResponseEntry> logoutCall;
    /**
     * Icon sizes in pixels, fixed by initView and reused by setupAnimations for pivots and hint
     * placement.
     */
    private int phoneCircleSize;
    private int deviceCircleSize;
    private int emailCircleSize;
    /**
     * Carries the cropped image into cropUploadObservable. The observable is built at field
     * initialisation and takes no argument, so this field must be assigned before each subscribe.
     */
    private Bitmap croppedBitmap;
    /**
     * Each subscription runs saveCroppedBitmap on a new thread and delivers completion on the main
     * thread. That saving step also starts the upload chain, so one subscribe means one upload
     * attempt.
     */
    private Observable<String> cropUploadObservable = Observable.create(new Observable.OnSubscribe<String>() {
        @Override
        public void call(Subscriber<? super String> subscriber) {
            subscriber.onNext(saveCroppedBitmap(croppedBitmap));
            subscriber.onCompleted();
        }
    }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    private int flayCircleSize;
    private int passwordCircleSize;
    /**
     * Extra pixels added to each icon layout's width and height; the phone hint's vertical offset
     * also uses it.
     */
    int padding = 10;
    /**
     * Uri passed to the camera app: a FileProvider content Uri on API 24 and above, a plain file
     * Uri below.
     */
    private Uri photoUri;
    private Uri pendingPhotoUri = null;
    /**
     * Factory used by callers; the fragment needs no arguments.
     */
    public static UserZoneFragment newInstance() {
        return new UserZoneFragment();
    }

    /**
     * Order matters here. Binding must come first because initView adds views to the bound root.
     * setupAnimations needs the sizes and views that initView creates, and its closing
     * resetViewAlpha hides everything before the first visible call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.user_zone_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Replaces the field with a lifecycle-bound version, so subscriptions made from the crop
        // save button end with the fragment's lifecycle.
        cropUploadObservable = cropUploadObservable.compose(this.<String>bindToLifecycle());
        // Sets the activity theme that the ActionSheet used for the avatar source picker is styled
        // with.
        getDelegateActivity().setTheme(R.style.ActionSheetStyleiOS7);
        initView();
        initData();
        setupAnimations();
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView() {
        // nextInt(13) yields 0 to 12, so the icon is 28 to 40 dp. Every icon below is sized the
        // same way, independently.
        emailCircleSize = DensityUtils.dip2px(getDelegateActivity(), 28 + random.nextInt(13));
        // Half the gap left between the ring and the avatar after taking off the icon size. For
        // example, a 200 px ring, a 100 px avatar and a 40 px icon give (200 - 100 - 40) / 2 = 30
        // px.
        emailBottomMargin = (getResources().getDimensionPixelOffset(R.dimen.user_zone_inner_circle_size) - getResources().getDimensionPixelOffset(R.dimen.user_zone_avatar_size) - emailCircleSize) / 2;
        emailCircleLayout = new RelativeLayout(getDelegateActivity());

        // The box is padding pixels larger than the icon, so the badge aligned to its bottom-right
        // corner overhangs the icon's lower-right edge.
        RelativeLayout.LayoutParams emailCircleParam = new RelativeLayout.LayoutParams(emailCircleSize + padding, emailCircleSize + padding);
        emailCircleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // All orbit icons start at the same spot, centred above the avatar; only their rotation
        // about the shared pivot spreads them around the rings.
        emailCircleParam.addRule(RelativeLayout.ABOVE, R.id.user_zone_avatar);
        emailCircleParam.setMargins(0, 0, 0, emailBottomMargin);
        emailCircleLayout.setLayoutParams(emailCircleParam);

        // The inner layout exists so it can be faded and counter-rotated separately from the outer
        // layout, which carries the orbit rotation.
        emailInnerLayout = new RelativeLayout(getDelegateActivity());
        emailInnerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        emailCircleLayout.addView(emailInnerLayout);
        emailIcon = new ImageView(getDelegateActivity());
        RelativeLayout.LayoutParams emailIconParam = new RelativeLayout.LayoutParams(emailCircleSize, emailCircleSize);
        emailIcon.setLayoutParams(emailIconParam);
        emailIcon.setImageResource(R.drawable.btn_userpage_email_sel);
        emailInnerLayout.addView(emailIcon);
        emailBadge = new ImageView(getDelegateActivity());
        // The badge is 19/41 of the icon size in integer pixels; a 40 px icon gives 40 * 19 / 41 =
        // 18 px.
        RelativeLayout.LayoutParams emailBadgeLayout = new RelativeLayout.LayoutParams(emailCircleSize * 19 / 41 / 1, emailCircleSize * 19 / 41 / 1);
        emailBadgeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        emailBadgeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        emailBadge.setLayoutParams(emailBadgeLayout);
        emailBadge.setScaleType(ImageView.ScaleType.FIT_CENTER);
        emailBadge.setImageResource(R.drawable.icon_userpage_warning);

        emailInnerLayout.addView(emailBadge);

        // Added to the bound root so the ABOVE rule can resolve against the avatar view in the
        // same RelativeLayout.
        userZone.addView(emailCircleLayout);

        phoneCircleSize = DensityUtils.dip2px(getDelegateActivity(), 28 + random.nextInt(13));
        phoneBottomMargin = (getResources().getDimensionPixelOffset(R.dimen.user_zone_inner_circle_size) - getResources().getDimensionPixelOffset(R.dimen.user_zone_avatar_size) - phoneCircleSize) / 2;
        phoneCircleLayout = new RelativeLayout(getDelegateActivity());

        RelativeLayout.LayoutParams phoneCircleParam = new RelativeLayout.LayoutParams(phoneCircleSize + padding, phoneCircleSize + padding);
        phoneCircleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        phoneCircleParam.addRule(RelativeLayout.ABOVE, R.id.user_zone_avatar);
        phoneCircleParam.setMargins(0, 0, 0, phoneBottomMargin);
        phoneCircleLayout.setLayoutParams(phoneCircleParam);

        phoneInnerLayout = new RelativeLayout(getDelegateActivity());
        phoneInnerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        phoneCircleLayout.addView(phoneInnerLayout);
        phoneIcon = new ImageView(getDelegateActivity());
        RelativeLayout.LayoutParams phoneIconParam = new RelativeLayout.LayoutParams(phoneCircleSize, phoneCircleSize);
        phoneIcon.setLayoutParams(phoneIconParam);
        phoneIcon.setImageResource(R.drawable.btn_userpage_phone_sel);
        phoneInnerLayout.addView(phoneIcon);
        phoneBadge = new ImageView(getDelegateActivity());
        RelativeLayout.LayoutParams phoneBadgeLayout = new RelativeLayout.LayoutParams(phoneCircleSize * 19 / 41 / 1, phoneCircleSize * 19 / 41 / 1);
        phoneBadgeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        phoneBadgeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        phoneBadge.setLayoutParams(phoneBadgeLayout);
        phoneBadge.setScaleType(ImageView.ScaleType.FIT_CENTER);
        phoneBadge.setImageResource(R.drawable.icon_userpage_warning);
        phoneInnerLayout.addView(phoneBadge);

        userZone.addView(phoneCircleLayout);

        passwordCircleSize = DensityUtils.dip2px(getDelegateActivity(), 28 + random.nextInt(13));
        passwordBottomMargin = (getResources().getDimensionPixelOffset(R.dimen.user_zone_inner_circle_size) - getResources().getDimensionPixelOffset(R.dimen.user_zone_avatar_size) - passwordCircleSize) / 2;
        passwordCircleLayout = new RelativeLayout(getDelegateActivity());

        // Unlike the others, the password icon has no inner layout and no badge. The box wraps the
        // icon, and passwordCircleAnim fades and counter-rotates the icon view itself.
        RelativeLayout.LayoutParams passwordCircleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        passwordCircleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        passwordCircleParam.addRule(RelativeLayout.ABOVE, R.id.user_zone_avatar);
        passwordCircleParam.setMargins(0, 0, 0, passwordBottomMargin);
        passwordCircleLayout.setLayoutParams(passwordCircleParam);
        passwordIcon = new ImageView(getDelegateActivity());
        RelativeLayout.LayoutParams passwordIconParam = new RelativeLayout.LayoutParams(passwordCircleSize, passwordCircleSize);
        passwordIcon.setLayoutParams(passwordIconParam);
        passwordIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        passwordIcon.setImageResource(R.drawable.btn_userpage_key_sel);
        passwordCircleLayout.addView(passwordIcon);
        userZone.addView(passwordCircleLayout);

        deviceCircleSize = DensityUtils.dip2px(getDelegateActivity(), 28 + random.nextInt(13));
        // The device and flay icons measure against the middle ring instead of the inner one, so
        // their margin and later their pivot radius are larger.
        deviceBottomMargin = (getResources().getDimensionPixelOffset(R.dimen.user_zone_middle_circle_size) - getResources().getDimensionPixelOffset(R.dimen.user_zone_avatar_size) - deviceCircleSize) / 2;
        deviceCircleLayout = new RelativeLayout(getDelegateActivity());

        RelativeLayout.LayoutParams deviceCircleParam = new RelativeLayout.LayoutParams(deviceCircleSize + padding, deviceCircleSize + padding);
        deviceCircleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        deviceCircleParam.addRule(RelativeLayout.ABOVE, R.id.user_zone_avatar);
        deviceCircleParam.setMargins(0, 0, 0, deviceBottomMargin);
        deviceCircleLayout.setLayoutParams(deviceCircleParam);
        deviceInnerLayout = new RelativeLayout(getDelegateActivity());
        deviceInnerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        deviceCircleLayout.addView(deviceInnerLayout);
        deviceIcon = new ImageView(getDelegateActivity());
        RelativeLayout.LayoutParams deviceIconParam = new RelativeLayout.LayoutParams(deviceCircleSize, deviceCircleSize);
        deviceIcon.setLayoutParams(deviceIconParam);
        deviceIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        deviceIcon.setImageResource(R.drawable.btn_userpage_device_sel);
        deviceInnerLayout.addView(deviceIcon);
        deviceBadge = new ImageView(getDelegateActivity());
        RelativeLayout.LayoutParams deviceBadgeLayout = new RelativeLayout.LayoutParams(deviceCircleSize * 19 / 41 / 1, deviceCircleSize * 19 / 41 / 1);
        deviceBadgeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deviceBadgeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        deviceBadge.setLayoutParams(deviceBadgeLayout);
        deviceBadge.setScaleType(ImageView.ScaleType.FIT_CENTER);
        deviceBadge.setImageResource(R.drawable.icon_userpage_warning);
        deviceInnerLayout.addView(deviceBadge);

        userZone.addView(deviceCircleLayout);

        flayCircleSize = DensityUtils.dip2px(getDelegateActivity(), 28 + random.nextInt(13));
        flayBottomMargin = (getResources().getDimensionPixelOffset(R.dimen.user_zone_middle_circle_size) - getResources().getDimensionPixelOffset(R.dimen.user_zone_avatar_size) - flayCircleSize) / 2;
        flayCircleLayout = new RelativeLayout(getDelegateActivity());

        RelativeLayout.LayoutParams flayCircleParam = new RelativeLayout.LayoutParams(flayCircleSize + padding, flayCircleSize + padding);
        flayCircleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        flayCircleParam.addRule(RelativeLayout.ABOVE, R.id.user_zone_avatar);
        flayCircleParam.setMargins(0, 0, 0, flayBottomMargin);
        flayCircleLayout.setLayoutParams(flayCircleParam);

        flayInnerLayout = new RelativeLayout(getDelegateActivity());
        flayInnerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        flayCircleLayout.addView(flayInnerLayout);
        flayIcon = new ImageView(getDelegateActivity());
        RelativeLayout.LayoutParams flayIconParam = new RelativeLayout.LayoutParams(flayCircleSize, flayCircleSize);
        flayIcon.setLayoutParams(flayIconParam);
        flayIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        flayIcon.setImageResource(R.drawable.btn_userpage_flay_nor);
        flayInnerLayout.addView(flayIcon);
        flayBadge = new ImageView(getDelegateActivity());
        RelativeLayout.LayoutParams badgeLayout = new RelativeLayout.LayoutParams(flayCircleSize * 19 / 41 / 1, flayCircleSize * 19 / 41 / 1);
        badgeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        badgeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        flayBadge.setLayoutParams(badgeLayout);
        flayBadge.setScaleType(ImageView.ScaleType.FIT_CENTER);
        flayBadge.setImageResource(R.drawable.icon_userpage_warning);
        flayInnerLayout.addView(flayBadge);

        userZone.addView(flayCircleLayout);

        // Listeners are attached only after every icon layout has been created.
        setupClickListeners();
    }

    private void setupClickListeners() {
        flayCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Alpha-zero views still receive taps, so each orbit icon ignores clicks until its
        // entrance fade has started; before that, or after resetViewAlpha, it is invisible but
        // present.
        emailCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (emailInnerLayout.getAlpha() < 0.01) {
                    return;
                }
                getDelegateActivity().addCommonFragment(ChangeEmailFragment.newInstance());
            }
        });

        phoneCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneInnerLayout.getAlpha() < 0.01) {
                    return;
                }
                getDelegateActivity().addCommonFragment(ChangePhoneFragment.newInstance());
            }
        });

        deviceCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deviceInnerLayout.getAlpha() < 0.01) {
                    return;
                }
                getDelegateActivity().addCommonFragment(MyDeviceFragment.newInstance());
            }
        });

        passwordCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordIcon.getAlpha() < 0.01) {
                    return;
                }
                toPassword();
            }
        });
        // Sets the name badge from the current user once the icons are in place.
        toUpdataBadge();
    }

    private void toPassword() {
        getDelegateActivity().addCommonFragment(ChangePasswordFragment.newInstance());
    }

    /**
     * The badge next to the name shows only when a user exists and is not bound; with no user, or
     * a bound user, it is removed from layout.
     */
    public void toUpdataBadge() {

        if (CommonDataUtil.getInstance().checkHasUser() && !CommonDataUtil.getInstance().getUser().getResult().isIsbind()) {
            userZoneBadgeview.setVisibility(View.VISIBLE);
        } else {
            userZoneBadgeview.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        updateTexts();
        updateUserName();
        updateUserAvatar();
    }

    /**
     * Also rerun on LanguageUpdataEvent, so every label set through setLocalText follows a
     * language change without rebuilding the view.
     */
    private void updateTexts() {
        commonBarTitle.setLocalText(getResources().getString(R.string.user_zone_title));
        userZonePhoneHint.setLocalText(getResources().getString(R.string.user_zone_phone_hint));
        userZoneEmailHint.setLocalText(getResources().getString(R.string.user_zone_email_hint));
        userZoneDeviceHint.setLocalText(getResources().getString(R.string.user_zone_device_hint));
        userZoneFaqHint.setLocalText(getResources().getString(R.string.user_zone_password_hint));
        userZoneLogoutText.setLocalText(getResources().getString(R.string.user_zone_logout));
        userZoneMoreSetting.setLocalText(getResources().getString(R.string.user_zone_more_setting_text));
        userZoneCropRota.setLocalText(getResources().getString(R.string.Rota));
        userZoneCropSave.setLocalText(getResources().getString(R.string.Confirm));
        userZoneCropCancel.setLocalText(getResources().getString(R.string.Cancel));
    }

    @Safer
    private void updateUserName() {
        if (CommonDataUtil.getInstance().checkHasUser()) {
            userZoneName.setText(CommonDataUtil.getInstance().getUser().getResult().getUid());
            if (!CommonDataUtil.getInstance().getUser().getResult().isIsbind()) {
                userZoneName.setTextColor(getResources().getColor(R.color.colorLogout));
                userZoneName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.btn_userpage_edit), null);
                userZoneMoreSetting.setVisibility(View.VISIBLE);
            } else {
                userZoneName.setTextColor(getResources().getColor(R.color.colorUserZoneName));
                userZoneName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                userZoneMoreSetting.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(CommonDataUtil.getInstance().getUser().getResult().getMail())) {
                emailIcon.setImageResource(R.drawable.btn_userpage_email_nor);
                emailBadge.setVisibility(View.VISIBLE);
            } else {
                emailIcon.setImageResource(R.drawable.btn_userpage_email_sel);
                emailBadge.setVisibility(View.INVISIBLE);
            }
            if (TextUtils.isEmpty(CommonDataUtil.getInstance().getUser().getResult().getPhone())) {
                phoneIcon.setImageResource(R.drawable.btn_userpage_phone_nor);
                phoneBadge.setVisibility(View.VISIBLE);
            } else {
                phoneIcon.setImageResource(R.drawable.btn_userpage_phone_sel);
                phoneBadge.setVisibility(View.INVISIBLE);
            }
            deviceBadge.setVisibility(View.INVISIBLE);
            flayBadge.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.user_zone_avatar)
    public void toSetAvatar() {
        ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(), getDelegateActivity().getSupportFragmentManager()).setTitle(false)
                .setCancelButtonTitle(StringUtils.s(getResources().getString(R.string.device_management_add_cancel)))
                .setOtherButtonTitles(StringUtils.s(getResources().getString(R.string.user_zone_get_from_media)), StringUtils.s(getResources().getString(R.string.user_zone_get_from_camera)))
                .setCancelableOnTouchOutside(true).setListener(this).show();

    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        getMainActivity().smoothToHome();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (logoutCall != null) {
            logoutCall.cancel();
        }

        if (uploadKeyCall != null) {
            uploadKeyCall.cancel();
        }
        if (uploadTokenCall != null) {
            uploadTokenCall.cancel();
        }
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    private void setupAnimations() {
        // The halving is integer division before conversion to float, so a 41 px icon gives 20.0,
        // not 20.5. Ring sizes are halved the same way.
        float emailHalfSize = emailCircleSize / 2;
        float phoneHalfSize = phoneCircleSize / 2;
        float passwordHalfSize = passwordCircleSize / 2;
        float deviceHalfSize = deviceCircleSize / 2;
        float flayHalfSize = flayCircleSize / 2;
        // Pivot distance below the icon's top edge: half the icon plus half the ring. For example,
        // a 40 px icon on a 200 px ring gives 20 + 100 = 120 px.
        float emailCircleRadius = emailHalfSize + getResources().getDimensionPixelOffset(R.dimen.user_zone_inner_circle_size) / 2;
        float phoneCircleRadius = phoneHalfSize + getResources().getDimensionPixelOffset(R.dimen.user_zone_inner_circle_size) / 2;
        float passwordCircleRadius = passwordHalfSize + getResources().getDimensionPixelOffset(R.dimen.user_zone_inner_circle_size) / 2;
        float deviceCircleRadius = deviceHalfSize + getResources().getDimensionPixelOffset(R.dimen.user_zone_middle_circle_size) / 2;
        float flayCircleRadius = flayHalfSize + getResources().getDimensionPixelOffset(R.dimen.user_zone_middle_circle_size) / 2;
        // Created on the main thread during onCreateView, so their delayed runnables run on the
        // main looper where views may be touched.
        phoneBadgeHandler = new Handler();
        emailBadgeHandler = new Handler();
        deviceBadgeHandler = new Handler();
        flayBadgeHandler = new Handler();

        emailHintAnim = animate(userZoneEmailHintLayout).duration(130).flash();
        // Each badge flashes in a loop: when a flash ends, another is posted 9000 ms later. The
        // loop stops at the first check that finds the fragment not visible.
        emailBadgeAnim = animate(emailBadge).duration(100).flash().onStop(new StopListener() {
            @Override
            public void onStop() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isVisible()) {
                            return;
                        }
                        emailBadgeAnim.start();
                    }
                }, 9000);
            }
        });
        phoneBadgeAnim = animate(phoneBadge).duration(100).flash().onStop(new StopListener() {
            @Override
            public void onStop() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isVisible()) {
                            return;
                        }
                        phoneBadgeAnim.start();
                    }
                }, 9000);

            }
        });

        deviceBadgeAnim = animate(deviceBadge).duration(100).flash().onStop(new StopListener() {
            @Override
            public void onStop() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isVisible()) {
                            return;
                        }
                        deviceBadgeAnim.start();
                    }
                }, 9000);

            }
        });

        flayBadgeAnim = animate(flayBadge).duration(100).flash().onStop(new StopListener() {
            @Override
            public void onStop() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isVisible()) {
                            return;
                        }
                        flayBadgeAnim.start();
                    }
                }, 9000);

            }
        });

        deviceHintAnim = animate(userZoneDeviceHintLayout).duration(130).flash();
        passwordHintAnim = animate(userZonePasswordHintLayout).duration(130).flash();

        faqHintAnim = animate(userZoneFaqHintLayout).duration(130).flash();
        // On finish, the email hint is placed to the right of and above the icon, using the icon's
        // on-screen position. Example: location x 900, a 40 px icon and a 50 px box give newX =
        // 900 + 24 = 924 and newY = y - 60.
        emailCircleAnim = animate(emailCircleLayout).rotation(emailRotateStart, emailRotateEnd).pivotY(emailCircleRadius).pivotX(emailHalfSize)
                .duration(emailAnimDuration).andAnimate(emailInnerLayout).alpha(0f, 1f).rotation(emailRotateStart * -1f, emailRotateEnd * -1f).duration(emailAnimDuration).onStop(new StopListener() {
                    @Override
                    public void onStop() {
                        if (!isVisible()) {
                            return;
                        }
                        int location[] = new int[2];
                        emailCircleLayout.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        int newX = x + emailCircleSize * 3 / 5;
                        int newY = y - emailCircleLayout.getHeight() * 6 / 5;
                        // If the hint would reach the screen's right edge, both the text and its
                        // layout are narrowed by the overflow plus 10 px. Example: width 300, newX
                        // 900, screen 1080 gives pad 120, so the width becomes 170 and the hint
                        // ends 10 px short of the edge.
                        if (userZoneEmailHintLayout.getWidth() + newX >= DeviceUtils.getDeviceWidth(getActivity())) {
                            int pad = (userZoneEmailHintLayout.getWidth() + newX - DeviceUtils.getDeviceWidth(getActivity()));
                            userZoneEmailHint.setWidth(userZoneEmailHint.getWidth() - pad - 10);
                            userZoneEmailHintLayout.getLayoutParams().width = userZoneEmailHintLayout.getWidth() - pad - 10;
                        }
                        userZoneEmailHintLayout.setX(newX);
                        userZoneEmailHintLayout.setY(newY);
                        // Alpha is zeroed before the flash so the hint fades in from hidden at its
                        // new position.
                        userZoneEmailHintLayout.setAlpha(0);
                        emailHintAnim.start();
                        emailBadgeHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                emailBadgeAnim.start();
                            }
                        }, 170);
                    }
                });
        // Avatar and name fade in together over the same duration.
        avatarFadeAnim = animate(userZoneAvatar).alpha(0f, 1f).duration(avatarFadeDuration)
                .andAnimate(userZoneName).alpha(0f, 1f).duration(avatarFadeDuration);
        innerCircleAnim = animate(userZoneInnerCircle).alpha(0, innerCircleAlpha).duration(innerCircleFadeDuration);
        middleCircleAnim = animate(userZoneMiddleCircle).alpha(0, middleCircleAlpha).duration(middleCircleFadeDuration);
        // Endless, constant-speed spin: the middle ring turns once every 43.7 s. A repeat count of
        // -1 repeats without end, and the outer ring below turns the opposite way every 70.5 s.
        middleCircleSpinAnim = animate(userZoneMiddleCircleLayout).rotation(0f, 360f).duration(43700).interpolator(new LinearInterpolator()).repeatCount(-1);
        outCircleAnim = animate(userZoneOutCircle).alpha(0, outCircleAlpha).duration(outCircleFadeDuration);
        outCircleSpinAnim = animate(userZoneOutCircleLayout).rotation(0f, -360f).duration(70500).interpolator(new LinearInterpolator()).repeatCount(-1);
        phoneHintAnim = animate(userZonePhoneHintLayout).duration(130).flash();

        phoneCircleAnim = animate(phoneCircleLayout).rotation(phoneRotateStart, phoneRotateEnd).pivotY(phoneCircleRadius).pivotX(phoneHalfSize)
                .duration(phoneAnimDuration).andAnimate(phoneInnerLayout).alpha(0f, 1f).rotation(phoneRotateStart * -1f, phoneRotateEnd * -1f).duration(phoneAnimDuration).onStop(new StopListener() {
                    @Override
                    public void onStop() {
                        if (!isVisible()) {
                            return;
                        }
                        int location[] = new int[2];
                        Logger.i("width", "" + DeviceUtils.getDeviceWidth(getActivity()));
                        phoneCircleLayout.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        // The phone hint goes left of and below the icon's screen position, then
                        // gets the same right-edge narrowing as the email hint.
                        int newX = x - phoneCircleSize / 2;
                        int newY = y + 5 + padding;
                        if (userZonePhoneHintLayout.getWidth() + newX >= DeviceUtils.getDeviceWidth(getActivity())) {
                            int pad = (userZonePhoneHintLayout.getWidth() + newX - DeviceUtils.getDeviceWidth(getActivity()));
                            userZonePhoneHint.setWidth(userZonePhoneHint.getWidth() - pad - 10);
                            userZonePhoneHintLayout.getLayoutParams().width = userZonePhoneHintLayout.getWidth() - pad - 10;
                        }
                        userZonePhoneHintLayout.setX(newX);
                        userZonePhoneHintLayout.setY(newY);
                        userZonePhoneHintLayout.setAlpha(0);
                        phoneHintAnim.start();
                        phoneBadgeHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                phoneBadgeAnim.start();
                            }
                        }, 170);

                    }
                });
        // This animation uses its own angles, 205 to 265 degrees, and runs 520 - 150 = 370 ms.
        // When it finishes, the FAQ hint layout is placed with its bottom-right corner at the
        // icon's top-left screen point, with no edge check.
        passwordCircleAnim = animate(passwordCircleLayout).rotation(205f, 265f).pivotY(passwordCircleRadius).pivotX(passwordHalfSize).duration(passwordAnimDuration - 150).andAnimate(passwordIcon).alpha(0f, 1f).rotation(-205f, -265f).duration(passwordAnimDuration - 150).onStop(new StopListener() {
            @Override
            public void onStop() {
                if (!isVisible()) {
                    return;
                }
                int location[] = new int[2];
                passwordCircleLayout.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                int newX = x - userZoneFaqHintLayout.getWidth();
                int newY = y - userZoneFaqHintLayout.getHeight();


                userZoneFaqHintLayout.setX(newX);
                userZoneFaqHintLayout.setY(newY);
                userZoneFaqHintLayout.setAlpha(0);
                faqHintAnim.start();


            }
        });
        // When finished, the device hint goes above and to the left of the icon. A newX below 10
        // px is clamped to 10, and the hint is narrowed by the amount clamped.
        deviceCircleAnim = animate(deviceCircleLayout).rotation(deviceRotateStart, deviceRotateEnd).pivotY(deviceCircleRadius).pivotX(deviceHalfSize).
                duration(deviceAnimDuration).andAnimate(deviceInnerLayout).alpha(0f, 1f).rotation(deviceRotateStart * -1f, deviceRotateEnd * -1f).duration(deviceAnimDuration).onStop(new StopListener() {
            @Override
            public void onStop() {
                if (!isVisible()) {
                    return;
                }
                int location[] = new int[2];
                deviceCircleLayout.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                int newX = x - userZoneDeviceHintLayout.getWidth() + deviceCircleSize / 5;
                int newY = y - deviceCircleSize * 4 / 5 - userZoneDeviceHintLayout.getHeight();
                // Example: newX = -40 narrows the text and layout by 50 px and moves the hint to x
                // = 10, so its right edge stays where it would have been.
                if (newX < 10) {
                    userZoneDeviceHint.setWidth(userZoneDeviceHint.getWidth() + newX - 10);
                    userZoneDeviceHintLayout.getLayoutParams().width = userZoneDeviceHintLayout.getWidth() + newX - 10;
                    newX = 10;
                }
                userZoneDeviceHintLayout.setX(newX);
                userZoneDeviceHintLayout.setY(newY);
                userZoneDeviceHintLayout.setAlpha(0);
                deviceHintAnim.start();
                deviceBadgeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deviceBadgeAnim.start();
                    }
                }, 170);
            }
        });
        // Uses the password constants, 90 to 192 degrees over 520 ms. When it finishes, it
        // positions the password hint layout to the left of and above the flay icon with the same
        // left-edge clamp, then starts the flay badge loop.
        flayCircleAnim = animate(flayCircleLayout).rotation(passwordRotateStart, passwordRotateEnd).pivotY(flayCircleRadius).pivotX(flayHalfSize).duration(passwordAnimDuration).andAnimate(flayInnerLayout).alpha(0f, 1f).rotation(passwordRotateStart * -1f, passwordRotateEnd * -1f).duration(passwordAnimDuration).onStop(new StopListener() {
            @Override
            public void onStop() {
                if (!isVisible()) {
                    return;
                }
                int location[] = new int[2];
                flayCircleLayout.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                int newX = x - flayCircleSize * 4 / 5 - userZonePasswordHintLayout.getWidth();
                int newY = y - userZonePasswordHintLayout.getHeight();
                if (newX < 10) {
                    userZonePasswordHint.setWidth(userZonePasswordHint.getWidth() + newX - 10);
                    userZonePasswordHintLayout.getLayoutParams().width = userZonePasswordHintLayout.getWidth() + newX - 10;
                    newX = 10;
                }
                userZonePasswordHintLayout.setX(newX);
                userZonePasswordHintLayout.setY(newY);
                userZonePasswordHintLayout.setAlpha(0);
                passwordHintAnim.start();

                flayBadgeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flayBadgeAnim.start();
                    }
                }, 170);

            }
        });

        // Only the back arrow fades in; the title text is not animated.
        titleBarAnim = animate(commonBarBack).alpha(0f, 1f).duration(titleBarFadeDuration);

        // Leaves every animated view at alpha zero until the first visible call starts the
        // animations.
        resetViewAlpha();

    }

    /**
     * Pending delayed starts are cleared first, so an entrance that was scheduled cannot fire
     * after the views were hidden. The anonymous handlers in startCircleAnimations and the badge
     * loops are not covered by this.
     */
    private void resetViewAlpha() {
        if (emailAnimHandler != null) {
            emailAnimHandler.removeCallbacksAndMessages(null);
            phoneAnimHandler.removeCallbacksAndMessages(null);
            deviceAnimHandler.removeCallbacksAndMessages(null);
            passwordAnimHandler.removeCallbacksAndMessages(null);
        }

        // setUserVisibleHint can call this after onDestroyView has unbound the views. A null
        // avatar means the bound views are gone, so nothing is touched.
        if (userZoneAvatar != null) {
            passwordIcon.setAlpha(0);
            userZoneAvatar.setAlpha(0);
            userZoneInnerCircle.setAlpha(0);
            userZoneMiddleCircle.setAlpha(0);
            userZoneOutCircle.setAlpha(0);
            userZoneName.setAlpha(0);
            userZonePhoneHintLayout.setAlpha(0);
            userZoneDeviceHintLayout.setAlpha(0);
            userZoneEmailHintLayout.setAlpha(0);
            userZonePasswordHintLayout.setAlpha(0);
            userZoneFaqHintLayout.setAlpha(0);
            emailInnerLayout.setAlpha(0);
            deviceInnerLayout.setAlpha(0);
            flayInnerLayout.setAlpha(0);
            phoneInnerLayout.setAlpha(0);
            userZoneFaqHintLayout.setAlpha(0);

        }
    }

    /**
     * Resets first so the previous handlers' pending starts are removed before new handlers
     * replace them. Resulting start times: phone 350 ms, email 450 ms, password 500 ms and device
     * 1070 ms after the call.
     */
    private void startEntranceAnimations() {
        resetViewAlpha();
        startCircleAnimations();

        emailAnimHandler = new Handler();
        emailAnimHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                emailCircleAnim.start();
            }
        }, emailAnimDelay);

        phoneAnimHandler = new Handler();
        phoneAnimHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneCircleAnim.start();

            }
        }, emailAnimDelay - 100);

        deviceAnimHandler = new Handler();
        deviceAnimHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logInfo("start deviceanim");
                deviceCircleAnim.start();
            }
        }, deviceAnimDelay);

        passwordAnimHandler = new Handler();
        passwordAnimHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                passwordCircleAnim.start();
            }
        }, spareAnimDelay);

    }

    /**
     * Starts the avatar fade at once, then the inner ring at 170 ms, the middle ring at 270 ms and
     * the outer ring at 430 ms. The two spinning rings start their endless rotation together with
     * their fade.
     */
    private void startCircleAnimations() {
        avatarFadeAnim.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                innerCircleAnim.start();
            }
        }, innerCircleDelay);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                middleCircleAnim.start();
                middleCircleSpinAnim.start();

            }
        }, middleCircleDelay);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                outCircleAnim.start();
                outCircleSpinAnim.start();

            }
        }, outCircleDelay);

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && userZoneAvatar != null && CommonDataUtil.getInstance().checkHasUser()) {
            updateUserName();
            updateUserAvatar();
            // getUser() is dereferenced here after the checkHasUser() test above.
            if (CommonDataUtil.getInstance().getUser().getResult().isIsbind()) {
                startEntranceAnimations();
            } else {
                startCircleAnimations();
            }

            // The title bar fade is started only while the back arrow is still bound.
            if (commonBarBack != null) {
                titleBarAnim.start();
            }

            // When email or phone is missing locally, the profile is fetched again so icons and
            // badges can update without leaving the screen.
            if (CommonDataUtil.getInstance().checkHasUser() && (TextUtils.isEmpty(CommonDataUtil.getInstance().getUser().getResult().getMail()) || TextUtils.isEmpty(CommonDataUtil.getInstance().getUser().getResult().getPhone()))) {

                ApiProvider.getApi().getUserDataCall().enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse res = response.body();
                        // Only status 1 is accepted. Blank values are stored as an empty string,
                        // so updateUserName's TextUtils.isEmpty checks treat them as absent. A
                        // failed request leaves local data unchanged.
                        if (res != null && res.getStatus() == 1) {
                            if (!TextUtils.isEmpty(res.getResult().getMail())) {
                                CommonDataUtil.getInstance().getUser().getResult().setMail(res.getResult().getMail());
                            } else {
                                CommonDataUtil.getInstance().getUser().getResult().setMail("");
                            }
                            if (!TextUtils.isEmpty(res.getResult().getPhone())) {
                                CommonDataUtil.getInstance().getUser().getResult().setPhone(res.getResult().getPhone());
                            } else {
                                CommonDataUtil.getInstance().getUser().getResult().setPhone("");
                            }

                            updateUserName();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {

                    }
                });
            }

        } else {
            // Hiding the page resets alphas, so the next visible call replays the entrance from a
            // hidden state.
            resetViewAlpha();
        }
    }

    @OnClick({R.id.user_zone_more_setting, R.id.user_zone_name})
    public void toChangeUserName() {
        if (CommonDataUtil.getInstance().getUser().getResult().isIsbind()) {
            getDelegateActivity().addCommonFragment(ChangeUidFragment.newInstance());
        } else {
            getDelegateActivity().addCommonFragment(BindAccountFragment.newInstance());
        }

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if (DeviceUtils.isMarshmallow() && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
            return;
        }
        if (index == 0) {
            getPhotoClick(albumRequest);
        } else if (index == 1) {
            startCamera(cameraRequest);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getMainActivity().setNotNeedToLogin(true);

        if (requestCode == cameraRequest) {

            try {

                // The camera result code is not checked. A cancelled capture leaves no file at
                // capturedPhotoPath, and the existence check turns that into a quiet return.
                File file = new File(capturedPhotoPath);
                if (!file.exists()) {
                    return;
                }
                startPhotoZoom(file);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (requestCode == phoneZoomRequest) {
            // Only the result code is checked for this request; nothing further is done with a
            // zoom result here.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
        } else if (requestCode == albumRequest) {
            if (data != null) {

                Uri uri = data.getData();
                Bitmap bitmap = null;

                // On API 29 and above the picked image is decoded straight from its content Uri.
                // Older versions resolve a file path from the Uri and decode the file.
                if (Build.VERSION.SDK_INT >= 29) {
                    bitmap = AvatarUtils.decodeUri(getContext(), uri);
                } else {
                    File localFile = new File(AvatarUtils.getRealPathFromURI(uri, getContext()));
                    bitmap = AvatarUtils.decodeFile(localFile);
                }

                // A null bitmap covers a deleted or unreadable pick; a toast is shown and the crop
                // panel is not opened.
                if (bitmap == null) {
                    showToast("您选择的图片已经被删除或者是图片不存在");
                    return;
                }

                startPhotoZoom(bitmap);
            }
        }
    }

    /**
     * Runs on the observable's background thread. If compression throws, the uncompressed bitmap
     * is kept. The file is saved as PNG under the image folder, named by the current millisecond
     * with no extension, and that path is handed to the upload chain. Both branches return an
     * empty string, which the subscribers ignore.
     */
    private String saveCroppedBitmap(Bitmap bmp) {

        try {
            bmp = AvatarUtils.compressImage(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bmp != null) {
            // Removes the camera's temporary photo once the cropped copy replaces it.
            FileUtils.deleteFile(capturedPhotoPath);
            String path = "" + System.currentTimeMillis();

            AvatarUtils.saveBitmap(bmp, StoragePaths.getInstance()
                    .getImageFolder()+ path, Bitmap.CompressFormat.PNG, true);

            requestUploadToken(StoragePaths.getInstance()
                    .getImageFolder()+ path);

            return "";
        } else {
            return "";
        }
    }

    /**
     * The call is kept in uploadTokenCall so onDestroyView can cancel it. A missing or empty token
     * closes the loading view opened by the crop save button and shows a failure toast instead of
     * uploading.
     */
    private void requestUploadToken(String path) {

        uploadTokenCall = ApiProvider.getApi().getUploadToken();
        uploadTokenCall.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                StringResponseEntry res = response.body();
                if (res != null && !TextUtils.isEmpty(res.getResult())) {
                    uploadToQiniu(res, path);
                } else {
                    closeLoadingFragment();
                    showToast("上传头像失败");
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeLoadingFragment();
                if (isAdded()) {
                    showToast("上传头像失败");
                }
            }
        });
    }

    /**
     * Shows the loading view and uploads the saved file with the token as its credential, passing
     * a null key. On success the key the storage service reports in the JSON response goes on to
     * submitUploadedKey; any other outcome closes the loading view and shows a toast if the
     * fragment is still attached.
     */
    private void uploadToQiniu(StringResponseEntry entry, final String path) {
        showLoadingFragment(0, getResources().getString(R.string.uploading_hint));
        SyvaZoApplication.getUploadManager().put(path, null, entry.getResult(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            submitUploadedKey(response, path);
                        } else {
                            closeLoadingFragment();
                            if (isAdded()) {
                                showToast("上传头像失败");
                            }
                        }
                    }
                }, null);
    }

    /**
     * Registers the uploaded key with the server. Only once that call returns does the local
     * avatar show the saved file and the user record store the key as its photo, which is saved so
     * updateUserAvatar can build the image address from it later. The response body is not
     * inspected.
     */
    private void submitUploadedKey(JSONObject response, final String path) {
        try {
            final String key = response.getString("key");
            uploadKeyCall = ApiProvider.getApi().uploadImageKey(key);
            uploadKeyCall.enqueue(new Callback<StringResponseEntry>() {
                @Override
                public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                    userZoneAvatar.setImageURI(Uri.parse(path));
                    CommonDataUtil.getInstance().getUser().getResult().setPhoto(key);
                    CommonDataUtil.getInstance().saveUser();
                    closeLoadingFragment();
                }

                @Override
                public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                    closeLoadingFragment();
                    if (isAdded()) {
                        showToast("上传头像失败");
                    }
                }
            });

        } catch (JSONException ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Shows the crop panel over the screen. Each call sets the three button listeners again,
     * replacing the previous ones, so the buttons always act on the image last loaded.
     */
    public void startPhotoZoom(final Bitmap bitmap) {
        userZoneCropLayout.setVisibility(View.VISIBLE);
        userZoneCropimage.setGuidelines(2);

        if (bitmap != null) {
            userZoneCropimage.setImageBitmap(bitmap);
        }

        userZoneCropSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingFragment(0, getResources().getString(R.string.uploading_hint));
                // Disabled while saving so repeated taps cannot start a second upload. onCompleted
                // or onError of the save subscription enables it again.
                userZoneCropSave.setEnabled(false);

                userZoneCropLayout.setVisibility(View.GONE);
                // Cropping happens on the main thread before the hand-off; only saving and
                // uploading run in the background.
                Bitmap cropped = userZoneCropimage.getCroppedImage();
                if (cropped != null) {
                    croppedBitmap = cropped;
                    cropUploadObservable.subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            userZoneCropSave.setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            userZoneCropSave.setEnabled(true);
                        }

                        @Override
                        public void onNext(String dataPath) {
                        }
                    });

                }
            }
        });

        userZoneCropCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userZoneCropLayout.setVisibility(View.GONE);
            }
        });
        userZoneCropRota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap turns the image a further 90 degrees before cropping.
                userZoneCropimage.rotateImage(90);

            }
        });


    }

    /**
     * Same crop panel as the Bitmap version, for the camera path. The file is decoded first; if
     * decoding returns null, the panel opens without setting a new image.
     */
    public void startPhotoZoom(File file) {
        userZoneCropLayout.setVisibility(View.VISIBLE);
        userZoneCropimage.setGuidelines(2);

        Bitmap bitmap = AvatarUtils.decodeFile(file);

        if (bitmap != null) {
            userZoneCropimage.setImageBitmap(bitmap);
        }

        userZoneCropSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingFragment(0, getResources().getString(R.string.uploading_hint));
                userZoneCropSave.setEnabled(false);

                userZoneCropLayout.setVisibility(View.GONE);
                Bitmap cropped = userZoneCropimage.getCroppedImage();
                if (cropped != null) {
                    croppedBitmap = cropped;
                    cropUploadObservable.subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            userZoneCropSave.setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            userZoneCropSave.setEnabled(true);
                        }

                        @Override
                        public void onNext(String dataPath) {
                        }
                    });

                }
            }
        });

        userZoneCropCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userZoneCropLayout.setVisibility(View.GONE);
            }
        });
        userZoneCropRota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userZoneCropimage.rotateImage(90);
            }
        });
    }

    /**
     * Does nothing unless external storage is mounted. The image folder is created when missing,
     * and the capture target is named by the current millisecond with a .jpg suffix. The path is
     * kept so onActivityResult can find the photo.
     */
    protected void startCamera(int cameraRequest) {
        getMainActivity().setNotNeedToLogin(true);

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String folderPath = StoragePaths.getInstance()
                    .getImageFolder();
            File temp = new File(folderPath);
            if (!temp.exists()) {
                temp.mkdirs();
            }

            capturedPhotoPath = folderPath + System.currentTimeMillis() + ".jpg";

            File photoFile = new File(capturedPhotoPath);

            // From API 24, file Uris may not be passed to another app, so a FileProvider Uri is
            // used. Its authority, package name plus ".fileProvider", must match a provider
            // declared in the manifest.
            if (Build.VERSION.SDK_INT >= 24) {
                photoUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", photoFile);
            } else {
                photoUri = Uri.fromFile(photoFile);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

            startActivityForResult(intent, cameraRequest);
        }
    }

    /**
     * Opens the system picker over external images. The request code passed in decides which
     * onActivityResult branch handles the pick.
     */
    public void getPhotoClick(int request) {
        getMainActivity().setNotNeedToLogin(true);
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, request);
    }

    /**
     * With a user that has a photo key and a bound avatar view, the image is loaded from a fixed
     * base address plus the key. Otherwise the add-photo placeholder is shown. With no bound view
     * it does nothing.
     */
    public void updateUserAvatar() {
        if (CommonDataUtil.getInstance().checkHasUser() && !TextUtils.isEmpty(CommonDataUtil.getInstance().getUser().getResult().getPhoto()) && userZoneAvatar != null) {
            ImageLoader.getInstance().displayImage("http://images.example/" + CommonDataUtil.getInstance().getUser().getResult().getPhoto(), userZoneAvatar);
        } else if (userZoneAvatar != null) {
            userZoneAvatar.setImageResource(R.drawable.btn_userpage_add);
        }
    }

    @Subscribe
    public void onEventMainThread(UserUidChangeEvent event) {
        updateUserName();

        toUpdataBadge();
        if (CommonDataUtil.getInstance().getUser().getResult().isIsbind()) {
            startEntranceAnimations();
        }
    }

    @Subscribe
    public void onEventMainThread(GetAllDataEvent event) {
        if (!event.isSuccess()) {
            return;
        }

        toUpdataBadge();
    }

    @Subscribe
    public void onEventMainThread(BindPhoneSuccessEvent event) {
        phoneIcon.setImageResource(R.drawable.btn_userpage_phone_sel);
        phoneBadge.setVisibility(View.INVISIBLE);
    }

    @Subscribe
    public void onEventMainThread(UnBindPhone event) {
        phoneIcon.setImageResource(R.drawable.btn_userpage_phone_nor);
        phoneBadge.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.user_zone_logout_text)
    public void toLogout() {

        if (PreferenceUtil.Exists("user_key")) {
            if (CommonDataUtil.getInstance().getUser().getResult().isIsbind()) {
                logout();
            } else {
                AlertDialog2.createBuilder(getDelegateActivity())
                        .setContent(getResources().getString(R.string.exit_unbind_hint))
                        .setOk(getResources().getString(R.string.user_zone_logout))
                        .setOkColor(getResources().getColor(R.color.text_pink))
                        .setOKListener(new AlertDialog2.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                logout();
                            }


                        }).setCancel(getResources().getString(R.string.Cancel)).preBuilder().show();
            }
        }
    }

    /**
     * The button stays disabled until the call returns. Any response, whatever its status, clears
     * the alias, database, tasks and stored user, replaces all common fragments with the welcome
     * screen and calls toCloseWs. On failure the button is re-enabled and an error toast shown,
     * but only while the view is still bound.
     */
    public void logout() {
        userZoneLogoutText.setEnabled(false);
        logoutCall = ApiProvider.getApi().logout();
        logoutCall.enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                CommonDataUtil.getInstance().unSetAlias();
                CommonDataUtil.getInstance().clearDB();
                TaskManager.getInstance().clearTask();
                getMainActivity().smoothToHome();
                CommonDataUtil.getInstance().setUser(null);
                getDelegateActivity().removeAllCommonFragment();
                getMainActivity().showSOSLayout(false);
                getDelegateActivity().addCommonFragment(WelcomeFragment.newInstance());
                getMainActivity().toCloseWs();
                userZoneLogoutText.setEnabled(true);
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                if (userZoneLogoutText != null) {
                    userZoneLogoutText.setEnabled(true);
                    showErrorToast();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LanguageUpdataEvent event) {
       updateTexts();
    }



}
