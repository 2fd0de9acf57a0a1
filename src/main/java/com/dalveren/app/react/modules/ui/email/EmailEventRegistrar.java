/*
 * Bridges the network event bus back to EmailModuleHelper: register and unregister attach or
 * detach the single eventListener for WEB_IMAGE_SAVE. When an event arrives, the listener reads
 * the helper's pendingPromise and completes it in one of two ways. The helper drives the timing,
 * registering on creation and stop and unregistering on destroy.
 */
package com.dalveren.app.react.modules.ui.email;

import android.util.Pair;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.UiThreadUtil;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
/**
 * Listens for WEB_IMAGE_SAVE on the network bus and completes the promise EmailModuleHelper left
 * pending.
 */
public final class EmailEventRegistrar implements IEventHandler {

  /**
   * Read at event time rather than copied at construction, so the promise stored by the latest
   * openComposer call is the one completed.
   */
  public final EmailModuleHelper module;

  public EmailEventRegistrar(EmailModuleHelper module) {
    this.module = module;
  }

  @Override
  public void register() {
    EventBus.register("WEB_IMAGE_SAVE", eventListener, EventBus.BusType.NETWORK_BUS);
  }

  @Override
  public void unregister() {
    EventBus.unregister("WEB_IMAGE_SAVE", eventListener, EventBus.BusType.NETWORK_BUS);
  }

  public final EventBusHandler eventListener = new EventBusHandler() {
    @Override
    public void onEvent(BusEvent event) {
      // The payload is cast unchecked to a pair of booleans: first says whether this listener
      // should act, and second whether the image was saved; any other payload type throws
      // ClassCastException here.
      Pair<Boolean, Boolean> data = (Pair<Boolean, Boolean>) event.data;
      boolean shouldHandle = data.first;
      boolean saved = data.second;
      Promise promise = module.pendingPromise;
      // With no pending promise, or with first false, the event is ignored; a saved image posts a
      // SendComposerRunnable to the UI thread, and an unsaved one resolves with status 1 at once.
      if (promise != null && shouldHandle) {
        if (saved) {
          UiThreadUtil.runOnUiThread(new SendComposerRunnable(module, promise));
        } else {
          EmailModuleHelper.resolveSuccess(promise);
        }
      }
    }
  };
}
