/*
 * Works like the first React listener, but resolves a PromiseCallback from the sdkv2 bridge. A tap
 * resolves an ActionSheetResponse holding the button index, and a cancel resolves one holding -1.
 */
package com.dalveren.addon.actionsheet.bridge.react;

import com.dalveren.addon.actionsheet.ActionSheetListener;
import com.dalveren.addon.actionsheet.proto.ActionSheetResponse;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;

public final class ReactActionSheetListenerV2 implements ActionSheetListener {
   @Override
   public final void onCancel() {
      this.bridge.resolve(new ActionSheetResponse(-1));
   }

   @Override
   public final void onButtonTapped(int index) {
      this.bridge.resolve(new ActionSheetResponse(index));
   }

   public final PromiseCallback<ActionSheetResponse> bridge;

   public ReactActionSheetListenerV2(PromiseCallback<ActionSheetResponse> bridge) {
      this.bridge = bridge;
   }
}
