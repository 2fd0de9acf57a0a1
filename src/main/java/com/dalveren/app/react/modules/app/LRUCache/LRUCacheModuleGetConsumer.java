/*
 * An RxJava consumer that passes each emitted item, along with its stored Kotlin callback, to the
 * static LRUCacheModule.forwardGetResult handler.
 */
package com.dalveren.app.react.modules.app.LRUCache;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class LRUCacheModuleGetConsumer implements Consumer<Object> {
   public final Function1 callback;

   public LRUCacheModuleGetConsumer(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(Object it) {
      LRUCacheModule.forwardGetResult(this.callback, it);
   }
}
