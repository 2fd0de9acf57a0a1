/*
 * Lifecycle observer whose ON_RESUME and ON_PAUSE handlers are bound through annotations. It also
 * exposes one static queue of result listeners that all instances share.
 */
package com.renreren.login.rnmodule.delegate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;

public final class ActivityLifecycleObserver {
  /**
   * ConcurrentLinkedQueue lets several threads add and poll listeners without locking.
   */
  @NotNull
  public static final ConcurrentLinkedQueue<ResultListener2> pendingListeners = new ConcurrentLinkedQueue<>();

    public boolean resumed;

  /** @noinspection unused*/
  @OnLifecycleEvent (Lifecycle.Event.ON_RESUME)
  public final void onActivityResume() {
  }
  /** @noinspection unused*/
  @OnLifecycleEvent (Lifecycle.Event.ON_PAUSE)
  public final void onActivityPause() {
  }
}
