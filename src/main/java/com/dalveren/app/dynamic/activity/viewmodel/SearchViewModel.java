/*
 * View model for the search page. It supplies a page wrapper whose refresh controller handles
 * silent refreshes. It reads from_source from the page props once and caches it. It sends a "view"
 * tracking event with that source and the search session id from the page's JsonCache.
 */
package com.dalveren.app.dynamic.activity.viewmodel;

import com.google.gson.JsonObject;
import com.dalveren.app.apm.utils.JsonHelper;
import com.dalveren.app.dynamic.wrapper.BaseDynamicWrapper;
import com.dalveren.app.tracking.trackingv3.TrackingHelper;
import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.app.ui.base.BaseActivity2;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.dynamic.data.JsonCache;
import com.ixbevo.dynamic.wrapper.RefreshController;

import org.jetbrains.annotations.NotNull;

public final class SearchViewModel extends BaseDynamicViewModel {
  @NotNull
  public static final BaseDynamicWrapper SEARCH_PAGE_WRAPPER = new BaseDynamicWrapper() {
    @Override
    @NotNull
    public final RefreshController refresh() {
      Logger2.info("DynamicSearchActivity", "search page wrapper refresh");
      return new DynamicSearchPageWrapper();
    }
  };
  public String fromSource;
  public long lastTrackedTime;

  public final String getFromSource() {
    try {
      // Once set, even to the empty string, the cached value is returned and bundleProps is not
      // read again.
      if (this.fromSource != null) {
        return this.fromSource;
      }

      this.fromSource = this.bundleProps.has("from_source") ? JsonHelper.getStringOrEmpty(this.bundleProps, "from_source") : "";
    } catch (Throwable e) {
      Logger2.warn("DynamicBiTracker", "parseFromSource error: " + e);
      this.fromSource = "";
    }

    return this.fromSource;
  }

  public final void trackOnView(@NotNull final BaseActivity2 activity) {
    if (activity == null) {
      Logger2.error("DynamicBiTracker", "trackOnView activity null");
    } else {
      JsonObject data = new JsonObject();
      JsonCache cache = JsonCache.Companion.getInstance(this.pageId);
      data.addProperty("from_source", this.getFromSource());
      // If getValue returns null, Gson's add stores JsonNull for that property.
      data.add("search_session_id", cache.getValue("searchSessionID"));
      String message = "trackOnView operation: view, pageType: " + activity.pageTracker.pageType + ", data: " + data;
      Logger2.error("DynamicBiTracker", message);
      TrackingHelper.logTrackingEvent(Info.InfoBuilder.Companion.builder().withPageType(activity.pageTracker.pageType).withData(data), "view");
    }
  }

}
