package com.renvemex.network.app.support;

import android.util.SparseArray;

import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Routes inbound data by type, first to a packet handler, else to a callback handler, both run on
 * one executor.
 */
public final class NetworkDataRouter {

  public CollectionHolder holder;
  public SparseArray<PacketHandler> handlers;
  public SparseArray<RawDataHandler> rawHandlers;
  public ScheduledThreadPoolExecutor executor;

  public SparseArray<PendingRequest> tasks;
  /**
   * Correlate request key with the registered request id.
   */
  public HashMap<String, Integer> keyToIds;

  public static NetworkDataRouter instance;

  /**
   * Network Layer Data Router.
   */
  public NetworkDataRouter() {
    this.handlers = new SparseArray<>();
    this.rawHandlers = new SparseArray<>();
    this.tasks = new SparseArray<>(100);
    this.keyToIds = new HashMap<>();
    new AtomicInteger(0);
    this.holder = new CollectionHolder(0);
    // With a core size of 1, handler runs are serialized in submission order.
    this.executor = new ScheduledThreadPoolExecutor(1, new HandlerThreadFactory());
  }

  /**
   * Created lazily, and synchronized so that concurrent first calls share one instance.
   */
  public static synchronized NetworkDataRouter getInstance() {
    if (instance == null) {
      instance = new NetworkDataRouter();
    }
    return instance;
  }

  /**
   * Routes packets of the handler's type to it, replacing an earlier handler of that type.
   */
  public void registerHandler(PacketHandler handler) {
    handlers.put(handler.getType(), handler);
  }

  /**
   * Registers the handler for the whole payloads of its type, replacing an earlier one.
   */
  public <T extends PacketHandler & RawDataHandler> void registerRawHandler(T handler) {
    rawHandlers.put(handler.getType(), handler);
  }

  /**
   * Cancel a request which registered with key.
   */
  public void cancelByKey(String key) {
    if (keyToIds.containsKey(key)) {
      int id = keyToIds.get(key);
      // The key is removed before the task lookup, so a second cancel with the same key does
      // nothing.
      keyToIds.remove(key);
      PendingRequest task = tasks.get(id);
      if (task != null) {
        // a still pending request ends in a NullPointerException
        throw null;
      }
    }
  }

  /**
   * Dispatch data to the handler registered for the type.
   */
  public void dispatch(int type, int id, byte[] data) {
    PacketHandler packetHandler = handlers.get(type);
    // A packet handler takes precedence, and the callback holder is checked only when none is
    // registered for the type.
    if (packetHandler != null) {
      ThreadPoolProxy.execute(new DataDispatchRunnable(packetHandler, data, id), executor);
      return;
    }

    // This cast relies on the holder being built with type 0, which stores a SparseArray.
    CallbackHandler callbackHandler = (CallbackHandler) ((SparseArray) holder.storage).get(type);
    // Empty payloads reach packet handlers but are dropped here, and data must not be null on this
    // path.
    if (callbackHandler != null && data.length != 0) {
      ThreadPoolProxy.execute(new CallbackRunnable(callbackHandler, data, id), executor);
    }
  }
}
