/*
 * Sends a tracking impression for the page_bottom section each time the content list stops
 * scrolling at its end. The event uses the page type from the activity's active instance and the
 * activity's full params passed through CwsTrackingViewModel.addCommonParams. Nothing is sent
 * while that instance is null. Reaching the end again after scrolling away sends another
 * impression.
 */
package com.dalveren.app.cws;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.dalveren.app.cws.viewmodel.CwsTrackingViewModel;
import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent;
import com.dalveren.app.tracking.trackingv3.model.UserActionV3;
import com.dalveren.app.ui.base.BaseActivity2;
import com.dalveren.sz.picuploadsdk.Logger2;

import org.jetbrains.annotations.NotNull;

import unnamed.Invoker;

public final class ScrollBottomListener extends RecyclerView.OnScrollListener {

  public final CwsContentActivity activity;

  @Override
  public final void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    // 0 is the idle scroll state
    if (newState == 0) {
      StringBuilder builder = Invoker.toStringBuilder("onScrollStateChanged newState: IDLE, canScrollDown: ");
      builder.append(recyclerView.canScrollVertically(1));
      Logger2.logInfo("CwsContentActivity", builder.toString());
      // Direction 1 asks about scrolling down. False means the list is at its bottom, which also
      // holds for a list too short to scroll at all.
      if (!recyclerView.canScrollVertically(1)) {
        CwsContentActivity cwsContentActivity = this.activity;
        BaseActivity2 baseActivity2 = cwsContentActivity.activeInstance;
        if (baseActivity2 != null) {
          CwsTrackingViewModel viewModel = cwsContentActivity.getViewModel();
          JsonObject fullParams = cwsContentActivity.fullParams;
          viewModel.getClass();
          Info.InfoBuilder infoBuilder = Info.InfoBuilder.Companion.builder().withPageType(baseActivity2.pageTracker.pageType).withPageSection("page_bottom");
          JsonObject trackingData = CwsTrackingViewModel.addCommonParams(fullParams);
          // The impression carries a single JSON object, the params built above.
          TrackingEvent event = new TrackingEvent(Info.Companion.impression(infoBuilder, kotlin.collections.CollectionsKt.listOf(trackingData)));
          Logger2.logInfo("CwsContentActivity", "trackOnScrollBottom data: " + trackingData);
          UserActionV3.Companion.create(event).log();
        }
      }
    }
  }

  public ScrollBottomListener(CwsContentActivity cwsContentActivity) {
    this.activity = cwsContentActivity;
  }
}
