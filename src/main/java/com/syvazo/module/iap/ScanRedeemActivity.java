/*
 * Scans a redemption QR code, either live through the camera view or from a gallery image, then
 * posts the decoded text as a ScanRedeemEvent on the default EventBus and closes. startScan is the
 * entry point and asks the host for camera permission first when needed. Gallery access passes a
 * storage-permission check, and permission results are fed into onActivityResult so the gallery
 * reopens once access is granted. The scanner view follows the activity's pause and resume.
 */
package com.syvazo.module.iap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import android.databinding.DataBindingUtil;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.iget.m4app.R;

import com.syvazo.dinnet.databinding.ScannerLayoutBinding;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import com.syvazo.module.iap.ScanHostActivity;

import java.util.List;

import com.syvazo.util.AndroidVersionUtils;
import com.syvazo.util.LocationPermissionUtil;
import com.syvazo.util.LogUtil;
import com.syvazo.util.QrImageScanner;

import org.greenrobot.eventbus.EventBus;

public class ScanRedeemActivity extends Activity implements BarcodeCallback {
    /**
     * The two codes must differ, because onActivityResult tells a gallery reply from a forwarded
     * permission reply by code alone.
     */
    private static final int REQUEST_OPEN_ALBUM = 1101;
    private static final int REQUEST_STORAGE_PERMISSION = 1102;
    /**
     * Starts false to match the torch being off when the screen opens. toggleFlashlight keeps this
     * flag, the button icon and the torch in step.
     */
    boolean flashlightOn;

    private ScannerLayoutBinding binding;

    private void checkAlbumPermission() {
        // Before Marshmallow, permissions are granted at install time, so the gallery opens
        // directly.
        if (AndroidVersionUtils.isMarshmallow() && LocationPermissionUtil.isStoragePermissionDeny(this)) {
            requestPermissions(LocationPermissionUtil.getStoragePermissions(), REQUEST_STORAGE_PERMISSION);
        } else {
            openAlbum();
        }
    }

    /**
     * Runs as the host's permission callback and opens the scanner screen.
     */
    private static void startScanActivity(ScanHostActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        Intent intent = new Intent(activity, ScanRedeemActivity.class);
        activity.startActivity(intent);
    }

    private void openAlbum() {
        // The reply arrives in onActivityResult under REQUEST_OPEN_ALBUM, with the chosen image's
        // Uri in the Intent data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_OPEN_ALBUM);
    }

    private void toggleFlashlight() {
        if (!flashlightOn) {
            binding.flashlightButton.setImageResource(R.drawable.icon_scan_qrcode_flashlight_on);
            binding.scannerView.setTorchOn();
            flashlightOn = true;
        } else {
            binding.flashlightButton.setImageResource(R.drawable.icon_scan_qrcode_flashlight_off);
            binding.scannerView.setTorchOff();
            flashlightOn = false;
        }
    }

    public static void startScan(ScanHostActivity mainActivity) {
        // A null host is logged and ignored instead of throwing.
        if (mainActivity == null) {
            LogUtil.e("ScannerActivity", "Can't open scan activity, because mainActivity is null.");
            return;
        }

        if (mainActivity.needCameraPermission()) {
            mainActivity.requestCameraPermission((requestCode, permissions, grantResults) -> startScanActivity(mainActivity, requestCode, permissions, grantResults));
        } else {
            Intent intent = new Intent(mainActivity, ScanRedeemActivity.class);
            mainActivity.startActivity(intent);
        }
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // The screen closes even when no text was decoded; an event is posted only for non-null
        // text.
        if (result.getText() != null) {
            String data = result.getText();
            EventBus.getDefault().post(new ScanRedeemEvent(data));
        }
        finish();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OPEN_ALBUM) {
            // A cancelled pick gives null data and leaves the scanner open. An image with no
            // readable code is logged and also keeps the scanner open.
            if (data != null) {
                try {
                    Uri selectedImage = data.getData();
                    QrImageScanner qrScanner = new QrImageScanner(this);
                    Result result = qrScanner.scanningImageByUri(selectedImage);
                    if (result != null) {
                        String data2 = result.getText();
                        EventBus.getDefault().post(new ScanRedeemEvent(data2));
                        finish();
                    } else {
                        LogUtil.e("ScannerActivity", "Error on scan qrCode from album.");
                    }
                } catch (Exception e) {
                    LogUtil.e("ScannerActivity", "Error on decode image from album.");
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // Reached from onRequestPermissionsResult with null data. The permission is checked
            // again instead of reading grantResults, so a denial simply does nothing.
            if (!LocationPermissionUtil.isStoragePermissionDeny(this)) {
                openAlbum();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards every permission result into onActivityResult, where only
        // REQUEST_STORAGE_PERMISSION has a branch.
        onActivityResult(requestCode, RESULT_OK, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.scanner_layout_new);
        binding.titleView.setLocalText(getString(R.string.help_title));
        binding.subtitleView.setLocalText(getString(R.string.add_device_or_family));
        binding.subtitleView.setVisibility(View.GONE);
        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.titleView.setVisibility(View.GONE);
        binding.flashlightButton.setOnClickListener(this::onFlashlightClick);
        binding.albumButton.setOnClickListener(this::onAlbumClick);
        // decodeSingle hands one result to barcodeResult and then stops decoding, which matches
        // closing after the first scan.
        binding.scannerView.decodeSingle(this);
        binding.scannerView.setStatusText("");
        // Without camera permission the screen still opens and only a toast is shown.
        if (!LocationPermissionUtil.hasPermission(this, android.Manifest.permission.CAMERA)) {
            Toast.makeText(this, "No camera permission.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns the torch off so it does not stay lit once the screen is gone.
        binding.scannerView.setTorchOff();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases the camera while the screen is hidden; onResume restarts it.
        binding.scannerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.scannerView.resume();
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onFlashlightClick(View view) {
        toggleFlashlight();
    }

    private void onAlbumClick(View view) {
        checkAlbumPermission();
    }
}
