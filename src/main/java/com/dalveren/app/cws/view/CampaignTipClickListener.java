/*
 * Handles a tap on a campaign reward's tip icon. It first logs a click tracking event built from
 * the host activity's page type, the item's reward type and the activity's full parameters. It
 * then dismisses any tooltip the holder already shows and stores the tip's new tooltip in its
 * place. When the holder's container is a RecyclerView, it also registers a
 * CampaignTipScrollListener so that a later scroll dismisses that tooltip.
 */
package com.dalveren.app.cws.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.dalveren.app.cws.CwsContentActivity;
import com.dalveren.app.cws.net.CampaignRewardInfoItem;
import com.dalveren.app.cws.net.RewardTip;
import com.dalveren.app.cws.view.tooltip.TooltipController;
import com.dalveren.app.cws.viewmodel.CwsTrackingViewModel;
import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent;
import com.dalveren.app.tracking.trackingv3.model.UserActionV3;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class CampaignTipClickListener implements View.OnClickListener {
  public final LoyaltyContainerHolder host;
  public final CampaignRewardInfoItem item;
  public final RewardTip tip;
  public CampaignTipClickListener(LoyaltyContainerHolder host,
      CampaignRewardInfoItem item, RewardTip tip) {
    super();
    this.host = host;
    this.item = item;
    this.tip = tip;
  }

  @Override
  public void onClick(View view) {
    LoyaltyContainerHolder host = this.host;
    CampaignRewardInfoItem item = this.item;
    RewardTip tip = this.tip;
    host.activity.getViewModel();
    CwsContentActivity activity = host.activity;
    JsonObject fullParams = activity.fullParams;
    String rewardType = item.getCampaignRewardType();
    // A null reward type is sent as an empty string, both as the target type and as the page
    // section.
    Info.InfoBuilder builder = Info.InfoBuilder.Companion.builder().withPageType(activity.pageInfo.pageType)
        .withTargetType(rewardType == null ? "" : rewardType)
        .withPageSection(rewardType == null ? "" : rewardType);
    // The common parameters are derived from the activity's full params and logged just before the
    // event is sent.
    JsonObject trackingData = CwsTrackingViewModel.addCommonParams(fullParams);
    TrackingEvent event = new TrackingEvent(Info.Companion.click(builder, trackingData));
    Logger2.log("CwsContentActivity", "trackOnCampaignTipClick data: " + trackingData);
    UserActionV3.Companion.create(event).log();
    // The old tooltip must be dismissed before the field is overwritten, or it would stay on
    // screen with nothing left holding it.
    if (host.tooltip != null) {
      TooltipController tooltip = host.tooltip;
      tooltip.dismiss();
    }
    // The tooltip is stored on the holder so that the scroll listener and the next tip tap can
    // dismiss it.
    host.tooltip = tip.showTooltip(view);
    // Any other container type gets no scroll listener, so scrolling does not dismiss the tooltip.
    RecyclerView list
        = host.container instanceof RecyclerView ? (RecyclerView) host.container
                                                 : (RecyclerView) null;
    if (list != null) {
      RecyclerView.OnScrollListener listener
          = new CampaignTipScrollListener(host);
      list.addOnScrollListener(listener);
    }
  }
}
