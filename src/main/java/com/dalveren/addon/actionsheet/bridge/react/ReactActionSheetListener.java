/*
 * Passes an action sheet's outcome to a React promise through a PromiseResolver. A tap resolves
 * with the button index, and a cancel resolves with -1, so JavaScript always gets a resolved
 * value.
 */
package com.dalveren.addon.actionsheet.bridge.react;

import com.dalveren.addon.actionsheet.ActionSheetListener;
import com.dalveren.addon.actionsheet.proto.ActionSheetResponse;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver;

public final class ReactActionSheetListener implements ActionSheetListener {
   @Override
   public final void onCancel() {
      // -1 stands for cancel here, beside the tapped indices that onButtonTapped passes through as
      // they are.
      this.bridge.resolve(new ActionSheetResponse(-1));
   }

   @Override
   public final void onButtonTapped(int index) {
      this.bridge.resolve(new ActionSheetResponse(index));
   }

   public final PromiseResolver<ActionSheetResponse> bridge;

   public ReactActionSheetListener(PromiseResolver<ActionSheetResponse> bridge) {
      this.bridge = bridge;
   }
}
