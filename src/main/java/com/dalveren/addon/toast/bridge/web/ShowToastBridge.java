/*
 * Handles the web bridge call named "showToast": the incoming LegacyToastMessage becomes a toast
 * shown through the ToastProvider, and a ToastResponse reports the outcome to the caller. A nested
 * toast object, when present, takes precedence over the top-level message field.
 */
package com.dalveren.addon.toast.bridge.web;

import android.content.Context;
import android.text.TextUtils;

import com.dalveren.addon.toast.ToastProvider;
import com.dalveren.addon.toast.impl.ToastDisplayImpl;
import com.dalveren.addon.toast.proto.ToastMessage;
import com.dalveren.addon.toast.proto.ToastResponse;
import com.dalveren.addon.toast.proto.legacy.LegacyToastMessage;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;

import org.jetbrains.annotations.NotNull;

public final class ShowToastBridge extends BridgeModule {
  public final ToastProvider toast;

  public ShowToastBridge(Context context, ToastProvider toast) {
    super(context, LegacyToastMessage.class, ToastResponse.class);
    this.toast = toast;
  }

  @NotNull
  @Override
  public final String getModuleName() {
    return "showToast";
  }

  @Override
  public final void onBridgeCalled(Object parameter) {
    LegacyToastMessage toastMessage = (LegacyToastMessage) parameter;
    // Top-level form: a null or empty message shows nothing and is answered with status 0, error
    // 1.
    if (toastMessage.getToast() == null) {
      if (!TextUtils.isEmpty(toastMessage.getMessage())) {
        getContext();
        ((ToastDisplayImpl) toast).show(toastMessage);
        sendResponse(new ToastResponse(1, 0));
      } else {
        sendResponse(new ToastResponse(0, 1));
      }
    } else if (toastMessage.getToast() != null) {
      // Nested form: only message, iconType and delay are copied, so iconUri and duration are
      // dropped, and with no emptiness check status 1 is always sent.
      ToastMessage.Builder builder = new ToastMessage.Builder();
      builder.message = toastMessage.getToast().getMessage();
      builder.iconType = toastMessage.getToast().getIconType();
      builder.delay = toastMessage.getToast().getDelay();
      ToastMessage message = new ToastMessage(builder);
      getContext();
      ((ToastDisplayImpl) toast).show(message);
      sendResponse(new ToastResponse(1, 0));
    } else {
      sendResponse(new ToastResponse(0, 1));
    }
  }
}
