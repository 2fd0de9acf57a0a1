package com.dalveren.web.sdk.bridge.module.permissions;

import android.app.Activity;

/**
 * Takes the permission results of a host activity for the bridge's permission requests. No page
 * call of this version requests a permission through it, so there is nothing waiting on a result.
 */
public class PermissionsHelper {

    public void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
    }
}
