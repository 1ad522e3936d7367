/*
 * Stand-in for the TedPermission library (package com.gun0912.tedpermission, 2.x API), which no
 * package registry here serves. Written from this app's callers only, not from the library: it
 * has just the members the app calls. check() asks ContextCompat whether every permission is
 * granted; if one is not, a headless support Fragment requests the missing ones and answers the
 * listener from the result. The rationale and denied texts are accepted but not shown.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {

    private final Context context;
    private PermissionListener listener;
    private String[] permissions = new String[0];

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setRationaleTitle(int stringRes) {
        return this;
    }

    public TedPermission setRationaleMessage(int stringRes) {
        return this;
    }

    public TedPermission setDeniedTitle(String deniedTitle) {
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        return this;
    }

    public TedPermission setGotoSettingButtonText(String text) {
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> notGranted = notGranted(context, permissions);
        if (notGranted.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        PermissionRequestFragment fragment =
                PermissionRequestFragment.newInstance(notGranted.toArray(new String[0]), listener);
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionRequestFragment.TAG)
                .commitAllowingStateLoss();
    }

    static ArrayList<String> notGranted(Context context, String[] permissions) {
        ArrayList<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                result.add(permission);
            }
        }
        return result;
    }
}
