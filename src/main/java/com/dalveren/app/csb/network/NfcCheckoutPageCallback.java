package com.dalveren.app.csb.network;

import com.google.gson.JsonObject;
import com.dalveren.app.csb.NfcCheckoutCallback;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.api.GatewayCallback;

import kotlin.l;

/**
 * Forwards checkout-page results to the NFC checkout callback. On success it first turns the raw
 * checkout JSON into a typed CsBCheckoutInfo, so the delegate never has to parse it.
 */
public final class NfcCheckoutPageCallback implements GatewayCallback {

  public final GatewayCallback<RespCScanBCheckoutPageGet> delegate;

  @Override
  public final void onFailure(int code, String message, String extra) {
    Logger2.logError("CsBNetworkManager", "getNfcCheckoutPage onError code=" + code + " msg=" + message);
    this.delegate.onFailure(code, message, extra);
  }

  @Override
  public final void onSuccess(Object obj) {
    RespCScanBCheckoutPageGet respCScanBCheckoutPageGet = (RespCScanBCheckoutPageGet) obj;
    Logger2.logInfo("CsBNetworkManager", "getNfcCheckoutPage onSuccess");
    // A null response means there is no raw info to parse, so the parse step is skipped.
    JsonObject rawCheckoutInfo = respCScanBCheckoutPageGet != null ? respCScanBCheckoutPageGet.getRawCheckoutInfo() : null;
    RespCScanBCheckoutPageGet updatedResponse = null;
    CsBCheckoutInfo csBCheckoutInfo = null;
    if (rawCheckoutInfo != null) {
      Object parsed;
      try {
        int ignored = kotlin.k.b;
        parsed = (CsBCheckoutInfo) new com.google.gson.Gson().fromJson(rawCheckoutInfo, CsBCheckoutInfo.class);
      } catch (Throwable th) {
        int ignored = kotlin.k.b;
        // Any Throwable from Gson is caught here, so a malformed payload never reaches the
        // delegate as an exception.
        parsed = l.a(th);
      }
      // A failed parse leaves the checkout info empty
      csBCheckoutInfo = (CsBCheckoutInfo) (parsed instanceof kotlin.k.b_2 ? null : parsed);
    }
    GatewayCallback<RespCScanBCheckoutPageGet> gatewayCallback = this.delegate;
    if (respCScanBCheckoutPageGet != null) {
      updatedResponse = RespCScanBCheckoutPageGet.withCheckoutInfo(respCScanBCheckoutPageGet, csBCheckoutInfo);
    }
    // The delegate always gets onSuccess, never onFailure, even when parsing failed. The argument
    // is null only when the response itself was null.
    gatewayCallback.onSuccess(updatedResponse);
  }

  public NfcCheckoutPageCallback(NfcCheckoutCallback nfcCheckoutCallback) {
    this.delegate = nfcCheckoutCallback;
  }
}
