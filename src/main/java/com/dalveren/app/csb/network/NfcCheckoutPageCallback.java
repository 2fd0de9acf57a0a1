/*
 * Adapts the gateway's checkout-page answer for an NFC checkout callback. Errors are logged and
 * passed on unchanged. On success, the raw checkout JSON is parsed by Gson into CsBCheckoutInfo
 * and attached to the response through withCheckoutInfo before the delegate sees it.
 */
package com.dalveren.app.csb.network;

import com.google.gson.JsonElement;
import com.dalveren.app.csb.NfcCheckoutCallback;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.api.GatewayCallback;


public final class NfcCheckoutPageCallback implements GatewayCallback {

  /**
   * Receives every result; it is set once in the constructor from an NfcCheckoutCallback.
   */
  public final GatewayCallback<RespCScanBCheckoutPageGet> delegate;

  @Override
  public final void onError(int code, String message, String extra) {
    Logger2.logError("CsBNetworkManager", "getNfcCheckoutPage onError code=" + code + " msg=" + message);
    this.delegate.onError(code, message, extra);
  }

  @Override
  public final void onSuccess(Object obj) {
    RespCScanBCheckoutPageGet respCScanBCheckoutPageGet = (RespCScanBCheckoutPageGet) obj;
    Logger2.logInfo("CsBNetworkManager", "getNfcCheckoutPage onSuccess");
    // A null response yields no raw info, so parsing is skipped and csBCheckoutInfo stays null.
    JsonElement rawCheckoutInfo = respCScanBCheckoutPageGet != null ? respCScanBCheckoutPageGet.getRawCheckoutInfo() : null;
    RespCScanBCheckoutPageGet updatedResponse = null;
    CsBCheckoutInfo csBCheckoutInfo = null;
    if (rawCheckoutInfo != null) {
      Object parsed;
      try {
        // Any Throwable from Gson, such as malformed JSON or a type mismatch, is caught and turned
        // into a Kotlin Result failure instead of escaping to the gateway.
        parsed = new com.google.gson.Gson().fromJson(rawCheckoutInfo, CsBCheckoutInfo.class);
      } catch (Throwable th) {
        parsed = kotlin.ResultKt.createFailure(th);
      }
      // A failed parse leaves the checkout info empty
      csBCheckoutInfo = (CsBCheckoutInfo) (parsed instanceof kotlin.Result.Failure ? null : parsed);
    }
    GatewayCallback<RespCScanBCheckoutPageGet> gatewayCallback = this.delegate;
    if (respCScanBCheckoutPageGet != null) {
      updatedResponse = RespCScanBCheckoutPageGet.withCheckoutInfo(respCScanBCheckoutPageGet, csBCheckoutInfo);
    }
    // The delegate always gets onSuccess, never onError, even when parsing failed. The argument
    // is null only when the response itself was null.
    gatewayCallback.onSuccess(updatedResponse);
  }

  public NfcCheckoutPageCallback(NfcCheckoutCallback nfcCheckoutCallback) {
    this.delegate = nfcCheckoutCallback;
  }
}
