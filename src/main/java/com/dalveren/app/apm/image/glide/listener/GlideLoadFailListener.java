/*
 * Receives image monitor events and ignores any that are not ImageInfo2. Each ImageInfo2 is passed
 * to the SDK's image reporter. Failed downloads also produce a log line with the URL and a
 * length-capped error message.
 */
package com.dalveren.app.apm.image.glide.listener;

import android.annotation.SuppressLint;

import text.AppCallbacks;
import com.bumptech.glide.i;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.glide.service.MonitorListener;
import com.dalveren.luban.LuBanSDK;
import com.dalveren.luban.api.image.ImageInfo2;

import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import unnamed.Invoker;

public final class GlideLoadFailListener implements MonitorListener {
  @Override // com.dalveren.glide.service.MonitorListener
  @SuppressLint({"LongLogTag"})
  public void onEvent(Object event) {
    // Events of any other type become null and hit the return below.
    if (!(event instanceof ImageInfo2)) {
      event = null;
    }
    ImageInfo2 info2 = (ImageInfo2) event;
    if (info2 == null) {
      return;
    }
    // Every ImageInfo2 is reported, failed or not; only failures are logged.
    LuBanSDK.image().report(info2);
    if (info2.downloadFail) {
      String errorMsg = info2.downloadError;
      // Only messages over 150 characters are cut to the range 0..150 and gain a "..."
      // suffix.
      if (info2.downloadError.length() > 150) {
        // IntRange(0, 150) is inclusive, so a 200-character message keeps its first 151 characters
        // before the suffix.
        errorMsg = StringsKt.substring(info2.downloadError, new IntRange(0, 150)) + "...";
      }
      SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, AppCallbacks.appendAndBuild(Invoker.toStringBuilder("[ImageLoader] Fail Loading. Url:"), info2.imageURL, "  ErrorMsg:", errorMsg), null, 4);
    }
    i.a();
  }
}
