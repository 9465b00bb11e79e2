/*
 * Builds a modal dialog with a title, an animated APNG icon, a hint, optional type and ID lines,
 * up to two buttons, a title-side icon and a hidden Wi-Fi entry form. Callers fill a Builder2 and
 * call preBuilder. That runs the constructor, which inflates the layout, sizes the window, binds
 * the Wi-Fi views through ButterKnife and copies the builder's values into the views. The click
 * handlers keep a reference to the builder and read its listener and flags only when clicked,
 * while the public setters change the views after construction. A dismiss from the showing state
 * unbinds the ButterKnife fields and stops the icon animation.
 */
package com.syvazo.module.settting.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.SyvaZoApplication;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.DensityUtils;
import com.syvazo.util.StringUtils;
import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.iget.m4app.R;

public class TiggleDialog extends Dialog {
    /**
     * Returned by ButterKnife.bind in the constructor and released in dismiss; its unbind may run
     * only once, because a second call throws.
     */
    private Unbinder unbinder;

    /**
     * Both callbacks come from the builder's listener: onCancel from the cancel button and
     * onOkClick from the OK button, each after that button's optional dismiss.
     */
    public interface OnDialogButtonListener {
        void onCancel(TiggleDialog dialog);

        void onOkClick(TiggleDialog dialog);
    }

    public interface TitleIconClickListener {
        void onClick(TiggleDialog dialog);
    }

    Activity activity;
    int layoutId;
    /**
     * These views are found with findViewById rather than ButterKnife, so they stay set after
     * dismiss has nulled the annotated fields.
     */
    LocalCustomButton okButton;
    LocalCustomButton cancelButton;
    LocalTextView hintText;
    LocalTextView typeText;
    LocalTextView idText;
    LocalTextView mTitle;
    ImageView mIcon;

    ImageView titleRightIcon;

    LinearLayout layoutWifi;
    /**
     * The annotated fields are filled by ButterKnife.bind and set back to null by unbind in
     * dismiss, so Wi-Fi getters and setters work only before a dismiss from the showing state.
     */
    @BindView(R.id.tuya_edit_wifi_hint)
    LocalTextView tuyaEditWifiHint;
    @BindView(R.id.tuya_edit_wifi_ssid)
    EditText tuyaEditWifiSsid;
    @BindView(R.id.tuya_edit_wifi_ssid_nor)
    ImageView tuyaEditWifiSsidNor;
    @BindView(R.id.tuya_edit_wifi_password)
    EditText tuyaEditWifiPassword;
    @BindView(R.id.tuya_edit_wifi_password_icon)
    ImageView tuyaEditWifiPasswordIcon;
    @BindView(R.id.tuya_edit_remember)
    CheckBox tuyaEditRemember;

    ImageView staticIcon;

    /**
     * Called by toSsid when the SSID field or its side icon is clicked; set through
     * setHasNoPwdSSIDClickListener.
     */
    private HasNoPwdSsidClickListener hasNoPwdSsidClickListener;

    public interface HasNoPwdSsidClickListener {
        void onClick();
    }

    /**
     * Copies the builder's texts and visibility choices once. The button and title-icon handlers
     * instead read okListener, autoDismiss, isTuya and titleIconClickListener at click time, so
     * later changes to the builder still affect clicks.
     */
    public TiggleDialog(Activity context, Builder2 builder) {
        super(context, R.style.SosDialogStyle);
        this.activity = context;
        layoutId = R.layout.tiggle_dialog;
        View v = LayoutInflater.from(activity).inflate(layoutId, null);
        setContentView(v);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The window height is the display height minus DensityUtils.dip2px(context, 140f); on a
        // 1920 px display where that call returns 420, the window is 1500 px tall.
        p.height = dialogWindow.getWindowManager().getDefaultDisplay().getHeight() - DensityUtils.dip2px(getContext(),140f);
        dialogWindow.setAttributes(p);
        // This must run before the Wi-Fi views are touched at the end of the constructor, since
        // those fields stay null until bound.
        unbinder = ButterKnife.bind(this, v);
        okButton = (LocalCustomButton) v.findViewById(R.id.tiggle_dialog_next);
        cancelButton = (LocalCustomButton) v.findViewById(R.id.tiggle_dialog_cancel);
        hintText = (LocalTextView) v.findViewById(R.id.tiggle_hint);
        typeText = (LocalTextView) v.findViewById(R.id.tiggle_dialog_type);
        idText = (LocalTextView) v.findViewById(R.id.tiggle_dialog_id);
        mTitle = (LocalTextView) v.findViewById(R.id.tiggle_dialog_title);
        mIcon = (ImageView) v.findViewById(R.id.tiggle_dialog_icon);
        titleRightIcon = (ImageView) v.findViewById(R.id.title_right_icon);
        // The title icon, Wi-Fi form and static icon start hidden; the switch below and the public
        // visibility setters reveal them.
        titleRightIcon.setVisibility(View.GONE);

        layoutWifi = (LinearLayout) v.findViewById(R.id.layout_wifi);
        layoutWifi.setVisibility(View.GONE);

        staticIcon = (ImageView) v.findViewById(R.id.tiggle_dialog_icon_2);
        staticIcon.setVisibility(View.GONE);

        mTitle.setLocalText(builder.title);
        // setApng can later reload this view with a loop count chosen by the caller.
        ApngImageLoader.getInstance().displayApng(builder.iconUrl, mIcon, new ApngImageLoader.ApngConfig(2147483646, true));
        hintText.setLocalText(builder.hintString);
        // An empty or null type is made INVISIBLE, so its space stays and the layout does not
        // shift; setTypeID uses GONE instead.
        if (!TextUtils.isEmpty(builder.typeString)) {
            typeText.setLocalText(builder.typeString);
            typeText.setVisibility(View.VISIBLE);
        } else {
            typeText.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(builder.id)) {
            idText.setLocalText(builder.id);
            idText.setVisibility(View.VISIBLE);
        } else {
            idText.setVisibility(View.INVISIBLE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isTuya set, cancel leaves the dialog open and onCancel decides what to do;
                // the listener runs in both cases.
                if (!builder.isTuya) {
                    dismiss();
                }
                if (builder.okListener != null) {
                    builder.okListener.onCancel(TiggleDialog.this);
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With autoDismiss on, dismiss and its unbinding run before onOkClick is called.
                if (builder.autoDismiss) {
                    dismiss();
                }
                if (builder.okListener != null) {
                    builder.okListener.onOkClick(TiggleDialog.this);
                }
            }
        });
        // okVisible and cancelVisible become true only through setOk or setCancel, so a builder
        // without those calls shows no buttons.
        if (builder.okVisible) {
            okButton.setLocalText(builder.okText);
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }
        if (builder.cancelVisible) {
            cancelButton.setLocalText(builder.cancelText);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        // 1 shows the help drawable and 2 the setting-select drawable; 0 and any other value hide
        // the icon.
        switch (builder.titleIconType) {
            case 0:
                titleRightIcon.setVisibility(View.GONE);
                break;
            case 1:
                titleRightIcon.setVisibility(View.VISIBLE);
                titleRightIcon.setImageResource(R.drawable.icon_trigger_tuya_help);
                break;
            case 2:
                titleRightIcon.setVisibility(View.VISIBLE);
                titleRightIcon.setImageResource(R.drawable.btn_define_setting_select);
                break;
            default:
                titleRightIcon.setVisibility(View.GONE);
                break;
        }

        titleRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.titleIconClickListener != null) {
                    builder.titleIconClickListener.onClick(TiggleDialog.this);
                }
            }
        });
        // The remember box starts checked, so getTuyaWifiIsRemember returns true unless the user
        // unticks it.
        tuyaEditRemember.setChecked(true);
        tuyaEditRemember.setText(StringUtils.s(getContext().getResources().getString(R.string.remember_password)));
        tuyaEditWifiHint.setLocalText(getContext().getResources().getString(R.string.tuya_edit_wifi_hint));

    }

    // Cancelling via back key or outside touch is ignored.
    @Override
    public void cancel() {
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Unbinding happens only while showing, so a repeated dismiss never reaches an unbind that
     * would throw on its second call. The APNG is stopped after the window closes, and only when
     * the icon holds an APNG drawable that is still running.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            unbinder.unbind();
        }
        super.dismiss();

        ApngDrawable apngDrawable = ApngDrawable.getFromView(mIcon);
        if (apngDrawable == null) {
            return;
        }
        if (apngDrawable.isRunning())
            apngDrawable.stop();
    }

    /**
     * Same as new Builder2(context); the dialog itself comes from preBuilder.
     */
    public static Builder2 createBuilder(Activity context) {
        return new Builder2(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Collects dialog settings. Each setter returns the builder for chaining, and preBuilder
     * creates the dialog from the values held at that point.
     */
    public static class Builder2 {
        private Activity activity;
        private boolean okVisible = false;
        private boolean cancelVisible = false;
        private OnDialogButtonListener okListener;
        private String title;
        private String hintString;
        private String typeString;
        private String id;
        private String iconUrl;
        private String okText;
        private String cancelText;
        /**
         * autoDismiss defaults to true, so OK closes the dialog unless setAutoDismiss(false) is
         * called; isTuya defaults to false, so cancel closes it.
         */
        private boolean autoDismiss = true;
        private boolean isTuya = false;

        public Builder2(Activity activity) {
            this.activity = activity;

        }

        public Builder2 setOKListener(OnDialogButtonListener okListener) {
            this.okListener = okListener;
            return this;
        }

        public Builder2 setIconUrl(String urlName) {
            this.iconUrl = urlName;
            return this;
        }

        public Builder2 setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder2 setTiggleHint(String hintString) {
            this.hintString = hintString;
            return this;
        }

        public Builder2 setTypeString(String typeString) {
            this.typeString = typeString;
            return this;
        }

        public Builder2 setId(String id) {
            this.id = id;
            return this;
        }

        public Builder2 setOk(String ok) {
            this.okText = ok;
            okVisible = true;
            return this;
        }

        public Builder2 setCancel(String cancel) {
            this.cancelText = cancel;
            this.cancelVisible = true;
            return this;
        }

        public Builder2 setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the window take focus and
         * show the soft keyboard for the Wi-Fi EditTexts. The dialog is returned without being
         * shown.
         */
        public TiggleDialog preBuilder() {
            TiggleDialog dialog = new TiggleDialog(activity, this);
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            return dialog;
        }

        /**
         * Read by the constructor's switch: 0 hides the icon, while 1 and 2 each pick a drawable.
         */
        private int titleIconType = 0;

        public Builder2 setTitleIconType(int titleIconType) {
            this.titleIconType = titleIconType;
            return this;
        }

        private TitleIconClickListener titleIconClickListener;

        public Builder2 setTitleIconListener(TitleIconClickListener titleIconClickListener) {
            this.titleIconClickListener = titleIconClickListener;
            return this;
        }

        /**
         * Read at cancel-click time; true keeps the dialog open after the cancel button is
         * pressed.
         */
        public Builder2 isTuya(boolean isTuya) {
            this.isTuya = isTuya;
            return this;
        }

    }


    /**
     * Null or empty text hides the OK button instead of showing an empty label.
     */
    public void setOkText(String ok) {
        if (TextUtils.isEmpty(ok)) {
            okButton.setVisibility(View.GONE);
        } else {
            okButton.setVisibility(View.VISIBLE);
            okButton.setLocalText(ok);
        }
    }

    /**
     * Any alpha below 1 also disables the button. For example, 0.5 gives a half-transparent button
     * that ignores clicks, while 1 re-enables it.
     */
    public void setOkTextAlpha(float alpha) {
        if (alpha < 1f) {
            okButton.setEnabled(false);
        } else {
            okButton.setEnabled(true);
        }
        okButton.setAlpha(alpha);
    }

    public void setTitleString(String title) {
        mTitle.setLocalText(title);
    }

    /**
     * Stops a running animation before loading the new URL into the same view with the given loop
     * count.
     */
    public void setApng(String url, int loopcount) {
        ApngDrawable apngDrawable = ApngDrawable.getFromView(mIcon);
        if (apngDrawable == null) {
            return;
        }
        if (apngDrawable.isRunning())
            apngDrawable.stop();
        ApngImageLoader.getInstance().displayApng(url, mIcon, new ApngImageLoader.ApngConfig(loopcount, true));

    }

    /**
     * Casts the icon's layout params to RelativeLayout.LayoutParams, so the icon's parent must be
     * a RelativeLayout. Width and height go into the same params object before the margins, and
     * setLayoutParams applies all of them.
     */
    public void setApngSize(int width, int height, int topMargin, int bottomMargin) {
        mIcon.getLayoutParams().width = width;
        mIcon.getLayoutParams().height = height;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIcon.getLayoutParams();
        params.setMargins(0, topMargin, 0, bottomMargin);
        mIcon.setLayoutParams(params);
    }

    /**
     * The hint is centered only when content equals the tiggle_success string; any other text,
     * including null, is left-aligned.
     */
    public void setContent(String content) {
        hintText.setLocalText(content);
        if (getContext().getResources().getString(R.string.tiggle_success).equals(content)) {
            hintText.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            hintText.setGravity(Gravity.LEFT);
        }
    }

    /**
     * The text is the StringUtils.s form of "Plugin Type", a colon, then the StringUtils.s form of
     * the name; the line is shown even when the name is empty.
     */
    public void setTypeName(String typeName) {
        String type = StringUtils.s("Plugin Type") + ":" + StringUtils.s(typeName);
        typeText.setText(type);
        typeText.setVisibility(View.VISIBLE);
    }

    /**
     * The id itself is not passed through StringUtils.s. An empty or null id hides the line with
     * GONE; otherwise the line shows the "Plugin ID" text, a colon and the id.
     */
    public void setTypeID(String id) {
        String idText = StringUtils.s("Plugin ID") + ":" + id;
        if (TextUtils.isEmpty(id)) {
            this.idText.setVisibility(View.GONE);
        } else {
            this.idText.setText(idText);
            this.idText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops a running APNG first, so the animation ends before the view takes the static resource.
     */
    public void setMiddleIcon(int iconID) {
        ApngDrawable apngDrawable = ApngDrawable.getFromView(mIcon);
        if (apngDrawable == null) {
            return;
        }
        if (apngDrawable.isRunning())
            apngDrawable.stop();
        mIcon.setImageResource(iconID);
    }

    public void setCancelVisibility(boolean isShow) {
        if (isShow) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    public void setOKVisibility(boolean isShow) {
        if (isShow) {
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }
    }

    public void setTitleIconVisibility(boolean isShow) {
        if (isShow) {
            titleRightIcon.setVisibility(View.VISIBLE);
        } else {
            titleRightIcon.setVisibility(View.GONE);
        }
    }

    public void setTitleIconRes(int resid) {
        titleRightIcon.setImageResource(resid);
    }

    public void setLayoutWifiVisibility(boolean isShow) {
        if (isShow) {
            layoutWifi.setVisibility(View.VISIBLE);
        } else {
            layoutWifi.setVisibility(View.GONE);
        }
    }

    public void setCanCelText(String cancel) {
        cancelButton.setLocalText(cancel);
    }

    /**
     * Sets the image only; setStaticIconVisibility is also needed, because the constructor hides
     * this view.
     */
    public void setStaticIcon(int id) {
        staticIcon.setImageResource(id);
    }

    public void setStaticIconVisibility(boolean isShow) {
        if (isShow) {
            staticIcon.setVisibility(View.VISIBLE);
        } else {
            staticIcon.setVisibility(View.GONE);
        }
    }

    public void setMIconVisibility(boolean isShow) {
        if (isShow) {
            mIcon.setVisibility(View.VISIBLE);
        } else {
            mIcon.setVisibility(View.GONE);
        }
    }

    /**
     * These Wi-Fi accessors use ButterKnife fields, so they need a dialog that has not yet been
     * dismissed from the showing state.
     */
    public void setTuyaEditWifiSsid(String ssid) {
        tuyaEditWifiSsid.setText(ssid);
    }

    public String getTuyaEditWifiSsid() {
        return tuyaEditWifiSsid.getText().toString();
    }

    public void setTuyaEditWifiPassword(String pwd) {
        tuyaEditWifiPassword.setText(pwd);
    }

    public String getTuyaEditWifiPassword() {
        return tuyaEditWifiPassword.getText().toString();
    }

    /**
     * Autoboxes the checkbox state into a Boolean.
     */
    public Boolean getTuyaWifiIsRemember() {
        return tuyaEditRemember.isChecked();
    }

    /**
     * Colors only the ssid part. The span runs from the end of the hint to the end of the text, so
     * with a 10-character hint and ssid "Home" it covers indexes 10 to 14. Because it is
     * SPAN_EXCLUSIVE_INCLUSIVE, text added at the end would also be colored.
     */
    public void setConnectionWifi(String ssid) {
        String hint = StringUtils.s(getContext().getResources().getString(R.string.add_tuya_has_wifi));
        SpannableString spannableString = new SpannableString(hint + ssid);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(SyvaZoApplication.getAppContext().getResources().getColor(R.color.colorLogout));
        spannableString.setSpan(foregroundColorSpan, hint.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        hintText.setText(spannableString);
    }

    /**
     * Both the SSID field and its side icon lead here; the listener is called directly, so it must
     * be set before either is clicked.
     */
    @OnClick({R.id.tuya_edit_wifi_ssid, R.id.tuya_edit_wifi_ssid_nor})
    public void toSsid() {
        hasNoPwdSsidClickListener.onClick();

    }

    // Toggles the password field between hidden and plain text.
    @OnClick(R.id.tuya_edit_wifi_password_icon)
    public void toClickEye() {
        // Tests for the exact hidden combination, so any other input type, such as plain
        // TYPE_CLASS_TEXT, counts as visible and is switched back to hidden.
        if (tuyaEditWifiPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            tuyaEditWifiPasswordIcon.setImageResource(R.drawable.icon_trigger_tuya_password_show);
            tuyaEditWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            tuyaEditWifiPasswordIcon.setImageResource(R.drawable.icon_trigger_tuya_password_notshow);
            tuyaEditWifiPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // Moves the cursor to the end after the input type changes.
        tuyaEditWifiPassword.setSelection(tuyaEditWifiPassword.getText().length());
    }

    /**
     * The click binding does nothing here; the CheckBox still toggles itself, and its state is
     * read through getTuyaWifiIsRemember.
     */
    @OnClick(R.id.tuya_edit_remember)
    public void toRemember() {
    }

    public void setHasNoPwdSSIDClickListener(HasNoPwdSsidClickListener hasNoPwdSsidClickListener) {
        this.hasNoPwdSsidClickListener = hasNoPwdSsidClickListener;
    }

    /**
     * Forces the hidden state and eye icon without the cursor move that toClickEye makes.
     */
    public void resetPwdInvisible() {
        tuyaEditWifiPasswordIcon.setImageResource(R.drawable.icon_trigger_tuya_password_notshow);
        tuyaEditWifiPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    private WindowFocusChangedListener windowFocusChangedListener;

    public void setOnWindowFocusChangedListener(WindowFocusChangedListener windowFocusChangedListener) {
        this.windowFocusChangedListener = windowFocusChangedListener;
    }


    public interface WindowFocusChangedListener {
        void onWindowFocusChanged();
    }

    /**
     * Forwards both focus gain and focus loss, since hasFocus is not passed on; Dialog's own
     * handling is not called.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (windowFocusChangedListener != null) {
            windowFocusChangedListener.onWindowFocusChanged();
        }
    }
}
