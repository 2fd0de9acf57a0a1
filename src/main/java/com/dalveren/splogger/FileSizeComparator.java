/*
 * Orders files by length, largest first, because file2 is compared against file1.
 */
package com.dalveren.splogger;

import java.io.File;
import java.util.Comparator;

public final class FileSizeComparator implements Comparator<File> {
  @Override
  public int compare(File file1, File file2) {
    return kotlin.comparisons.ComparisonsKt.compareValues(file2.length(), file1.length());
  }
}
