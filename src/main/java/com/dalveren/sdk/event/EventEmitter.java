/*
 * Keeps string-keyed listeners and never registers on the caller's thread: each call queues a task
 * holding this emitter, the key and the listener on ownExecutor, whose one thread runs them in
 * submission order.
 */
package com.dalveren.sdk.event;

import com.dalveren.addon.databridge.impl.RunnableTask;
import com.dalveren.addon.asyncstorage.impl.ActionRunnable;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventEmitter {

  public final ExecutorService ownExecutor;
  public ExecutorService executor;
  public HashMap listeners;

  public EventEmitter(ExecutorService e) {
    // Made here rather than taken from the caller, so registration tasks always share one thread,
    // whatever executor is passed in.
    this.ownExecutor = Executors.newSingleThreadExecutor();
    this.executor = e;
    this.listeners = new HashMap();
  }

  public static int indexOfListener(List listeners_array,
      EventListener2 listener_obj) {
    // Counts cleared references too, so the result is the list position: with [cleared, A] and A
    // it returns 1, and an empty list gives -1.
    int listener_index = 0;

    WeakReference listener_weak;
    for (Iterator iterator = listeners_array.iterator();
        iterator.hasNext();
        ++listener_index) {
      listener_weak = (WeakReference) iterator.next();

      Object find_listener_obj = listener_weak.get();
      // A cleared reference yields null, which a live listener does not equal; listener_obj must
      // be non-null.
      if (listener_obj.equals(find_listener_obj)) {
        return listener_index;
      }
    }

    return -1;
  }

  public final void bridgeListener(final String key, final EventListener2 listener) {
    ExecutorProxy.executeOn(new RunnableTask(2, this, key, listener), this.ownExecutor);
  }

  /** asyncStoreListener, under the name CronetUtils registers by. */
  public final void addListener(final String key, final EventListener2 listener) {
    asyncStoreListener(key, listener);
  }

  public final void asyncStoreListener(final String key,
      final EventListener2 listener) {
    ExecutorProxy.executeOn(new ActionRunnable(4, this, key, listener), this.ownExecutor);
  }
}
