/*
 * Resolves a web bridge promise with the action sheet outcome: the button index for a tap, or -1
 * for a cancel. It then drops the owning bridge's dialog reference. A null callback skips only the
 * resolve step.
 */
package com.dalveren.addon.actionsheet.bridge.web;

import com.dalveren.addon.actionsheet.ActionSheetListener;
import com.dalveren.addon.actionsheet.proto.ActionSheetResponse;
import com.dalveren.web.sdk.bridge.internal.WebPromise;

public final class WebActionSheetListener implements ActionSheetListener {
   @Override
   public final void onCancel() {
      WebPromise<ActionSheetResponse> promise = this.callback;
      if(promise != null) {
         promise.resolve(new ActionSheetResponse(-1));
      }

      // The reference is cleared even when there is no promise to resolve, so the owner never
      // keeps a dismissed dialog.
      this.owner.dialog = null;
   }

   @Override
   public final void onButtonTapped(int index) {
      WebPromise<ActionSheetResponse> promise = this.callback;
      if(promise != null) {
         promise.resolve(new ActionSheetResponse(index));
      }

      this.owner.dialog = null;
   }

   public final WebPromise<ActionSheetResponse> callback;
   public final ShowActionSheetBridge owner;

   public WebActionSheetListener(WebPromise<ActionSheetResponse> callback, ShowActionSheetBridge owner) {
      this.callback = callback;
      this.owner = owner;
   }
}
