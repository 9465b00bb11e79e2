package com.syvazo.module;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Base of the stand-alone player and web screens. onCreate runs initVariables, then initViews and
 * loadData; when initVariables returns false the screen closes instead.
 */
public abstract class ModuleBaseActivity extends FragmentActivity {
    public static final int REQUEST_PERMISSION_STORAGE_CODE = 1;
    public static final int REQUEST_PERMISSION_AUDIO_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!initVariables()) {
            finish();
            return;
        }
        initViews(savedInstanceState);
        loadData();
    }

    protected abstract boolean initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void loadData();

    /** Leaves the screen; players override it to stop first. */
    protected void toClose() {
        finish();
    }

    /** Tells the user an action needs a permission that was not granted. */
    public void showPermissionNotGrantTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
    }

    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE_CODE);
    }

    public void requestRecordAudioPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                REQUEST_PERMISSION_AUDIO_CODE);
    }
}
