/*
 * Fills a card with one row per campaign reward of a list item. When the item's error status
 * arrives, each reward is inflated into a row with an icon, a title, an optional amount badge and
 * an optional tip icon, and an impression tracking event is logged for that row. The loading
 * status hides the card, and so does an empty reward list. Each tip icon gets a
 * CampaignTipClickListener, which stores the tooltip it shows in this holder's tooltip field.
 * CampaignTipScrollListener later dismisses that tooltip through the container field. A row whose
 * layout lacks any expected child throws a NullPointerException that names the first missing view.
 */
package com.dalveren.app.cws.view;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import text.LogHelper;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.tools.AppTools;
import com.google.gson.JsonObject;
import com.dalveren.app.cws.CwsContentActivity;
import com.dalveren.app.cws.model.CwsItem;
import com.dalveren.app.cws.net.CampaignRewardInfoItem;
import com.dalveren.app.cws.net.RewardTip;
import com.dalveren.app.cws.view.base.BindingViewHolder;
import com.dalveren.app.cws.view.base.StatusListener;
import com.dalveren.app.cws.view.tooltip.TooltipController;
import com.dalveren.app.cws.viewmodel.CwsTrackingViewModel;
import com.dalveren.app.databinding.LinearItemBinding;
import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent;
import com.dalveren.app.tracking.trackingv3.model.UserActionV3;
import com.dalveren.app.util.ImageLoaderManager;
import com.dalveren.core.imageloader.ImageRequestBuilder;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Each StatusListener callback casts its item to CwsItem.ListItem, so any other item type throws
 * ClassCastException.
 */
public final class LoyaltyContainerHolder extends
    BindingViewHolder<LinearItemBinding> implements StatusListener {
  @NotNull
  public final ViewGroup container;
  @NotNull
  public final CwsContentActivity activity;
  /**
   * The tooltip currently shown for one of this card's tips, or null; it is shared with
   * CampaignTipClickListener and CampaignTipScrollListener.
   */
  public TooltipController tooltip;

  @Override
  public void onStatusPending(CwsItem item) {
    // Only the cast runs here, so the pending status leaves the card as it was.
    CwsItem.ListItem data = (CwsItem.ListItem) item;
  }

  @Override
  public void onStatusError(CwsItem item) {
    CwsItem.ListItem data = (CwsItem.ListItem) item;
    // With no rewards the card is hidden, and its old rows are not removed.
    if (data.items.isEmpty()) {
      this.binding.rootLayout.setVisibility(View.GONE);
    } else {
      this.binding.rootLayout.setVisibility(View.VISIBLE);
      // Rows are rebuilt from scratch on each call, so calling again does not duplicate them.
      this.binding.rootLayout.removeAllViews();
      Iterator<CampaignRewardInfoItem> iterator = data.items.iterator();
      int index = 0;
      while (iterator.hasNext()) {
        CampaignRewardInfoItem rewardItem = iterator.next();
        int nextIndex = index + 1;
        // The index starts at 0 and grows by one per row, so this fires only if the count wraps
        // past Integer.MAX_VALUE.
        if (index < 0) {
          throw new ArithmeticException("Index overflow has happened.");
        }
        // Because the row is inflated with a null parent, the layout_ attributes on its root
        // element are not applied.
        View view = LayoutInflater
                        .from(this.binding.rootLayout.getContext())
                        .inflate(R.layout.cws_item_layout_loyalty, null, false);
        // Tracks which child view was not found, for the error message below
        int missingId = R.id.iv_icon;
        ImageView icon = (ImageView) LogHelper.findViewInGroup(R.id.iv_icon, view);
        if (icon != null) {
          missingId = R.id.iv_tip;
          ImageView tip = (ImageView) LogHelper.findViewInGroup(R.id.iv_tip, view);
          if (tip != null) {
            missingId = R.id.ll_text_container;
            if ((LinearLayout) LogHelper.findViewInGroup(R.id.ll_text_container, view) != null) {
              missingId = R.id.tv_badge;
              TextView badge = (TextView) LogHelper.findViewInGroup(R.id.tv_badge, view);
              if (badge != null) {
                missingId = R.id.tv_title;
                TextView title = (TextView) LogHelper.findViewInGroup(R.id.tv_title, view);
                if (title != null) {
                  missingId = R.id.view_split;
                  View viewSplit = LogHelper.findViewInGroup(R.id.view_split, view);
                  if (viewSplit != null) {
                    // The row's root must be a ConstraintLayout or this cast throws.
                    ConstraintLayout itemLayout = (ConstraintLayout) view;
                    // The divider is hidden on the first row only, so three rewards give GONE,
                    // VISIBLE, VISIBLE.
                    if (index == 0) {
                      viewSplit.setVisibility(View.GONE);
                    } else {
                      viewSplit.setVisibility(View.VISIBLE);
                    }

                    title.setText(rewardItem.getDisplayLabel());
                    final RewardTip t = rewardItem.getRewardTip();
                    this.activity.getViewModel();
                    JsonObject fullParams = this.activity.fullParams;
                    String rewardType = rewardItem.getCampaignRewardType();
                    // One impression is logged for each row on every rebuild, before the tip and
                    // badge are set up.
                    Info.InfoBuilder builder = Info.InfoBuilder.Companion.builder()
                        .withPageType(this.activity.pageInfo.pageType);
                    Info.InfoBuilder targetBuilder
                        = builder.withTargetType(rewardType == null ? "" : rewardType);
                    // A null reward type becomes an empty string for both the target type and the
                    // page section, as in the click event.
                    if (rewardType == null) {
                      rewardType = "";
                    }
                    Info.InfoBuilder sectionBuilder = targetBuilder.withPageSection(rewardType);
                    JsonObject trackingData = CwsTrackingViewModel.addCommonParams(fullParams);
                    // Each row's event carries the same common parameters, wrapped in a
                    // one-element list.
                    TrackingEvent event = new TrackingEvent(Info.Companion.impression(sectionBuilder,
                        kotlin.collections.CollectionsKt.listOf(trackingData)));
                    Logger2.log("CwsContentActivity", "trackOnCampaignTipView data: " + trackingData);
                    UserActionV3.Companion.create(event).log();

                    String content;
                    // The tip is shown only when its display content is non-empty; a missing tip,
                    // or null or empty content, hides the icon.
                    boolean showTip = t != null && (content = t.getDisplayContent()) != null
                        && content.length() > 0;
                    if (showTip) {
                      tip.setVisibility(View.VISIBLE);
                      // Each row gets its own listener with its own reward and tip, and this
                      // holder is passed as the shared tooltip owner.
                      tip.setOnClickListener(new CampaignTipClickListener(this, rewardItem, t));
                    } else {
                      tip.setVisibility(View.GONE);
                    }

                    String badgeText = rewardItem.getRewardAmountDisplayName();
                    // Null or empty amount text hides the badge.
                    boolean showBadge = badgeText != null && badgeText.length() > 0;
                    if (showBadge) {
                      badge.setVisibility(View.VISIBLE);
                      GradientDrawable drawable = new GradientDrawable();
                      // Shape 0 is GradientDrawable.RECTANGLE, so the badge is a rounded rectangle
                      // with a 12 dp corner radius converted to pixels.
                      drawable.setShape(0);
                      drawable.setCornerRadius(AppTools.dpToPx(12));
                      drawable.setColor(badge.getContext().getResources()
                                            .getColor(R.color.cws_coin_bg_color));
                      badge.setBackground(drawable);
                      badge.setText(rewardItem.getRewardAmountDisplayName());
                    } else {
                      badge.setVisibility(View.GONE);
                    }

                    ImageRequestBuilder request = ImageLoaderManager.getLoader()
                        .with(icon.getContext())
                        .request();
                    String iconUrl = rewardItem.getIconUrl();
                    // A null icon URL is still requested, with an empty source.
                    request.setSource(iconUrl != null ? iconUrl : "");
                    request.into(icon);
                    // A row is added only after every lookup has succeeded, and the index advances
                    // only here.
                    this.binding.rootLayout.addView(itemLayout);
                    index = nextIndex;
                    continue;
                  }
                }
              }
            }
          }
        }
        // This is reached when a lookup returns null. missingId names that view, because it is
        // updated just before each lookup.
        String name = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
      }
    }
  }

  @Override
  public void onStatusLoading(CwsItem item) {
    CwsItem.ListItem data = (CwsItem.ListItem) item;
    // Loading hides the whole card; the error callback shows it again when there are rewards.
    this.binding.rootLayout.setVisibility(View.GONE);
  }

  /**
   * This holder ignores status numbers.
   */
  @Override
  public void setCurrentStatus(int status) {
  }

  /**
   * The root is inflated with the container as the layout-params parent but is not attached to it,
   * and that layout's root must be a LinearLayout.
   */
  public LoyaltyContainerHolder(@NotNull ViewGroup container,
      @NotNull CwsContentActivity activity) {
    super(
        new LinearItemBinding((LinearLayout) inflateRoot(container)));
    this.container = container;
    this.activity = activity;
    this.binding.rootLayout.setBackgroundResource(
        R.drawable.bg_item_white_radius8);
  }

  /**
   * Inflates the card's root layout from the parent's context.
   */
  private static View inflateRoot(ViewGroup parent) {
    View rootView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cws_item_layout_loyalty_container,
                            parent, false);
    if (rootView == null) {
      throw new NullPointerException("rootView");
    } else {
      return rootView;
    }
  }
}
