/*
 * Accepts only names made entirely of digits, whatever the directory. TextUtils.isDigitsOnly also
 * accepts an empty name.
 */
package com.dalveren.luban.common.utils.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

public final class DigitsFilenameFilter implements FilenameFilter {

  @Override
  public final boolean accept(File file, String str) {
    return TextUtils.isDigitsOnly(str);
  }
}
