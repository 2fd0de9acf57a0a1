/*
 * Runs one of three deferred bridge tasks, picked by taskType, over fields of type Object. Each
 * branch casts them to its own types. Type 0 shows an action sheet on an RNActionSheetModuleV2.
 * Type 1 reports a gateway error. Any other value, including the 2 the second constructor sets,
 * shows a loading view.
 */
package com.dalveren.addon.actionsheet.bridge.react;

import com.facebook.react.bridge.Promise;
import com.dalveren.addon.actionsheet.proto.ActionSheetRequest;
import com.ixbevo.addons.common.loading.SppRnLoadingModule73;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ReactTaskRunnable implements Runnable {
   public final int taskType;
   public final Object target;
   public final int requestId;
   public final Object payload;
   public final Object promise;

   @Override
   public final void run() {
      // If the fields don't match the types the branch casts to, run throws ClassCastException.
      // For example, new ReactTaskRunnable(7, 1, cb, "a", "b") calls cb.onError(7, "a", "b"), so
      // the promise field holds a String there.
      switch(this.taskType) {
         case 0:
            RNActionSheetModuleV2.runShowActionSheet((RNActionSheetModuleV2)this.target, this.requestId, (ActionSheetRequest)this.payload, (Promise)this.promise);
            break;
         case 1:
            ((GatewayCallback)this.target).onError(this.requestId, (String)this.payload, (String)this.promise);
            break;
         default:
            SppRnLoadingModule73.invokeShowLoading((String)this.target, (SppRnLoadingModule73)this.payload, this.requestId, (Promise)this.promise);
            break;
      }

   }

   /**
    * requestId comes before taskType in this argument order, so swapped ints pick the wrong
    * branch.
    */
   public ReactTaskRunnable(int requestId, int taskType, Object target, Object payload, Object promise) {
      this.taskType = taskType;
      this.target = target;
      this.requestId = requestId;
      this.payload = payload;
      this.promise = promise;
   }

   public ReactTaskRunnable(String target, SppRnLoadingModule73 payload, int requestId, Promise promise) {
      this.taskType = 2;
      this.target = target;
      this.payload = payload;
      this.requestId = requestId;
      this.promise = promise;
   }
}
