/*
 * Shows a themed dialog that asks the user to turn on Bluetooth, with a looping Lottie animation
 * and an OK button that closes it. The view tree is inflated and bound once at construction.
 * dismiss stops the animation and unbinds. show binds again when needed, then displays the dialog
 * and restarts the animation from its asset file.
 */
package com.syvazo.dscam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class BleHelpDialog extends Dialog {

    @BindView(R.id.dialog_title)
    LocalTextView dialogTitle;
    @BindView(R.id.hint)
    LocalTextView hint;
    @BindView(R.id.btn_ok)
    LocalCustomButton btnOk;
    @BindView(R.id.ble_dialog_layout)
    RelativeLayout bleDialogLayout;

    private Context context;
    private LottieAnimationView animationView;
    private Unbinder unbinder;
    private View rootView;

    public BleHelpDialog(Context context) {
        super(context, R.style.SosDialogStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The root view is kept in a field so that show can bind it again after dismiss has
        // cleared the bindings.
        rootView = LayoutInflater.from(context).inflate(R.layout.ble_open_bluetooth_dialog, null, false);
        unbinder = ButterKnife.bind(this, rootView);
        setContentView(rootView);

        dialogTitle.setLocalText(context.getResources().getString(R.string.ble_title_open_device_bletooth));
        hint.setLocalText(context.getResources().getString(R.string.ble_hint_open_bluetooth));
        btnOk.setLocalText(context.getResources().getString(R.string.ok));

        // The animation view is looked up directly rather than through ButterKnife, so unbind
        // leaves this reference in place and show can still use it.
        animationView = rootView.findViewById(R.id.center_icon);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        releaseAnimation();
        // Unbind throws when called again, so it runs only while bound; show binds again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void releaseAnimation() {
        if (animationView == null) {
            return;
        }
        animationView.pauseAnimation();
        animationView.cancelAnimation();
    }

    @Override
    public void show() {
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, rootView);
        }
        super.show();
        // The looping count and the asset are set on every show, before playAnimation starts the
        // animation.
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.setAnimation("json/animation_open_bluetooth.json");
        animationView.playAnimation();
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        dismiss();
    }
}
