/*
 * Listeners sit in a copy-on-write list, so an iteration sees a snapshot while others are added or
 * removed.
 */
package com.dalveren.sz.loadtask.bandwidth;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
  public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

  public static final class Listener {
  }
}
