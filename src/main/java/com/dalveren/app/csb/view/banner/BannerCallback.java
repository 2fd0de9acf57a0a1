/*
 * Receives the static-banner answer for a PromotionStaticBannerView and turns it into one of three
 * actions posted to that view: one after an error, one when the response is null or has no
 * content, and one that carries the response when it has content. Posting queues each action on
 * the view's UI thread.
 */
package com.dalveren.app.csb.view.banner;

import app.text.bundle.AnalyticsCallbackHelper;

import androidx.camera.camera2.internal.SharedTaskRunnable;

import com.appsflyer.internal.i;
import com.facebook.appevents.j;
import com.dalveren.app.csb.network.RespGetStaticBanner;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.api.GatewayCallback;

import unnamed.Invoker;

public final class BannerCallback implements GatewayCallback {

  public final PromotionStaticBannerView bannerView;
  /**
   * Fixed; it only appears in the error log text.
   */
  public final int scope = 27;

  @Override
  public final void onError(int code, String message, String extra) {
    StringBuilder builder = Invoker.toStringBuilder("loadBanner onError scope=");
    AnalyticsCallbackHelper.appendAll(builder, this.scope, " code=", code, " msg=");
    builder.append(message);
    Logger2.logError("PromotionStaticBanner", builder.toString());
    this.bannerView.post(new i(this.bannerView, 3));
  }

  @Override
  public final void onSuccess(Object obj) {
    RespGetStaticBanner respGetStaticBanner = (RespGetStaticBanner) obj;
    if (respGetStaticBanner == null || !respGetStaticBanner.hasContent()) {
      this.bannerView.post(new j(this.bannerView, 4));
    } else {
      this.bannerView.post(new SharedTaskRunnable(8, this.bannerView, respGetStaticBanner));
    }
  }

  public BannerCallback(PromotionStaticBannerView promotionStaticBannerView) {
    this.bannerView = promotionStaticBannerView;
  }
}
