/*
 * An RxJava consumer that passes each emitted item, along with its stored Kotlin callback, to the
 * static LRUCacheModuleV2.onGetValue handler.
 */
package com.dalveren.app.react.modules.app.LRUCache;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class LRUCacheModuleV2GetValueConsumer implements Consumer<Object> {
   public final Function1 callback;

   public LRUCacheModuleV2GetValueConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object it) {
      LRUCacheModuleV2.onGetValue(this.callback, it);
   }
}
