package com.dalveren.dalnezo.livenesscheck.internal.state;

import com.dalveren.dalnezo.livenesscheck.util.DialogHelper;
import com.ixbevo.basesdk.api.livenesscheck.ILivenessCheckResultCallback;

/**
 * What a started liveness check hands its screens: the caller's result callback and the texts of
 * the camera permission dialog.
 */
public final class LivenessCheckHolder {
    public static ILivenessCheckResultCallback callback;

    public static DialogHelper.PermissionDialogConfig permissionDialogConfig = new DialogHelper.PermissionDialogConfig();
}
