/*
 * One RxJava consumer class serves more than one subscription site by storing an integer mode. The
 * mode is final and set at construction, so each instance always takes the same branch for every
 * item.
 */
package com.dalveren.app.react.modules.app.LRUCache;

import com.dalveren.app.react.view.sketchview.SketchViewConfig;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class SwitchingConsumer implements Consumer {
   public final Function1 callback;
   public final int mode;

   public SwitchingConsumer(int mode, Function1 callback) {
      this.mode = mode;
      this.callback = callback;
   }

   // Mode 0 forwards to the V2 put handler; any other mode invokes the callback directly.
   @Override
   public final void accept(Object it) {
      switch(this.mode){
         case 0:
            LRUCacheModuleV2.onPutResult(this.callback, it);
            return;
         default:
            {
               Function1 callback = this.callback;
               int configValue = SketchViewConfig.value;
               // The item reaches the callback unchanged, so its runtime type must match what the
               // callback expects.
               callback.invoke(it);
               return;
            }
      }
   }
}
