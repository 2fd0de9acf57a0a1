/*
 * Tracker bound to an activity: records view lists with a timestamp and scroll-idle flag, exposes
 * frame count and records, and builds a WalkAction.
 */
package com.dalveren.luban.common.lcp;

import android.app.Activity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface LcpTracker {
  void onAttach(@NotNull Activity activity);

  @NotNull
  WalkAction buildReport(boolean isRecordHeavyResources, boolean isForce);

  long getFrameCount();

  @NotNull
  ArrayList getRecords();

  void record(@NotNull ArrayList views, @NotNull ArrayList textViews,
              @NotNull ArrayList viewIds, long timeStamp, boolean isScrollIdle);
}
