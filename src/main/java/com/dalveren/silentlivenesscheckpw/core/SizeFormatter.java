/*
 * Formats a byte count as a short string: it divides by 1024 at most twice, inserts commas every
 * three digits and appends one of two decoded suffixes once the value has been scaled.
 */
package com.dalveren.silentlivenesscheckpw.core;

import com.google.android.play.core.splitinstall.internal.r;

public final class SizeFormatter {

  public static String formatBytes(final long sizeInBytes) {
    String postfix = null;
    long prettySize = sizeInBytes;
    // For 5,000,000 bytes, integer division gives 4882 after one step and 4 after the second, so
    // the result is "4" followed by the second suffix.
    if (prettySize >= 1024) {
      postfix = r.a("Mzo=");
      prettySize /= 1024;
      if (prettySize >= 1024) {
        postfix = r.a("NTo=");
        prettySize /= 1024;
      }
    }
    final StringBuilder sb = new StringBuilder(Long.toString(prettySize));
    // Insert a thousands separator every three digits
    for (int i = sb.length() - 3; i > 0; i -= 3) {
      sb.insert(i, ',');
    }
    // postfix stays null below 1024, zero included, so such values come back as bare digits.
    if (postfix != null) {
      sb.append(postfix);
    }
    return sb.toString();
  }

}
