/*
 * An Android overlay of camera playback controls. It has a main bar with close, arrow, mode,
 * listen, talk and multi-menu buttons, an expandable "more" section with HD and snapshot, and a
 * pop-out light panel. Each press goes to an optional ActionCallback, and its boolean answer
 * decides whether the local icon and the shared Config change. updateFormConfig copies a new
 * Config into the view's own instance, then either resets the menus for a new device or just
 * refreshes icons. Two main-looper handlers run the 5 s auto-hide, the 15 s light reset and a
 * delayed reshow. The mainMenuShown and moreMenuOpen flags make repeated show or hide calls return
 * early.
 */
package com.syvazo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iget.m4app.R;

import com.syvazo.util.animation.listener.AnimStartListener;
import com.syvazo.util.animation.listener.AnimStopListener;
import com.syvazo.util.animation.ViewAnimHelper;
import com.syvazo.util.LogUtil;

public class DsCamMultiPlayOperateMenuView extends RelativeLayout {
    private static final String TAG = "DsCamMultiPlayOperateMenuView";
    private ActionCallback actionCallback;
    private ImageView alarmFlashButton;
    private ImageView closeButton;
    private Context context;
    private String deviceId;
    private ImageView flashButton;
    private ImageView hdButton;
    private ImageView listenButton;
    private LinearLayout lightLayout;
    private ImageView lightOffButton;
    private ImageView lightOnButton;
    private LinearLayout mainControl;
    private ImageView mainArrowButton;
    private ImageView modeButton;
    private RelativeLayout moreControl;
    private View moreLine;
    /**
     * The view's single Config, built with type 0, an empty device id and enable false. It is
     * final and changed only in place, by updateFrom and by the update*Icon methods that write
     * shown state back. With enable false, the gated checks report false, so refreshViews at
     * startup disables mode, listen, talk, HD and snapshot. Arrow and multi-menu stay enabled
     * because their checks ignore enable.
     */
    private final Config config = Config.Builder.forDefault("").setEnable(false).create();

    /**
     * Only scheduleAutoHide posts to this handler, so removeCallbacksAndMessages(null) on it
     * cancels exactly the pending auto-hide and nothing else.
     */
    private final Handler hideHandler = new Handler(Looper.getMainLooper());
    /**
     * Carries both lightTimeoutTask and autoHideTask. They are removed one at a time with
     * removeCallbacks so that cancelling one keeps the other; only onDetachedFromWindow clears
     * both at once.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Puts the mode icon and config.lightState back to 0 (off) after a flash state expires. No
     * callback is sent, so only the view's state changes.
     */
    private final Runnable lightTimeoutTask = new Runnable() {
        @Override
        public void run() {
            updateLightIcon(0);
        }
    };
    /**
     * Posted only by resumeAfterUpdate. It collapses the more section without animation and slides
     * the main menu back in.
     */
    private final Runnable autoHideTask = () -> collapseMoreAndShowMain();
    /**
     * True while the main bar is shown or sliding in. It is cleared at the start of a hide, so a
     * second hide during the slide-out returns early.
     */
    private boolean mainMenuShown = true;
    /**
     * True while the more section is open or opening, and cleared as soon as a collapse begins.
     */
    private boolean moreMenuOpen = false;

    private ImageView multiMenuButton;
    private ImageView snapshotButton;
    /**
     * Set only after the callback accepts a talk press, and cleared on release or cancel. While it
     * is true, the auto-hide run exits without hiding.
     */
    private boolean talking = false;
    private ImageView talkButton;
    /**
     * Milliseconds for slides, arrow rotation and more-section width changes. The light panel uses
     * its own 200 ms.
     */
    private int animDuration = 300;

    private void collapseMoreAndShowMain() {
        collapseMoreMenuInstant();
        showMainMenu();
    }

    /**
     * Expanded light-panel width in dp. The extra 60 dp (228 against 168) applies when flash sound
     * is supported, the same case in which updateFormConfig makes the alarm-flash button visible.
     */
    private float getLightViewWidth() {
        return isFlashSoundSupported() ? 228.0f : 168.0f;
    }

    private void showMainControl() {
        mainControl.setVisibility(VISIBLE);
    }

    /**
     * Called as the more section starts sliding in. The divider shows only if the section has a
     * laid-out width, so a collapsed (zero-width) section gets no stray line.
     */
    private void updateMoreLine() {
        if (moreControl.getWidth() <= 0) {
            moreLine.setVisibility(GONE);
        } else {
            moreLine.setVisibility(VISIBLE);
        }
    }

    /**
     * Non-animated version of hideMoreMenu. It sets the HD and snapshot widths straight to 0 and
     * resets the arrow rotation, so it can run inside animation stop callbacks and in resets. It
     * does nothing when the section is already closed.
     */
    private void collapseMoreMenuInstant() {
        if (!moreMenuOpen) {
            return;
        }
        mainArrowButton.setRotation(0.0f);
        ViewGroup.LayoutParams hdParams = hdButton.getLayoutParams();
        hdParams.width = 0;
        hdButton.setLayoutParams(hdParams);
        ViewGroup.LayoutParams snapshotParams = snapshotButton.getLayoutParams();
        snapshotParams.width = 0;
        snapshotButton.setLayoutParams(snapshotParams);
        moreControl.setVisibility(GONE);
        moreLine.setVisibility(GONE);
        moreMenuOpen = false;
    }

    /**
     * Must run after the layout is inflated, because every id is looked up in this view's
     * children. Talk and snapshot use touch listeners instead of click listeners so that press and
     * release each reach the callback.
     */
    private void findViews() {
        closeButton = findViewById(R.id.ipc_close);
        mainControl = findViewById(R.id.ipc_main_control);
        mainArrowButton = findViewById(R.id.iv_main_1);
        modeButton = findViewById(R.id.iv_main_2);
        lightLayout = findViewById(R.id.ll_light);
        alarmFlashButton = findViewById(R.id.ipc_light_alarm_flash);
        flashButton = findViewById(R.id.ipc_light_flash);
        lightOnButton = findViewById(R.id.ipc_light_on);
        lightOffButton = findViewById(R.id.ipc_light_off);
        listenButton = findViewById(R.id.iv_main_3);
        talkButton = findViewById(R.id.iv_main_4);
        multiMenuButton = findViewById(R.id.iv_main_5);
        moreLine = findViewById(R.id.ipc_more_line);
        moreControl = findViewById(R.id.ipc_more_control);
        hdButton = findViewById(R.id.iv_more_1);
        snapshotButton = findViewById(R.id.iv_more_2);
        closeButton.setOnClickListener(view -> handleCloseClick(view));
        mainArrowButton.setOnClickListener(view -> onMoreMenuClick(view));
        modeButton.setOnClickListener(view -> handleIrCutClick(view));
        listenButton.setOnClickListener(view -> handleListenClick(view));
        talkButton.setOnTouchListener((view, motionEvent) -> handleSpeakTouch(view, motionEvent));
        lightOffButton.setOnClickListener(view -> onLightOffClick(view));
        lightOnButton.setOnClickListener(view -> onLightOnClick(view));
        flashButton.setOnClickListener(view -> onLightFlashClick(view));
        alarmFlashButton.setOnClickListener(view -> onAlarmFlashClick(view));
        multiMenuButton.setOnClickListener(view -> handleMultiMenuClick(view));
        hdButton.setOnClickListener(view -> onHdClick(view));
        snapshotButton.setOnTouchListener((view, motionEvent) -> handleSnapshotTouch(view, motionEvent));
    }

    /**
     * Cancels the pending auto-hide even when the menu is already hidden, then slides the main bar
     * and more section right and the close button left.
     */
    private void hideMainMenu() {
        hideHandler.removeCallbacksAndMessages(null);
        if (!mainMenuShown) {
            return;
        }
        mainMenuShown = false;
        // The main bar becomes GONE only when its slide ends, so it stays visible while moving.
        ViewAnimHelper.animate(mainControl).slideRightOut(mainControl.getWidth()).duration(animDuration).onStop(() -> hideMainControl()).start();
        // The divider is hidden when the slide begins. At the end, the more section is collapsed,
        // so the next show starts with it closed.
        ViewAnimHelper.animate(moreControl).slideRightOut(moreControl.getWidth()).duration(animDuration).onStart(() -> hideMoreLine()).onStop(() -> collapseMoreMenu()).start();
        ViewAnimHelper.animate(closeButton).slideLeftOut(closeButton.getWidth()).duration(animDuration).start();
    }

    private void hideMainControl() {
        mainControl.setVisibility(GONE);
    }

    private void hideMoreLine() {
        moreLine.setVisibility(GONE);
    }

    /**
     * Wrapper so the instant collapse can be passed as an animation stop callback.
     */
    private void collapseMoreMenu() {
        collapseMoreMenuInstant();
    }

    /**
     * Animated close of the more section. The flag is cleared before the animation, so clicks
     * during it go to showMoreMenu. The arrow turns back to 0 and HD and snapshot shrink from 100
     * dp to 0.
     */
    private void hideMoreMenu() {
        if (!moreMenuOpen) {
            return;
        }
        moreMenuOpen = false;
        ViewAnimHelper.animate(mainArrowButton).rotation(0.0f).duration(animDuration).start();
        // The section is made visible at the start so the shrink can be seen; hideMoreControls
        // hides it and the divider at the end.
        ViewAnimHelper.animate(hdButton, snapshotButton).dp().width(100.0f, 0.0f).duration(animDuration)
                .onStart(new AnimStartListener() {
                public void onStart() {
                        moreControl.setVisibility(VISIBLE);
                }
                }).onStop(() -> hideMoreControls()).start();
    }

    private void hideMoreControls() {
        moreControl.setVisibility(GONE);
        moreLine.setVisibility(GONE);
    }

    /**
     * Inflates the layout straight into this RelativeLayout (attachToRoot true), wires the
     * buttons, then draws icons and enabled states from the default config.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_dscam_play_controler, this, true);
        findViews();
        refreshViews();
    }

    private boolean isFlashSoundSupported() {
        return config.supportFlashSound;
    }

    /**
     * State 3 is the alarm flash. Auto-hide restarts and the light panel toggles before the
     * callback is asked, so these happen even if the press is refused. The panel is open while its
     * buttons can be tapped, so the toggle closes it.
     */
    private void onAlarmFlashClick(View view) {
        scheduleAutoHide();
        animateLightLayout();
        boolean consumed = actionCallback == null || actionCallback.onLightClick(view, deviceId, 3);
        if (consumed) {
            timerHandler.removeCallbacks(lightTimeoutTask);
            // Removing first keeps a single timeout pending, so each accepted flash press restarts
            // the full 15 s before the icon reverts to off.
            timerHandler.postDelayed(lightTimeoutTask, 15000L);
            updateLightIcon(3);
        }
    }

    private void handleCloseClick(View view) {
        if (actionCallback != null) {
            actionCallback.onCloseClick(view, deviceId);
        }
    }

    /**
     * Only 1 counts as HD. Any other stored value, for example 2 (shown with the auto icon), leads
     * to 1, so a press from auto goes to HD. Auto-hide restarts only when the press is accepted.
     */
    private void onHdClick(View view) {
        int nextHd = 1 == config.hd ? 0 : 1;
        boolean consumed = actionCallback == null || actionCallback.onHdModeClick(view, deviceId, nextHd);
        if (consumed) {
            scheduleAutoHide();
            updateHdIcon(nextHd);
        }
    }

    private void handleIrCutClick(View view) {
        // On this control type the button opens the light panel instead of toggling IR-cut
        if (1 == Config.readControlViewType(config)) {
            scheduleAutoHide();
            animateLightLayout();
            return;
        }
        // The next state is computed as 0 or 1 and passed to the callback as a boolean. The icon
        // and config.irCut change only if the callback accepts it, or if no callback is set.
        int nextIrCut = config.irCut ? 0 : 1;
        boolean consumed = true;
        if (actionCallback != null) {
            consumed = actionCallback.onIrCutClick(view, deviceId, nextIrCut == 1);
        }
        if (consumed) {
            scheduleAutoHide();
            updateIrCutIcon(nextIrCut);
        }
    }

    /**
     * State 2 is flash. Like the alarm flash, it arms the 15 s timer that returns the icon to off.
     */
    private void onLightFlashClick(View view) {
        scheduleAutoHide();
        animateLightLayout();
        boolean consumed = actionCallback == null || actionCallback.onLightClick(view, deviceId, 2);
        if (consumed) {
            timerHandler.removeCallbacks(lightTimeoutTask);
            timerHandler.postDelayed(lightTimeoutTask, 15000L);
            updateLightIcon(2);
        }
    }

    /**
     * Off (0) is a steady state, so any pending flash timeout is cancelled instead of being
     * restarted.
     */
    private void onLightOffClick(View view) {
        scheduleAutoHide();
        animateLightLayout();
        boolean consumed = actionCallback == null || actionCallback.onLightClick(view, deviceId, 0);
        if (consumed) {
            timerHandler.removeCallbacks(lightTimeoutTask);
            updateLightIcon(0);
        }
    }

    /**
     * On (1) is also steady and cancels a pending flash timeout the same way.
     */
    private void onLightOnClick(View view) {
        scheduleAutoHide();
        animateLightLayout();
        boolean consumed = actionCallback == null || actionCallback.onLightClick(view, deviceId, 1);
        if (consumed) {
            timerHandler.removeCallbacks(lightTimeoutTask);
            updateLightIcon(1);
        }
    }

    /**
     * The inverse of the current listen flag goes to the callback. Icon, config.listen and
     * auto-hide change only when it is accepted.
     */
    private void handleListenClick(View view) {
        int nextListen = !config.listen ? 1 : 0;
        boolean consumed = true;
        if (actionCallback != null) {
            consumed = actionCallback.onListenClick(view, deviceId, nextListen == 1);
        }
        if (consumed) {
            scheduleAutoHide();
            updateListenIcon(nextListen);
        }
    }

    /**
     * The callback receives the state the section would move to (true means opening).
     * toggleMoreMenu runs only when it is accepted and restarts the auto-hide itself.
     */
    private void onMoreMenuClick(View view) {
        boolean consumed = actionCallback == null || actionCallback.onMoreMenuNavClick(view, deviceId, !moreMenuOpen);
        if (consumed) {
            toggleMoreMenu();
        }
    }

    /**
     * The callback's return value is ignored, and nothing changes locally.
     */
    private void handleMultiMenuClick(View view) {
        if (actionCallback != null) {
            actionCallback.onMultiMenuClick(view, deviceId);
        }
    }

    /**
     * With no callback, false is returned for every event, so the gesture is not consumed and the
     * icon never changes.
     */
    private boolean handleSnapshotTouch(View view, MotionEvent event) {
        if (actionCallback == null) {
            return false;
        }
        int action = event.getAction();
        // Returning false on down means this view gets no further events of the gesture, so no
        // release is reported and the icon was never changed.
        if (action == MotionEvent.ACTION_DOWN) {
            scheduleAutoHide();
            boolean consumed = actionCallback.onSnapshotTouch(view, deviceId, true);
            if (consumed) {
                updateSnapshotIcon(1);
            }
            return consumed;
        }
        // Events other than down, up and cancel, such as moves, are not consumed.
        if (MotionEvent.ACTION_UP != action && MotionEvent.ACTION_CANCEL != action) {
            return false;
        }
        // The callback's answer on release is ignored. The icon always goes back to normal,
        // config.snapshotting is cleared, and auto-hide restarts.
        actionCallback.onSnapshotTouch(view, deviceId, false);
        updateSnapshotIcon(0);
        scheduleAutoHide();
        return true;
    }

    /**
     * Push-to-talk, shaped like the snapshot handler. An accepted down sets talking, which holds
     * off auto-hide until the release.
     */
    private boolean handleSpeakTouch(View view, MotionEvent event) {
        if (actionCallback == null) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            scheduleAutoHide();
            boolean consumed = actionCallback.onSpeakTouch(view, deviceId, true);
            if (consumed) {
                talking = true;
                updateTalkIcon(1);
            }
            return consumed;
        }
        if (MotionEvent.ACTION_UP != action && MotionEvent.ACTION_CANCEL != action) {
            return false;
        }
        // On release or cancel, talking is cleared and scheduleAutoHide is called again. The timer
        // is needed because an auto-hide that ran while talking returned without rescheduling.
        actionCallback.onSpeakTouch(view, deviceId, false);
        talking = false;
        updateTalkIcon(0);
        scheduleAutoHide();
        return true;
    }

    /**
     * A disabled button is drawn at alpha 0.5 and an enabled one at 1.0. Mode, listen, talk, HD
     * and snapshot also depend on the master enable flag through Config's is*Enable methods; arrow
     * and multi-menu do not.
     */
    private void refreshEnabledStates() {
        if (config.isMoreMenuEnable()) {
            mainArrowButton.setEnabled(true);
            mainArrowButton.setAlpha(1.0f);
        } else {
            mainArrowButton.setEnabled(false);
            mainArrowButton.setAlpha(0.5f);
        }
        // The mode button has two roles: type 1 gates it on the light flag, and any other type
        // gates it on the IR-cut flag.
        if (1 == Config.readControlViewType(config)) {
            if (config.isLightEnable()) {
                modeButton.setEnabled(true);
                modeButton.setAlpha(1.0f);
            } else {
                modeButton.setEnabled(false);
                modeButton.setAlpha(0.5f);
            }
        } else if (config.isIrCutEnable()) {
            modeButton.setEnabled(true);
            modeButton.setAlpha(1.0f);
        } else {
            modeButton.setEnabled(false);
            modeButton.setAlpha(0.5f);
        }
        if (config.isListenEnable()) {
            listenButton.setEnabled(true);
            listenButton.setAlpha(1.0f);
        } else {
            listenButton.setEnabled(false);
            listenButton.setAlpha(0.5f);
        }
        if (config.isTalkEnable()) {
            talkButton.setEnabled(true);
            talkButton.setAlpha(1.0f);
        } else {
            talkButton.setEnabled(false);
            talkButton.setAlpha(0.5f);
        }
        if (config.isMultiMenuEnable()) {
            multiMenuButton.setEnabled(true);
            multiMenuButton.setAlpha(1.0f);
        } else {
            multiMenuButton.setEnabled(false);
            multiMenuButton.setAlpha(0.5f);
        }
        if (config.isHdEnable()) {
            hdButton.setEnabled(true);
            hdButton.setAlpha(1.0f);
        } else {
            hdButton.setEnabled(false);
            hdButton.setAlpha(0.5f);
        }
        if (config.isSnapshotEnable()) {
            snapshotButton.setEnabled(true);
            snapshotButton.setAlpha(1.0f);
        } else {
            snapshotButton.setEnabled(false);
            snapshotButton.setAlpha(0.5f);
        }
    }

    /**
     * Redraws every icon from config. Each update*Icon writes the value back, so this rewrites the
     * same state, except snapshotting, which is always reset to false. Type 1 shows the light
     * state on the mode button; other types show IR-cut.
     */
    private void refreshViews() {
        if (1 == Config.readControlViewType(config)) {
            updateLightIcon(config.lightState);
        } else {
            updateIrCutIcon(config.irCut ? 1 : 0);
        }
        updateListenIcon(config.listen ? 1 : 0);
        updateTalkIcon(config.talk ? 1 : 0);
        updateHdIcon(config.hd);
        updateSnapshotIcon(0);
        refreshEnabledStates();
    }

    /**
     * wasPlaying is the result of hideMainMenuIfShown. If the menu was hidden, it is shown at
     * once. If it was shown, its slide-out is running, so the reshow waits animDuration + 100 =
     * 400 ms. Either way the menu ends up shown.
     */
    private void resumeAfterUpdate(boolean wasPlaying) {
        if (!wasPlaying) {
            collapseMoreMenuInstant();
            showMainMenu();
            return;
        }
        timerHandler.postDelayed(autoHideTask, animDuration + 100);
    }

    // Hides the menus after five seconds unless the user is talking
    private void scheduleAutoHide() {
        // Clearing first means every interaction restarts the full 5 s count.
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.postDelayed(new Runnable() {
            public void run() {
                // Returning here leaves no auto-hide pending; the talk release schedules a new
                // one.
                if (talking) {
                    return;
                }
                // The light panel is closed first. mainMenuShown is then cleared even if the bar
                // is already gone, so the next toggle shows it.
                toggleLightLayoutIfShown();
                mainMenuShown = false;
                // Only visible parts are animated out. The more section collapses instantly when
                // its slide ends.
                if (mainControl.getVisibility() == VISIBLE) {
                    ViewAnimHelper.animate(mainControl).slideRightOut(mainControl.getWidth()).duration(animDuration).onStop(() -> hideMainControlView()).start();
                    ViewAnimHelper.animate(closeButton).slideLeftOut(closeButton.getWidth()).duration(animDuration).start();
                }
                moreLine.setVisibility(GONE);
                if (moreControl.getVisibility() == VISIBLE) {
                    ViewAnimHelper.animate(moreControl).slideRightOut(moreControl.getWidth()).duration(animDuration).onStop(() -> resetMoreMenu()).start();
                }
            }

            private void hideMainControlView() {
                mainControl.setVisibility(GONE);
            }

            private void resetMoreMenu() {
                collapseMoreMenuInstant();
            }
        }, 5000L);
    }

    /**
     * Cancels a pending delayed reshow, then hides only if the menu is shown. The result tells
     * resumeAfterUpdate whether a slide-out was started.
     */
    private boolean hideMainMenuIfShown() {
        timerHandler.removeCallbacks(autoHideTask);
        if (mainMenuShown) {
            hideMainMenu();
            return true;
        }
        return false;
    }

    /**
     * animateLightLayout toggles, so calling it only while the panel is visible always closes it
     * and never opens it.
     */
    private void toggleLightLayoutIfShown() {
        if (lightLayout.getVisibility() != GONE) {
            animateLightLayout();
        }
    }

    /**
     * Clears both handlers so no delayed task runs against this view after it leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        timerHandler.removeCallbacksAndMessages(null);
        hideHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public DsCamMultiPlayOperateMenuView(Context context) {
        this(context, null);
    }

    public Config getConfig() {
        return config;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Auto-hide restarts even when the menu is already shown, so calls while shown only extend the
     * 5 s.
     */
    private void showMainMenu() {
        scheduleAutoHide();
        if (mainMenuShown) {
            return;
        }
        mainMenuShown = true;
        // The main bar becomes visible at slide start; the divider state is decided when the more
        // section starts moving.
        ViewAnimHelper.animate(mainControl).slideRightIn(mainControl.getWidth()).duration(animDuration).onStart(() -> showMainControl()).start();
        ViewAnimHelper.animate(moreControl).slideRightIn(moreControl.getWidth()).duration(animDuration).onStart(() -> updateMoreLine()).start();
        ViewAnimHelper.animate(closeButton).slideLeftIn(closeButton.getWidth()).duration(animDuration).start();
    }

    /**
     * The flag is set before animating so repeated calls return early. The arrow turns to -180 and
     * HD and snapshot grow from 0 to 100 dp. The section shows at the start and the divider only
     * after the growth ends.
     */
    private void showMoreMenu() {
        if (moreMenuOpen) {
            return;
        }
        moreMenuOpen = true;
        ViewAnimHelper.animate(mainArrowButton).rotation(-180.0f).duration(animDuration).start();
        ViewAnimHelper.animate(hdButton, snapshotButton).dp().width(0.0f, 100.0f).duration(animDuration)
                .onStop(new AnimStopListener() {
                public void onStop() {
                        moreLine.setVisibility(VISIBLE);
                }
                }).onStart(new AnimStartListener() {
                public void onStart() {
                        moreControl.setVisibility(VISIBLE);
                }
                }).start();
    }

    public DsCamMultiPlayOperateMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DsCamMultiPlayOperateMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Opens or closes the light panel depending on its current visibility. Opening grows it from
     * 48 dp to getLightViewWidth while fading from 0.3 to 1 alpha, making it visible at the start.
     * Closing reverses this and sets GONE at the end.
     */
    private void animateLightLayout() {
        if (lightLayout.getVisibility() == GONE) {
            ViewAnimHelper.animate(lightLayout).alpha(0.3f, 1.0f).dp().width(48.0f, getLightViewWidth()).duration(200L)
                    .onStop(new AnimStopListener() {
                @Override
                public void onStop() {
                }
            }).onStart(new AnimStartListener() {
                public void onStart() {
                        lightLayout.setVisibility(VISIBLE);
                }
                    }).start();
            return;
        }
        ViewAnimHelper.animate(lightLayout).alpha(1.0f, 0.3f).dp().width(getLightViewWidth(), 48.0f).duration(200L)
                .onStop(new AnimStopListener() {
                public void onStop() {
                        lightLayout.setVisibility(GONE);
                }
                }).onStart(new AnimStartListener() {
            @Override
            public void onStart() {
            }
                }).start();
    }

    /**
     * May be null. Then HD, IR-cut, light, listen and more-menu presses are applied locally, while
     * close, multi-menu and the touch buttons do nothing.
     */
    public void setActionCallback(ActionCallback callback) {
        actionCallback = callback;
    }

    /**
     * Public show/hide switch. It cancels a pending delayed reshow first, and when hiding it also
     * closes an open light panel.
     */
    public void toggleMainMenu() {
        timerHandler.removeCallbacks(autoHideTask);
        if (mainMenuShown) {
            toggleLightLayoutIfShown();
            hideMainMenu();
        } else {
            showMainMenu();
        }
    }

    /**
     * Restarts the auto-hide, then opens or closes the more section by the current flag.
     */
    public void toggleMoreMenu() {
        scheduleAutoHide();
        if (moreMenuOpen) {
            hideMoreMenu();
        } else {
            showMoreMenu();
        }
    }

    /**
     * 1 draws HD, 0 draws SD, and any other value draws auto. The raw value is stored, so
     * onHdClick later sees it.
     */
    private void updateHdIcon(int hd) {
        int drawableRes = R.drawable.icon_ipc_resolution_auto;
        if (1 == hd) {
            drawableRes = R.drawable.icon_ipc_resolution_hd;
        } else if (hd == 0) {
            drawableRes = R.drawable.icon_ipc_resolution_sd;
        }
        hdButton.setImageResource(drawableRes);
        config.hd = hd;
    }

    /**
     * Only 1 means on; every other value draws the off icon and stores false.
     */
    private void updateIrCutIcon(int mode) {
        int drawableRes = R.drawable.icon_ipc_ir_cut_on;
        if (1 != mode) {
            drawableRes = R.drawable.icon_ipc_ir_cut_off;
        }
        modeButton.setImageResource(drawableRes);
        config.irCut = 1 == mode;
    }

    /**
     * 3 is flash with sound, 2 flash, 1 on. Any other value draws the off icon but is stored as
     * given.
     */
    private void updateLightIcon(int state) {
        int drawableRes = R.drawable.icon_ipc_light_off;
        if (3 == state) {
            drawableRes = R.drawable.icon_ipc_light_flashsound;
        } else if (2 == state) {
            drawableRes = R.drawable.icon_ipc_light_flash;
        } else if (1 == state) {
            drawableRes = R.drawable.icon_ipc_light_on;
        }
        modeButton.setImageResource(drawableRes);
        config.lightState = state;
    }

    private void updateListenIcon(int mode) {
        int drawableRes = 1 == mode ? R.drawable.icon_ipc_sounds_on : R.drawable.icon_ipc_sounds_off;
        listenButton.setImageResource(drawableRes);
        config.listen = 1 == mode;
    }

    private void updateSnapshotIcon(int state) {
        int drawableRes = 1 == state ? R.drawable.icon_ipc_screenshot_pressed : R.drawable.icon_ipc_screenshots;
        snapshotButton.setImageResource(drawableRes);
        config.snapshotting = 1 == state;
    }

    private void updateTalkIcon(int state) {
        int drawableRes = 1 == state ? R.drawable.icon_ipc_talk_active_new : R.drawable.icon_ipc_talk_inactive_new;
        talkButton.setImageResource(drawableRes);
        config.talk = 1 == state;
    }

    /**
     * config must be non-null, since its device id is read directly. The old id is read before
     * updateFrom, which overwrites it. Values are copied field by field into this view's own
     * Config, so the caller's object is not kept.
     */
    public void updateFormConfig(Config config) {
        LogUtil.d(TAG, "updateFormConfig");
        String oldDeviceId = Config.readDeviceId(this.config);
        String newDeviceId = Config.readDeviceId(config);
        this.config.updateFrom(config);
        deviceId = Config.readDeviceId(config);
        // A different device resets the menus; the same device only refreshes the icons
        if (TextUtils.isEmpty(newDeviceId) || !newDeviceId.equals(oldDeviceId)) {
            // If the menu was shown, this starts its slide-out, and resumeAfterUpdate brings it
            // back after the slide.
            boolean wasPlaying = hideMainMenuIfShown();
            // Stops a flash timeout from the previous state from resetting the new light icon 15 s
            // later.
            timerHandler.removeCallbacks(lightTimeoutTask);
            toggleLightLayoutIfShown();
            // Alarm-flash visibility is updated only on this reset path, not when the same device
            // is refreshed.
            alarmFlashButton.setVisibility(isFlashSoundSupported() ? VISIBLE : GONE);
            refreshViews();
            resumeAfterUpdate(wasPlaying);
            return;
        }
        scheduleAutoHide();
        refreshViews();
    }

    /**
     * Each boolean answer means "apply it": false leaves the icon and Config unchanged.
     * onCloseClick returns nothing and onMultiMenuClick's answer is ignored. For the touch
     * methods, pressed is true on down and false on up or cancel, and only the down answer is
     * used.
     */
    public interface ActionCallback {
        void onCloseClick(View view, String deviceId);

        boolean onHdModeClick(View view, String deviceId, int hdMode);

        boolean onIrCutClick(View view, String deviceId, boolean irCut);

        boolean onLightClick(View view, String deviceId, int lightState);

        boolean onListenClick(View view, String deviceId, boolean listen);

        boolean onMoreMenuNavClick(View view, String deviceId, boolean open);

        boolean onMultiMenuClick(View view, String deviceId);

        boolean onSnapshotTouch(View view, String deviceId, boolean pressed);

        boolean onSpeakTouch(View view, String deviceId, boolean pressed);
    }

    /**
     * Holds both the shown states (package-private, rewritten by the view) and per-button enable
     * flags. The master enable gates HD, IR-cut, light, listen, talk and snapshot, but not the
     * more and multi-menu buttons. controlViewType 1 makes the mode button a light control; any
     * other value makes it IR-cut.
     */
    public static class Config {
        private int controlViewType;
        private String deviceId;
        int hd;
        boolean irCut;
        boolean listen;
        int lightState;
        boolean snapshotting;
        boolean supportFlashSound;
        boolean talk;
        private boolean enable;
        private boolean moreMenuEnable;
        private boolean irCutEnable;
        private boolean lightEnable;
        private boolean listenEnable;
        private boolean talkEnable;
        private boolean multiMenuEnable;
        private boolean hdEnable;
        private boolean snapshotEnable;

        /**
         * Stores every argument as given; no range checks are made on hd, lightState or
         * controlViewType.
         */
        public Config(int controlViewType, String deviceId, boolean listen, boolean talk, int hd,
        boolean irCut, boolean snapshotting, int lightState, boolean supportFlashSound, boolean enable,
        boolean moreMenuEnable, boolean irCutEnable, boolean lightEnable,
        boolean listenEnable, boolean talkEnable, boolean multiMenuEnable, boolean hdEnable, boolean snapshotEnable) {
            this.controlViewType = controlViewType;
            this.deviceId = deviceId;
            this.listen = listen;
            this.talk = talk;
            this.hd = hd;
            this.irCut = irCut;
            this.snapshotting = snapshotting;
            this.lightState = lightState;
            this.supportFlashSound = supportFlashSound;
            this.enable = enable;
            this.moreMenuEnable = moreMenuEnable;
            this.irCutEnable = irCutEnable;
            this.lightEnable = lightEnable;
            this.listenEnable = listenEnable;
            this.talkEnable = talkEnable;
            this.multiMenuEnable = multiMenuEnable;
            this.hdEnable = hdEnable;
            this.snapshotEnable = snapshotEnable;
        }

        /**
         * Starts all enable flags true except hdEnable, with states off or 0 and hd 0. Instances
         * come only from the static factories because the constructor is private.
         */
        public static class Builder {
            private int controlViewType;
            private String deviceId;
            private boolean listen = false;
            private boolean talk = false;
            private int hd = 0;
            private boolean snapshotting = false;
            private boolean irCut = false;
            private int lightState = 0;
            private boolean supportFlashSound = false;
            private boolean enable = true;
            private boolean moreMenuEnable = true;
            private boolean irCutEnable = true;
            private boolean lightEnable = true;
            private boolean listenEnable = true;
            private boolean talkEnable = true;
            private boolean multiMenuEnable = true;
            private boolean hdEnable = false;
            private boolean snapshotEnable = true;

            private Builder() {
            }

            /**
             * null gives forDefault with an empty id. Type 1 goes through forV006 and keeps type
             * 1. Any other type goes through forDefault and becomes 0, so a type of 2 comes back
             * as 0. All state and enable fields are then copied over.
             */
            public static Builder createFrom(Config config) {
                if (config == null) {
                    return forDefault("");
                }
                Builder builder = 1 == readControlViewType(config)
                        ? forV006(readDeviceId(config), config.supportFlashSound)
                        : forDefault(readDeviceId(config));
                builder.setListen(config.listen).setTalk(config.talk).setHd(config.hd).setIrCut(config.irCut).setSnapshotting(config.snapshotting).setLightState(config.lightState).setSupportFlashSound(config.supportFlashSound).setEnable(readEnable(config)).setMoreMenuEnable(readMoreMenuEnable(config)).setIrCutEnable(readIrCutEnable(config)).setLightEnable(readLightEnable(config)).setListenEnable(readListenEnable(config)).setTalkEnable(readTalkEnable(config)).setMultiMenuEnable(readMultiMenuEnable(config)).setHdEnable(readHdEnable(config)).setSnapshotEnable(readSnapshotEnable(config));
                return builder;
            }

            /**
             * Type 0, so the mode button works as an IR-cut toggle.
             */
            public static Builder forDefault(String deviceId) {
                return new Builder().setDeviceId(deviceId).setControlViewType(0);
            }

            /**
             * Type 1, so the mode button opens the light panel; the flag-sound setting decides
             * whether the alarm-flash option appears.
             */
            public static Builder forV006(String deviceId, boolean supportFlashSound) {
                return new Builder().setDeviceId(deviceId).setControlViewType(1).setSupportFlashSound(supportFlashSound);
            }

            /**
             * Each call builds a new Config from the builder's current values, so one builder can
             * make several.
             */
            public Config create() {
                return new Config(this.controlViewType, this.deviceId, this.listen, this.talk, this.hd, this.irCut, this.snapshotting, this.lightState, this.supportFlashSound, this.enable, this.moreMenuEnable, this.irCutEnable, this.lightEnable, this.listenEnable, this.talkEnable, this.multiMenuEnable, this.hdEnable, this.snapshotEnable);
            }

            public Builder setControlViewType(int controlViewType) {
                this.controlViewType = controlViewType;
                return this;
            }

            public Builder setDeviceId(String deviceId) {
                this.deviceId = deviceId;
                return this;
            }

            public Builder setEnable(boolean enable) {
                this.enable = enable;
                return this;
            }

            public Builder setHd(int hd) {
                this.hd = hd;
                return this;
            }

            public Builder setHdEnable(boolean hdEnable) {
                this.hdEnable = hdEnable;
                return this;
            }

            public Builder setIrCut(boolean irCut) {
                this.irCut = irCut;
                return this;
            }

            public Builder setIrCutEnable(boolean irCutEnable) {
                this.irCutEnable = irCutEnable;
                return this;
            }

            public Builder setLightEnable(boolean lightEnable) {
                this.lightEnable = lightEnable;
                return this;
            }

            public Builder setLightState(int lightState) {
                this.lightState = lightState;
                return this;
            }

            public Builder setListen(boolean listen) {
                this.listen = listen;
                return this;
            }

            public Builder setListenEnable(boolean listenEnable) {
                this.listenEnable = listenEnable;
                return this;
            }

            public Builder setMoreMenuEnable(boolean moreMenuEnable) {
                this.moreMenuEnable = moreMenuEnable;
                return this;
            }

            public Builder setMultiMenuEnable(boolean multiMenuEnable) {
                this.multiMenuEnable = multiMenuEnable;
                return this;
            }

            public Builder setSnapshotEnable(boolean snapshotEnable) {
                this.snapshotEnable = snapshotEnable;
                return this;
            }

            public Builder setSnapshotting(boolean snapshotting) {
                this.snapshotting = snapshotting;
                return this;
            }

            public Builder setSupportFlashSound(boolean supportFlashSound) {
                this.supportFlashSound = supportFlashSound;
                return this;
            }

            public Builder setTalk(boolean talk) {
                this.talk = talk;
                return this;
            }

            public Builder setTalkEnable(boolean talkEnable) {
                this.talkEnable = talkEnable;
                return this;
            }
        }

        /**
         * Copies every field from the argument, including id and type. A null argument changes
         * nothing. It returns this for chaining.
         */
        public Config updateFrom(Config config) {
            if (config != null) {
                this.controlViewType = config.controlViewType;
                this.deviceId = config.deviceId;
                this.listen = config.listen;
                this.talk = config.talk;
                this.hd = config.hd;
                this.irCut = config.irCut;
                this.snapshotting = config.snapshotting;
                this.lightState = config.lightState;
                this.supportFlashSound = config.supportFlashSound;
                this.enable = config.enable;
                this.moreMenuEnable = config.moreMenuEnable;
                this.irCutEnable = config.irCutEnable;
                this.lightEnable = config.lightEnable;
                this.listenEnable = config.listenEnable;
                this.talkEnable = config.talkEnable;
                this.multiMenuEnable = config.multiMenuEnable;
                this.hdEnable = config.hdEnable;
                this.snapshotEnable = config.snapshotEnable;
            }
            return this;
        }

        /**
         * Package-private static readers give the view and Builder access to fields that have no
         * public getter, and mirror the getters for the rest.
         */
        static int readControlViewType(Config config) {
            return config.controlViewType;
        }

        static String readDeviceId(Config config) {
            return config.deviceId;
        }

        static boolean readEnable(Config config) {
            return config.enable;
        }

        static boolean readHdEnable(Config config) {
            return config.hdEnable;
        }

        static boolean readIrCutEnable(Config config) {
            return config.irCutEnable;
        }

        static boolean readLightEnable(Config config) {
            return config.lightEnable;
        }

        static boolean readListenEnable(Config config) {
            return config.listenEnable;
        }

        static boolean readMoreMenuEnable(Config config) {
            return config.moreMenuEnable;
        }

        static boolean readMultiMenuEnable(Config config) {
            return config.multiMenuEnable;
        }

        static boolean readSnapshotEnable(Config config) {
            return config.snapshotEnable;
        }

        static boolean readTalkEnable(Config config) {
            return config.talkEnable;
        }

        public int getControlViewType() {
            return this.controlViewType;
        }

        public String getDeviceId() {
            return this.deviceId;
        }

        public int getHd() {
            return this.hd;
        }

        public int getLightState() {
            return this.lightState;
        }

        public boolean isEnable() {
            return this.enable;
        }

        /**
         * Needs both the master enable and this button's flag, the same as the other gated checks.
         */
        public boolean isHdEnable() {
            return this.enable && this.hdEnable;
        }

        public boolean isIrCut() {
            return this.irCut;
        }

        public boolean isIrCutEnable() {
            return this.enable && this.irCutEnable;
        }

        public boolean isLightEnable() {
            return this.enable && this.lightEnable;
        }

        public boolean isListen() {
            return this.listen;
        }

        public boolean isListenEnable() {
            return this.enable && this.listenEnable;
        }

        /**
         * Unlike most checks, this ignores the master enable flag; isMultiMenuEnable does the
         * same.
         */
        public boolean isMoreMenuEnable() {
            return this.moreMenuEnable;
        }

        public boolean isMultiMenuEnable() {
            return this.multiMenuEnable;
        }

        public boolean isSnapshotEnable() {
            return this.enable && this.snapshotEnable;
        }

        public boolean isSnapshotting() {
            return this.snapshotting;
        }

        public boolean isSupportFlashSound() {
            return this.supportFlashSound;
        }

        public boolean isTalk() {
            return this.talk;
        }

        public boolean isTalkEnable() {
            return this.enable && this.talkEnable;
        }
    }
}
