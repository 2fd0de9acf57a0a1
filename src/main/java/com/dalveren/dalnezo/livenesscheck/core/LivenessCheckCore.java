package com.dalveren.dalnezo.livenesscheck.core;

import android.Manifest;

import androidx.lifecycle.ViewModel;

/**
 * The camera page's view model. So far only the permissions the check needs: the camera page that
 * drives its detection (LivenessCheckFragment) is not in the build yet.
 */
public class LivenessCheckCore extends ViewModel {
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA};
}
