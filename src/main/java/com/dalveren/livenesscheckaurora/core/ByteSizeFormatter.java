/*
 * Formats a byte count with comma grouping, dividing by 1024 up to twice and appending a suffix
 * string from r.a.
 */
package com.dalveren.livenesscheckaurora.core;

import com.google.android.play.core.splitinstall.internal.r;

public final class ByteSizeFormatter {

  @SuppressWarnings("magicnumber")
  public static String format(long value) {
    String dictionary = null;

    if (value >= 1024) {
      dictionary = r.a("Mzo=");
      value /= 1024;
      if (value >= 1024) {
        dictionary = r.a("NTo=");
        value /= 1024;
      }
    }

    StringBuilder ret = new StringBuilder(Long.toString(value));
    // Inserts from the right so earlier positions stay valid. For example, 1023 has length 4, so i
    // starts at 1 and the result is "1,023" with no suffix.
    for (int i = ret.length() - 3; i > 0; i -= 3) {
      ret.insert(i, ',');
    }
    if (dictionary != null) {
      ret.append(dictionary);
    }
    return ret.toString();
  }

}
