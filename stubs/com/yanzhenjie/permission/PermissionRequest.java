// Replaces the permission library's runtime PermissionRequest: start() checks the permissions and,
// when some are missing, asks the user through a headless fragment of the Activity; then it runs
// onGranted with all permissions, or onDenied with the ones still missing. Without an Activity
// nothing can be asked, so missing permissions go straight to onDenied.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {
    private static final String FRAGMENT_TAG = "AndPermission.request";

    private final Context context;
    private final Activity activity;
    private final String[] permissions;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Context context, Activity activity, String[] permissions) {
        this.context = context;
        this.activity = activity;
        this.permissions = permissions;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> missing = missing();
        if (missing.isEmpty() || activity == null || Build.VERSION.SDK_INT < 23 || activity.isFinishing()) {
            dispatch(missing);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.permissions = missing.toArray(new String[0]);
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!AndPermission.granted(context, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void dispatch(List<String> missing) {
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(new ArrayList<>(Arrays.asList(permissions)));
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }

    /** Asks for the permissions once it is added, reports the answer and removes itself. */
    public static class RequestFragment extends Fragment {
        PermissionRequest request;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionRequest finished = request;
            request = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (finished != null) {
                finished.dispatch(finished.missing());
            }
        }
    }
}
