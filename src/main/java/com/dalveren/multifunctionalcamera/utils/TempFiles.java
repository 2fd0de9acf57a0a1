/*
 * Builds a JPEG file path, without creating the file on disk, named from a timestamp with
 * one-second resolution. The file goes in the given directory, or in the app cache directory when
 * none is given.
 */
package com.dalveren.multifunctionalcamera.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import app.text.format.AmountGrouping;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TempFiles {

  private static final String TEMP_FILE_PREFIX = "Temp_";
  private static final String TEMP_FILE_SUFFIX = ".jpg";

  @NonNull
  public static File createTempFile(@NonNull Context context, File temporaryFileDir) {
    if (temporaryFileDir == null) {
      temporaryFileDir = context.getCacheDir();
    }
    // Two calls within the same second produce the same name.
    String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    String filename = AmountGrouping.concat(TEMP_FILE_PREFIX, timeStamp, TEMP_FILE_SUFFIX);
    return new File(temporaryFileDir, filename);
  }

}
