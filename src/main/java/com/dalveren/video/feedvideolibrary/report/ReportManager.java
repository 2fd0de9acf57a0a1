/*
 * Collects device, app, network and experiment details into one ReportParams at construction, then
 * sends tracking events built from it. reportPrimary and reportSecondary each create their event
 * creator once with this params object, refresh the network type, build the event and pass it to
 * SSZTracker. Any Exception raised during a report is swallowed, so a failed report does not reach
 * the caller.
 */
package com.dalveren.video.feedvideolibrary.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.livetechtrackreport.LiveTechTracker;
import com.dalveren.sz.mmsregistry.utils.SdkUtils;
import com.dalveren.sz.picuploadsdk.strategy.StrategyManager;
import com.dalveren.sz.picuploadsdk.strategy.model.UploadConfigModel;
import com.dalveren.sz.ssztracking.SSZTracker;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.dalveren.sz.sztrackingkit.util.NetworkUtils2;
import com.dalveren.video.feedvideolibrary.report.creator.BaseEventCreator;
import com.dalveren.video.feedvideolibrary.report.creator.EventCreatorFactory;
import com.dalveren.video.feedvideolibrary.report.creator.GeneralEventCreator;
import com.dalveren.video.feedvideolibrary.report.creator.SecondaryEventCreator;

public final class ReportManager {
  public Context context;
  public BaseEventCreator creator;
  public EventCreatorFactory baseCreator;
  public ReportParams params;
  public GeneralEventCreator primaryCreator;
  public SecondaryEventCreator secondaryCreator;

  public ReportManager(@NonNull Context context, int synthesisStatus, String abTestInfo) {
    this.context = context;
    String abTest = null;
    // A null argument selects the ReportParams(Object) constructor, since null cannot be an int,
    // which gives presized maps.
    this.params = new ReportParams(null);

    // Strings and numbers live in separate maps, so string key 0 (device id) and long key 0 (user
    // id) do not collide.
    if (SdkUtils.getUserId() != -1) {
      this.params.putLong(0, SdkUtils.getUserId());
    }

    if (!TextUtils.isEmpty(SdkUtils.getDeviceId())) {
      this.params.putString(0, SdkUtils.getDeviceId());
    }

    if (!TextUtils.isEmpty(SdkUtils.getAppVersion())) {
      this.params.putString(3, SdkUtils.getAppVersion());
    }

    if (!TextUtils.isEmpty(SdkUtils.getAppRegion())) {
      this.params.putString(5, SdkUtils.getAppRegion());
    }

    this.params.putString(1, Build.BRAND + Build.MODEL);
    // putInt stores into the same map as putLong, so int keys share the long key space: int key 2
    // below is read back with getLong(2).
    this.params.putInt(1, 0);
    this.params.putString(2, String.valueOf(Build.VERSION.SDK_INT));
    String experimentInfo = "";
    this.params.putString(4, "");

    // If the network lookup throws, key 2 stays unset and reads as 0.
    try {
      if (this.context != null) {
        this.params.putInt(2, NetworkUtils2.getNetworkType(this.context));
      } else {
        this.params.putInt(2, 0);
      }
    } catch (Exception unused) {

    }

    this.params.putString(6, "");
    this.params.putString(7, "v1.0");
    this.params.putLong(3, 0);
    this.params.putLong(4, 0);
    this.params.putInt(5, 2);
    this.params.putInt(6, 0);

    // Lazily create the shared strategy instance
    if (StrategyManager.instance == null) {
      synchronized (StrategyManager.class) {
        if (StrategyManager.instance == null) {
          StrategyManager.instance = new StrategyManager();
        }
      }
    }
    // abTest from the upload config and the caller's abTestInfo are joined with a semicolon: "A"
    // and "B" give "A;B", only "B" gives "B", and neither gives an empty string, which is stored
    // under string key 8.
    UploadConfigModel uploadConfig = StrategyManager.instance.uploadConfig;
    if (uploadConfig != null) {
      abTest = uploadConfig.abTest;
    }
    if (!TextUtils.isEmpty(abTest)) {
      experimentInfo = "" + abTest;
    }

    if (!TextUtils.isEmpty(abTestInfo)) {
      if (!TextUtils.isEmpty(experimentInfo)) {
        experimentInfo = experimentInfo + ";" + abTestInfo;
      } else {
        experimentInfo = experimentInfo + abTestInfo;
      }
    }

    this.params.putString(8, experimentInfo);
    this.params.putInt(25, synthesisStatus);
  }

  public final ReportParams getCurrentParam() {
    return this.params;
  }

  /**
   * This is not wrapped in a try, but both report methods call it inside theirs.
   */
  public final void updateNetworkInfo() {
    if (this.context != null) {
      this.params.putInt(2, NetworkUtils2.getNetworkType(this.context));
    }
  }

  public final void reportPrimary() {
    try {
      // Created on first use and reused afterwards; later changes to params go into the same
      // object this creator was given.
      if (this.primaryCreator == null) {
        this.primaryCreator = new GeneralEventCreator(this.params);
      }
      updateNetworkInfo();
      Event event = this.primaryCreator.buildEvent();
      LiveTechTracker.getInstance(this.context);
      SSZTracker.reportEvent(event);

    } catch (Exception unused) {
    }
  }

  public final void reportSecondary() {
    try {
      if (this.secondaryCreator == null) {
        this.secondaryCreator = new SecondaryEventCreator(this.params);
      }
      updateNetworkInfo();
      Event event = this.secondaryCreator.buildEvent();
      LiveTechTracker.getInstance(this.context);
      SSZTracker.reportEvent(event);

    } catch (Exception unused) {
    }
  }
}
