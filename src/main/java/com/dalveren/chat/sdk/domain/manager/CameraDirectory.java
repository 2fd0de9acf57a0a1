/*
 * Returns a path built from the public DCIM directory on external storage and "/Camera/". Before
 * returning, it creates that directory with mkdirs if it is not already an existing directory.
 */
package com.dalveren.chat.sdk.domain.manager;

import app.text.SpanTextHelper;

import android.os.Environment;

import java.io.File;

public final class CameraDirectory {
    public static String getCameraPath() {
        StringBuilder path = SpanTextHelper.builderOf(Environment.getExternalStoragePublicDirectory("DCIM").getPath(), "/Camera/");
        File dir = new File(path.toString());
        if (!dir.isDirectory() || !dir.exists()) {
            dir.mkdirs();
        }

        return path.toString();
    }
}
