/*
 * Passes the static-banner answer from the gateway straight to a BannerCallback, logging failures
 * under the network manager's tag before forwarding them.
 */
package com.dalveren.app.csb.network;

import com.dalveren.app.csb.view.banner.BannerCallback;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class StaticBannerCallback implements GatewayCallback {

  public final GatewayCallback<RespGetStaticBanner> delegate;

  @Override
  public final void onError(int code, String message, String extra) {
    Logger2.logError("CsBNetworkManager", "getStaticBanner onError code=" + code + " msg=" + message);
    this.delegate.onError(code, message, extra);
  }

  @Override
  public final void onSuccess(Object obj) {
    RespGetStaticBanner respGetStaticBanner = (RespGetStaticBanner) obj;
    // Success is forwarded as is, including a null response, with no logging; BannerCallback
    // handles the empty case.
    this.delegate.onSuccess(respGetStaticBanner);
  }

  public StaticBannerCallback(BannerCallback bannerCallback) {
    this.delegate = bannerCallback;
  }
}
