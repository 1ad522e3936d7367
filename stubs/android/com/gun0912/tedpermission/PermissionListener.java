/*
 * Stand-in for the TedPermission library (package com.gun0912.tedpermission, 2.x API), which no
 * package registry here serves. Written from this app's callers only, not from the library.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
