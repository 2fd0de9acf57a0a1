/*
 * A comparator for CpuTracker stats, by combined relative user and system time.
 */
package com.dalveren.luban.common.utils.extra;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ExtraInfoComparator implements Comparator<CpuTracker.Stats> {

  // Orders by total CPU time, highest first
  @Override
  public final int compare(CpuTracker.Stats a, CpuTracker.Stats b) {
    // Negating both sums reverses the order: sums 30 and 10 become -30 and -10, so the entry with
    // 30 comes first.
    return ComparisonsKt.compareValues(-(a.getRelUtime() + a.getRelStime()), -(b.getRelUtime() + b.getRelStime()));
  }

}
