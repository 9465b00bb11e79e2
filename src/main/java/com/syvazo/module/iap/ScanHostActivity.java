/*
 * Keeps at most one pending camera-permission callback. requestCameraPermission stores the
 * callback and starts the system request, and onRequestPermissionsResult hands the answer to it
 * once, then clears it. needCameraPermission lets a caller skip the request when the camera is
 * already granted.
 */
package com.syvazo.module.iap;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.syvazo.module.main.view.BaseActivity;

/**
 * A fragment-stack host that can open the code scanner: it asks for the camera permission and
 * hands the answer to the callback given with the request.
 */
public class ScanHostActivity extends BaseActivity {
    /**
     * Ties the system's answer to this request; results with any other code go only to the
     * superclass.
     */
    public static final int REQUEST_PERMISSION_CAMERA_CODE = 1;

    private PermissionCallback pendingCallback;

    public boolean needCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    public void requestCameraPermission(PermissionCallback callback) {
        // If a second request comes before the first answer, it replaces the earlier callback, and
        // that earlier callback never runs.
        pendingCallback = callback;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CAMERA_CODE && pendingCallback != null) {
            PermissionCallback callback = pendingCallback;
            // Cleared before the call, so a callback that asks again keeps its newly stored
            // callback.
            pendingCallback = null;
            callback.onResult(requestCode, permissions, grantResults);
        }
    }

    public interface PermissionCallback {
        void onResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
