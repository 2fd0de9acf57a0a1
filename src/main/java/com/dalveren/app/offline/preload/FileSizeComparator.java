/*
 * Orders files by byte length, smallest first, using File.length(), which reports 0 for missing
 * files, so those sort at the front.
 */
package com.dalveren.app.offline.preload;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FileSizeComparator implements Comparator<File> {
   @Override
   public final int compare(File first, File second) {
      return ComparisonsKt.compareValues(first.length(), second.length());
   }
}
