/*
 * Reports whether the app holds fine location permission by comparing ContextCompat's self-check
 * with PERMISSION_GRANTED; if only coarse location is granted, it returns false.
 */
package com.dalveren.app.ui.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;

public final class LocationPermissions {

    public static final boolean isFineLocationGranted(@NotNull Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }
}
