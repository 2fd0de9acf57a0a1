/*
 * Carries a header's vertical offset to JavaScript as the onHeaderMoveRSCV event for a view tag.
 * obtain takes an instance from a shared pool of up to eight, or makes a new one, then sets its
 * tag and pixel offset. dispatch sends the offset negated and in density-independent units.
 * onDispose puts the instance back in the pool, so an event must not be touched after the event
 * system disposes it.
 */
package com.dalveren.react.sdk.view.scrollcoordinator.internal;

import androidx.core.util.Pools;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class HeaderMoveEvent extends Event<HeaderMoveEvent> {
   public int offset;
   /**
    * Shared by every caller and synchronized, so events can be obtained and released from
    * different threads.
    */
   public static final Pools.SynchronizedPool<HeaderMoveEvent> pool = new Pools.SynchronizedPool<>(8);

   public static HeaderMoveEvent obtain(int viewTagIn, int offsetIn) {
      HeaderMoveEvent event = pool.acquire();
      if (event == null) {
         event = new HeaderMoveEvent();
      }

      event.init(viewTagIn);
      event.offset = offsetIn;
      return event;
   }

   public final String getEventName() {
      return "onHeaderMoveRSCV";
   }

   public final void dispatch(RCTEventEmitter rctEventEmitter) {
      int viewTag = getViewTag();
      WritableMap args = Arguments.createMap();
      // For example, 31 px at density 3 gives 10.33 dp, the int cast truncates it to 10, and
      // offsetY is -10.
      args.putInt("offsetY", -1 * (int) PixelUtil.toDIPFromPixel(this.offset));
      rctEventEmitter.receiveEvent(viewTag, "onHeaderMoveRSCV", args);
   }

   public final void onDispose() {
      pool.release(this);
   }
}
