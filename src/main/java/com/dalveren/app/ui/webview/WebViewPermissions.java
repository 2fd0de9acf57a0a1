package com.dalveren.app.ui.webview;

import android.Manifest;
import android.os.Build;

/**
 * The permissions a web or React page needs before it saves an image to the gallery: below
 * Android 10 writing to shared storage needs WRITE_EXTERNAL_STORAGE; from Android 10 the media
 * store takes the image with none.
 */
public final class WebViewPermissions {
    private WebViewPermissions() {
    }

    /** The permissions to ask for; empty when none is needed. */
    public static String[] getImagePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[0];
    }
}
