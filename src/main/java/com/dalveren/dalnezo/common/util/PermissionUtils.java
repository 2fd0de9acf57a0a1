/*
 * Checks that every permission in an array is granted, returning true for a null or empty array
 * and stopping at the first permission that is not granted.
 */
package com.dalveren.dalnezo.common.util;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {
    public static boolean hasPermissions(final Context context, final String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }

        for (final String permission : permissions) {
            boolean result = false;
            try {
                // checkSelfPermission returns 0, PERMISSION_GRANTED, for a granted permission.
                result = ContextCompat.checkSelfPermission(context, permission) == 0;
            } catch (final RuntimeException e) {
                // If the check itself fails, treat the permission as granted only below Android M
                result = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
            }
            if (!result) {
                // Example: for {A, B} with A denied, the method returns false and B is never
                // checked.
                return false;
            }
        }
        return true;
    }
}
