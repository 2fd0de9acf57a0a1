/*
 * Turns a path string into a filesystem path: strings starting with "file" are parsed as URIs and
 * reduced to their path, and any other string passes through. The result is never null.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;

public final class FileUtils2 {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        "0123456789abcdef".toCharArray();
    }

    @NonNull
    public static String getRealFilePath(String origin) {
        if (origin == null) {
            return "";
        }
        String result = origin;
        if (origin.startsWith("file")) {
            result = Uri.parse(origin).getPath();
        }
        UploadLogger.getInstance().d("USS_FileUtils", "FileUtils", "getRealFilePath", "origin path:" + origin + ", real path=" + result);
        // Uri.getPath can return null, so that case is mapped to "".
        return result != null ? result : "";
    }

}
