package com.dalveren.dalnezo.livenesscheck.core;

import android.Manifest;

import androidx.lifecycle.ViewModel;

/**
 * The camera page's view model. Only the permissions the check needs: the camera page that drives
 * its detection (LivenessCheckFragment) is left out of the build.
 */
public class LivenessCheckCore extends ViewModel {
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA};
}
