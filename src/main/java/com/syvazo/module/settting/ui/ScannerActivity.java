/*
 * Shows a camera QR scanner screen with a back button and a flashlight toggle, and closes on the
 * first decoded barcode. If that barcode has text, it posts a ScanQREvent on the default EventBus
 * with the text and the is_add_device flag read from the launching intent. The scanner view is
 * resumed and paused along with the activity. On destroy, the torch is switched off and the view
 * bindings are released.
 */
package com.syvazo.module.settting.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.ScanQREvent;
import com.syvazo.ui.LocalTextView;
import com.google.zxing.ResultPoint;
import com.iget.m4app.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScannerActivity extends Activity implements BarcodeCallback{

    @BindView(R.id.zxing_scanner)
    DecoratedBarcodeView zxingScanner;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left)
    ImageView commonBarLeft;
    @BindView(R.id.common_title_bar)
    RelativeLayout commonTitleBar;

    private String scanResult;

    private Unbinder unbinder;

    private boolean isAddDevice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanner_layout);
        unbinder = ButterKnife.bind(this);
        commonBarTitle.setLocalText(getResources().getString(R.string.device_management_add_scanQR));
        // decodeSingle hands only one result to barcodeResult, so the screen never reports more
        // than one scan.
        zxingScanner.decodeSingle(this);
        zxingScanner.setStatusText("");
        // A missing extra reads as false, which treats the scan as not adding a device.
        isAddDevice = getIntent().getBooleanExtra("is_add_device", false);
        // The off icon matches isFlashlightOn starting false, so the first tap turns the torch on.
        commonBarLeft.setImageResource(R.drawable.icon_scan_qrcode_flashlight_off);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The torch goes off before unbind, because unbind sets zxingScanner to null.
        zxingScanner.setTorchOff();
        unbinder.unbind();
    }

    @OnClick(R.id.common_bar_back)
    public void toBack() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview runs only while the activity is in the foreground.
        zxingScanner.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        zxingScanner.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * finish only schedules the close, so the post below still runs; with null text the screen
     * closes and no event is sent.
     */
    @Override
    public void barcodeResult(BarcodeResult result) {
        finish();
        if (result.getText() != null) {
            scanResult = result.getText();
            EventBus.getDefault().post(new ScanQREvent(isAddDevice, scanResult));
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    /**
     * The torch state is tracked here rather than read from the view, so the icon and the torch
     * stay in step only through this toggle.
     */
    boolean isFlashlightOn;
    @OnClick(R.id.common_bar_left)
    public void toClickFlashlight() {
        if (!isFlashlightOn) {
            commonBarLeft.setImageResource(R.drawable.icon_scan_qrcode_flashlight_on);
            zxingScanner.setTorchOn();
            isFlashlightOn = true;
        } else {
            commonBarLeft.setImageResource(R.drawable.icon_scan_qrcode_flashlight_off);
            zxingScanner.setTorchOff();
            isFlashlightOn = false;
        }
    }
}
