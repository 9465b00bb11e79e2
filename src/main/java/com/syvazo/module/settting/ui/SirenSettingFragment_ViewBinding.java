/*
 * Connects the widgets of a siren settings screen to fields and click handlers on a
 * SirenSettingFragment, then undoes that wiring later. The constructor looks up each view by
 * resource ID inside the given root view, casts it to the fragment field's declared type, and
 * attaches debounced click listeners that forward to the fragment's handler methods. Groups of
 * three views (a label text, a current-value text and an image) share one handler, so a tap
 * anywhere on that row opens the same action. Every clickable view is also kept in a field of this
 * class, because unbind needs those references to detach the listeners. Construction must come
 * first; unbind may be called once afterwards, and a second call throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/**
 * Implements ButterKnife's Unbinder, so the fragment can hold this object and call unbind when its
 * view is torn down, for example when its view is destroyed.
 */
public class SirenSettingFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields receive the views; it is non-null from construction until unbind, and
     * unbind uses null as its "already cleared" marker.
     */
    private SirenSettingFragment target;

    /**
     * Each of the View fields below holds a view that received a click listener, and only those
     * views. Views bound to fields without a listener (title, remind texts, switches, light
     * layout) need no entry here because unbind only has to clear their fragment fields.
     */
    private View commonBarBackView;
    private View homearmLightModeView;
    private View homearmLightCurrentModeView;
    private View homearmLightModeNorView;
    private View armLightModeView;
    private View armLightCurrentModeView;
    private View armLightModeNorView;
    private View disarmLightModeView;
    private View disarmLightCurrentModeView;
    private View disarmLightModeNorView;
    private View alertTimeView;
    private View alertTimeCurrentNumberView;
    private View alertTimeNorView;
    private View remindVolumeView;
    private View remindVolumeCurrentNumberView;
    private View remindVolumeNorView;
    private View alarmVolumeModeView;
    private View alarmVolumeCurrentNumberView;
    private View alarmVolumeNorView;
    private View sosModeView;
    private View sosCurrentModeView;
    private View sosModeNorView;
    /**
     * The left bar view is kept only for listener removal; the fragment has no field for it.
     */
    private View commonBarLeftView;

    /**
     * source is the inflated root that holds every listed ID. Any lookup that fails throws, so a
     * layout missing one of these IDs makes construction fail rather than leaving a field null.
     */
    public SirenSettingFragment_ViewBinding(final SirenSettingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the ID is absent; the description string names the field and
        // method only so that the error message points at what needed the view.
        view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
        // castView checks the found view against ImageView and throws if the layout declares a
        // different widget type under this ID.
        target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
        // Stored so unbind can later call setOnClickListener(null) on the same view.
        commonBarBackView = view;
        // DebouncingOnClickListener swallows a second click that arrives before its pending
        // re-enable runs on the main thread, so a double tap triggers close once rather than
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous listener captures the final target parameter, not this.target, so
                // clearing this.target in unbind does not stop it; only removing the listener
                // does.
                target.close();
            }
        });
        // findRequiredViewAsType combines the lookup and the type check in one call; this view
        // gets no listener, so no View field is kept for it.
        target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        // The remind texts and IOSSwitch fields for disarm, home arm and arm are bound for the
        // fragment to read and update; none of them gets a click listener here, so any switch
        // handling has to be attached by the fragment itself.
        target.sirenSettingDisarmRemind = Utils.findRequiredViewAsType(source, R.id.siren_setting_disarm_remind, "field 'sirenSettingDisarmRemind'", LocalTextView.class);
        target.sirenSettingDisarmSwitch = Utils.findRequiredViewAsType(source, R.id.siren_setting_disarm_switch, "field 'sirenSettingDisarmSwitch'", IOSSwitch.class);
        target.sirenSettingHomearmRemind = Utils.findRequiredViewAsType(source, R.id.siren_setting_homearm_remind, "field 'sirenSettingHomearmRemind'", LocalTextView.class);
        target.sirenSettingHomearmSwitch = Utils.findRequiredViewAsType(source, R.id.siren_setting_homearm_switch, "field 'sirenSettingHomearmSwitch'", IOSSwitch.class);
        target.sirenSettingArmRemind = Utils.findRequiredViewAsType(source, R.id.siren_setting_arm_remind, "field 'sirenSettingArmRemind'", LocalTextView.class);
        target.sirenSettingArmSwitch = Utils.findRequiredViewAsType(source, R.id.siren_setting_arm_switch, "field 'sirenSettingArmSwitch'", IOSSwitch.class);
        // Home arm light row: the label, the current-mode text and the image below all call
        // toHomeArmLightMode, so the handler runs whichever of the three is tapped.
        view = Utils.findRequiredView(source, R.id.siren_setting_homearm_light_mode, "field 'sirenSettingHomearmLightMode' and method 'toHomeArmLightMode'");
        target.sirenSettingHomearmLightMode = Utils.castView(view, R.id.siren_setting_homearm_light_mode, "field 'sirenSettingHomearmLightMode'", LocalTextView.class);
        homearmLightModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toHomeArmLightMode();
            }
        });
        // Same handler as the label above; each view gets its own listener instance, so debouncing
        // is per view, not per row.
        view = Utils.findRequiredView(source, R.id.siren_setting_homearm_light_current_mode, "field 'sirenSettingHomearmLightCurrentMode' and method 'toHomeArmLightMode'");
        target.sirenSettingHomearmLightCurrentMode = Utils.castView(view, R.id.siren_setting_homearm_light_current_mode, "field 'sirenSettingHomearmLightCurrentMode'", LocalTextView.class);
        homearmLightCurrentModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toHomeArmLightMode();
            }
        });
        // The image of the home arm row is cast to ImageView, unlike the two text views of the
        // row, which are LocalTextView.
        view = Utils.findRequiredView(source, R.id.siren_setting_homearm_light_mode_nor, "field 'sirenSettingHomearmLightModeNor' and method 'toHomeArmLightMode'");
        target.sirenSettingHomearmLightModeNor = Utils.castView(view, R.id.siren_setting_homearm_light_mode_nor, "field 'sirenSettingHomearmLightModeNor'", ImageView.class);
        homearmLightModeNorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toHomeArmLightMode();
            }
        });
        // Arm light row follows the same three-view pattern, all routed to toArmLightMode.
        view = Utils.findRequiredView(source, R.id.siren_setting_arm_light_mode, "field 'sirenSettingArmLightMode' and method 'toArmLightMode'");
        target.sirenSettingArmLightMode = Utils.castView(view, R.id.siren_setting_arm_light_mode, "field 'sirenSettingArmLightMode'", LocalTextView.class);
        armLightModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toArmLightMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.siren_setting_arm_light_current_mode, "field 'sirenSettingArmLightCurrentMode' and method 'toArmLightMode'");
        target.sirenSettingArmLightCurrentMode = Utils.castView(view, R.id.siren_setting_arm_light_current_mode, "field 'sirenSettingArmLightCurrentMode'", LocalTextView.class);
        armLightCurrentModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toArmLightMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.siren_setting_arm_light_mode_nor, "field 'sirenSettingArmLightModeNor' and method 'toArmLightMode'");
        target.sirenSettingArmLightModeNor = Utils.castView(view, R.id.siren_setting_arm_light_mode_nor, "field 'sirenSettingArmLightModeNor'", ImageView.class);
        armLightModeNorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toArmLightMode();
            }
        });
        // Disarm light row: its three views route to toDisArmLightMode.
        view = Utils.findRequiredView(source, R.id.siren_setting_disarm_light_mode, "field 'sirenSettingDisarmLightMode' and method 'toDisArmLightMode'");
        target.sirenSettingDisarmLightMode = Utils.castView(view, R.id.siren_setting_disarm_light_mode, "field 'sirenSettingDisarmLightMode'", LocalTextView.class);
        disarmLightModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toDisArmLightMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.siren_setting_disarm_light_current_mode, "field 'sirenSettingDisarmLightCurrentMode' and method 'toDisArmLightMode'");
        target.sirenSettingDisarmLightCurrentMode = Utils.castView(view, R.id.siren_setting_disarm_light_current_mode, "field 'sirenSettingDisarmLightCurrentMode'", LocalTextView.class);
        disarmLightCurrentModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toDisArmLightMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.siren_setting_disarm_light_mode_nor, "field 'sirenSettingDisarmLightModeNor' and method 'toDisArmLightMode'");
        target.sirenSettingDisarmLightModeNor = Utils.castView(view, R.id.siren_setting_disarm_light_mode_nor, "field 'sirenSettingDisarmLightModeNor'", ImageView.class);
        disarmLightModeNorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toDisArmLightMode();
            }
        });
        // Alert time row: the label, the current-number text and the image all open
        // toSelectAlertTime.
        view = Utils.findRequiredView(source, R.id.siren_setting_alert_time, "field 'sirenSettingAlertTime' and method 'toSelectAlertTime'");
        target.sirenSettingAlertTime = Utils.castView(view, R.id.siren_setting_alert_time, "field 'sirenSettingAlertTime'", LocalTextView.class);
        alertTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSelectAlertTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.siren_setting_alert_time_current_number, "field 'sirenSettingAlertTimeCurrentNumber' and method 'toSelectAlertTime'");
        target.sirenSettingAlertTimeCurrentNumber = Utils.castView(view, R.id.siren_setting_alert_time_current_number, "field 'sirenSettingAlertTimeCurrentNumber'", LocalTextView.class);
        alertTimeCurrentNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSelectAlertTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.siren_setting_alert_time_nor, "field 'sirenSettingAlertTimeNor' and method 'toSelectAlertTime'");
        target.sirenSettingAlertTimeNor = Utils.castView(view, R.id.siren_setting_alert_time_nor, "field 'sirenSettingAlertTimeNor'", ImageView.class);
        alertTimeNorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSelectAlertTime();
            }
        });
        // Remind volume row: its three views route to toRemindVol.
        view = Utils.findRequiredView(source, R.id.siren_setting_remind_volume, "field 'sirenSettingRemindVolume' and method 'toRemindVol'");
        target.sirenSettingRemindVolume = Utils.castView(view, R.id.siren_setting_remind_volume, "field 'sirenSettingRemindVolume'", LocalTextView.class);
        remindVolumeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toRemindVol();
            }
        });
        view = Utils.findRequiredView(source, R.id.siren_setting_remind_volume_current_number, "field 'sirenSettingRemindVolumeCurrentNumber' and method 'toRemindVol'");
        target.sirenSettingRemindVolumeCurrentNumber = Utils.castView(view, R.id.siren_setting_remind_volume_current_number, "field 'sirenSettingRemindVolumeCurrentNumber'", LocalTextView.class);
        remindVolumeCurrentNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toRemindVol();
            }
        });
        view = Utils.findRequiredView(source, R.id.siren_setting_remind_volume_nor, "field 'sirenSettingRemindVolumeNor' and method 'toRemindVol'");
        target.sirenSettingRemindVolumeNor = Utils.castView(view, R.id.siren_setting_remind_volume_nor, "field 'sirenSettingRemindVolumeNor'", ImageView.class);
        remindVolumeNorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toRemindVol();
            }
        });
        // Alarm volume row: its three views route to toAlarmVol.
        view = Utils.findRequiredView(source, R.id.siren_setting_alarm_volume_mode, "field 'sirenSettingAlarmVolumeMode' and method 'toAlarmVol'");
        target.sirenSettingAlarmVolumeMode = Utils.castView(view, R.id.siren_setting_alarm_volume_mode, "field 'sirenSettingAlarmVolumeMode'", LocalTextView.class);
        alarmVolumeModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toAlarmVol();
            }
        });
        view = Utils.findRequiredView(source, R.id.siren_setting_alarm_volume_current_number, "field 'sirenSettingAlarmVolumeCurrentNumber' and method 'toAlarmVol'");
        target.sirenSettingAlarmVolumeCurrentNumber = Utils.castView(view, R.id.siren_setting_alarm_volume_current_number, "field 'sirenSettingAlarmVolumeCurrentNumber'", LocalTextView.class);
        alarmVolumeCurrentNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toAlarmVol();
            }
        });
        view = Utils.findRequiredView(source, R.id.siren_setting_alarm_volume_nor, "field 'sirenSettingAlarmVolumeNor' and method 'toAlarmVol'");
        target.sirenSettingAlarmVolumeNor = Utils.castView(view, R.id.siren_setting_alarm_volume_nor, "field 'sirenSettingAlarmVolumeNor'", ImageView.class);
        alarmVolumeNorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toAlarmVol();
            }
        });
        // SOS row: its three views route to toSOSLightMode.
        view = Utils.findRequiredView(source, R.id.siren_setting_sos_mode, "field 'sirenSettingSosMode' and method 'toSOSLightMode'");
        target.sirenSettingSosMode = Utils.castView(view, R.id.siren_setting_sos_mode, "field 'sirenSettingSosMode'", LocalTextView.class);
        sosModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSOSLightMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.siren_setting_sos_current_mode, "field 'sirenSettingSosCurrentMode' and method 'toSOSLightMode'");
        target.sirenSettingSosCurrentMode = Utils.castView(view, R.id.siren_setting_sos_current_mode, "field 'sirenSettingSosCurrentMode'", LocalTextView.class);
        sosCurrentModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSOSLightMode();
            }
        });
        // Last view of the SOS row, again an ImageView sharing the row handler.
        view = Utils.findRequiredView(source, R.id.siren_setting_sos_mode_nor, "field 'sirenSettingSosModeNor' and method 'toSOSLightMode'");
        target.sirenSettingSosModeNor = Utils.castView(view, R.id.siren_setting_sos_mode_nor, "field 'sirenSettingSosModeNor'", ImageView.class);
        sosModeNorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSOSLightMode();
            }
        });
        // The container of the light rows is bound as a LinearLayout for the fragment to use
        // directly; it has no listener.
        target.sirenSettingLightLayout = Utils.findRequiredViewAsType(source, R.id.siren_setting_light_layout, "field 'sirenSettingLightLayout'", LinearLayout.class);
        // Bound only for its click: the description names a method but no field, so the fragment
        // never receives this view and it is reachable later only through commonBarLeftView.
        view = Utils.findRequiredView(source, R.id.common_bar_left, "method 'toSave'");
        commonBarLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSave();
            }
        });
    }

    /**
     * Releases every reference this binding created so the fragment and its views no longer hold
     * onto each other after teardown.
     */
    @Override
    public void unbind() {
        // Read into a local first so the null check and the field clearing below use the same
        // reference.
        SirenSettingFragment target = this.target;
        // A second unbind finds target already null and throws instead of running the listener
        // removal on fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the rest of the work, so even if a later step throws, a repeat call still
        // reports the bindings as cleared.
        this.target = null;

        // Sets every fragment field assigned in the constructor back to null, including the ones
        // without listeners, so the fragment stops referencing the old view tree; code that reads
        // these fields after unbind sees null.
        target.commonBarBack = null;
        target.commonBarTitle = null;
        target.sirenSettingDisarmRemind = null;
        target.sirenSettingDisarmSwitch = null;
        target.sirenSettingHomearmRemind = null;
        target.sirenSettingHomearmSwitch = null;
        target.sirenSettingArmRemind = null;
        target.sirenSettingArmSwitch = null;
        target.sirenSettingHomearmLightMode = null;
        target.sirenSettingHomearmLightCurrentMode = null;
        target.sirenSettingHomearmLightModeNor = null;
        target.sirenSettingArmLightMode = null;
        target.sirenSettingArmLightCurrentMode = null;
        target.sirenSettingArmLightModeNor = null;
        target.sirenSettingDisarmLightMode = null;
        target.sirenSettingDisarmLightCurrentMode = null;
        target.sirenSettingDisarmLightModeNor = null;
        target.sirenSettingAlertTime = null;
        target.sirenSettingAlertTimeCurrentNumber = null;
        target.sirenSettingAlertTimeNor = null;
        target.sirenSettingRemindVolume = null;
        target.sirenSettingRemindVolumeCurrentNumber = null;
        target.sirenSettingRemindVolumeNor = null;
        target.sirenSettingAlarmVolumeMode = null;
        target.sirenSettingAlarmVolumeCurrentNumber = null;
        target.sirenSettingAlarmVolumeNor = null;
        target.sirenSettingSosMode = null;
        target.sirenSettingSosCurrentMode = null;
        target.sirenSettingSosModeNor = null;
        target.sirenSettingLightLayout = null;

        // Detaching each listener removes the views' reference to the anonymous listener, and with
        // it the listener's captured fragment; setting the field to null then drops this binding's
        // own reference to the view.
        commonBarBackView.setOnClickListener(null);
        commonBarBackView = null;
        homearmLightModeView.setOnClickListener(null);
        homearmLightModeView = null;
        homearmLightCurrentModeView.setOnClickListener(null);
        homearmLightCurrentModeView = null;
        homearmLightModeNorView.setOnClickListener(null);
        homearmLightModeNorView = null;
        armLightModeView.setOnClickListener(null);
        armLightModeView = null;
        armLightCurrentModeView.setOnClickListener(null);
        armLightCurrentModeView = null;
        armLightModeNorView.setOnClickListener(null);
        armLightModeNorView = null;
        disarmLightModeView.setOnClickListener(null);
        disarmLightModeView = null;
        disarmLightCurrentModeView.setOnClickListener(null);
        disarmLightCurrentModeView = null;
        disarmLightModeNorView.setOnClickListener(null);
        disarmLightModeNorView = null;
        alertTimeView.setOnClickListener(null);
        alertTimeView = null;
        alertTimeCurrentNumberView.setOnClickListener(null);
        alertTimeCurrentNumberView = null;
        alertTimeNorView.setOnClickListener(null);
        alertTimeNorView = null;
        remindVolumeView.setOnClickListener(null);
        remindVolumeView = null;
        remindVolumeCurrentNumberView.setOnClickListener(null);
        remindVolumeCurrentNumberView = null;
        remindVolumeNorView.setOnClickListener(null);
        remindVolumeNorView = null;
        alarmVolumeModeView.setOnClickListener(null);
        alarmVolumeModeView = null;
        alarmVolumeCurrentNumberView.setOnClickListener(null);
        alarmVolumeCurrentNumberView = null;
        alarmVolumeNorView.setOnClickListener(null);
        alarmVolumeNorView = null;
        sosModeView.setOnClickListener(null);
        sosModeView = null;
        sosCurrentModeView.setOnClickListener(null);
        sosCurrentModeView = null;
        sosModeNorView.setOnClickListener(null);
        sosModeNorView = null;
        // The left bar view goes last; it is the one clickable view with no fragment field, so
        // this is the only place its listener is removed.
        commonBarLeftView.setOnClickListener(null);
        commonBarLeftView = null;
    }
}
