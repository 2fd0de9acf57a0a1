/*
 * An RxJava consumer that passes each emitted item, along with its stored Kotlin callback, to the
 * static LRUCacheModule.invokeRemoveAllResult handler for subscriptions.
 */
package com.dalveren.app.react.modules.app.LRUCache;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class LRUCacheModuleRemoveAllConsumer implements Consumer<Object> {
   public final Function1 callback;

   public LRUCacheModuleRemoveAllConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object it) {
      LRUCacheModule.invokeRemoveAllResult(this.callback, it);
   }
}
