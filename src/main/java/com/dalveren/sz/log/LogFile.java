/*
 * Describes one log file: it keeps the given name and timestamp and, at construction, works out a
 * path for the file in the app's files directory.
 */
package com.dalveren.sz.log;

import text.BundleHelper;
import app.text.MessageFormatter;
import unnamed.Invoker;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;

public final class LogFile {
    public final String name;
    public final long timestamp;
    public final String filePath;

    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public LogFile(Context context, String fileName, long timeStamp){
        name = fileName;
        timestamp = timeStamp;
        // Only the path uses the form returned by MessageFormatter.concat with "sz"; name keeps
        // the name as passed in.
        fileName = MessageFormatter.concat("sz", fileName);
        File dir = null;
        try {
            dir = context.getExternalFilesDir(null);
        } catch (Exception e) {
        }
        // Internal storage is the fallback when external storage is unavailable (null) or the call
        // to get it throws.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        filePath = BundleHelper.appendCharAndString(Invoker.toStringBuilder(dir.getAbsolutePath()), File.separatorChar, fileName);
    }

}
