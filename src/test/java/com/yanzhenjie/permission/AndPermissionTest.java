/*
 * Checks AndPermission's two paths. With an Activity, the missing permissions are asked of the
 * system through a fragment tagged "AndPermission.request", and the granted action runs once that
 * fragment gets the result. With only the Application, no request is shown and permissions not yet
 * held go straight to the denied action. The request helper wires both actions to the fields,
 * which stay null unless their action runs.
 */
package com.yanzhenjie.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndPermissionTest {
    private List<String> granted;
    private List<String> denied;

    private PermissionRequest request(Options options, String... permissions) {
        return options.runtime().permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        granted = data;
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        denied = data;
                    }
                });
    }

    @Test
    public void missingPermissionsAreAskedThenGrantedRuns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        request(AndPermission.with(activity), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).start();
        // Runs work queued on the main thread so that the request made by start has reached the
        // activity before it is inspected.
        shadowOf(activity.getMainLooper()).idle();

        // the system's permission dialog was asked for both
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Asking for permissions starts the system's request activity for result, with the names,
        // in the order given, under EXTRA_REQUEST_PERMISSIONS_NAMES.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        assertNull(granted);

        // The permissions are made held before the result is delivered, so any check made while
        // handling it sees them granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        activity.getFragmentManager().findFragmentByTag("AndPermission.request").onRequestPermissionsResult(1,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), granted);
        assertNull(denied);
    }

    @Test
    public void withoutAnActivityTheMissingOnesAreDenied() {
        Application app = RuntimeEnvironment.getApplication();
        // CAMERA is already held, so only RECORD_AUDIO reaches denied and granted stays null, all
        // during start with no looper run.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        request(AndPermission.with(app), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).start();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), denied);
        assertNull(granted);
    }
}
