/*
 * Stand-in for the TedPermission library (package com.gun0912.tedpermission, 2.x API), which no
 * package registry here serves. Written from this app's callers only, not from the library.
 * A headless support Fragment that requests the permissions TedPermission.check() found missing
 * and answers its listener from the result.
 */
package com.gun0912.tedpermission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class PermissionRequestFragment extends Fragment {

    static final String TAG = "tedpermission_request";
    private static final String ARG_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 10;

    private PermissionListener listener;

    static PermissionRequestFragment newInstance(String[] permissions, PermissionListener listener) {
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_PERMISSIONS, permissions);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            // Restored by the system without its listener: the Activity asks again itself.
            remove();
            return;
        }
        requestPermissions(getArguments().getStringArray(ARG_PERMISSIONS), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (permissions.length == 0) {
            // The request was interrupted: nothing was granted.
            for (String permission : getArguments().getStringArray(ARG_PERMISSIONS)) {
                denied.add(permission);
            }
        }
        PermissionListener answer = listener;
        listener = null;
        remove();
        if (denied.isEmpty()) {
            answer.onPermissionGranted();
        } else {
            answer.onPermissionDenied(denied);
        }
    }

    private void remove() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
