/*
 * Reports a header offset to JavaScript as a pooled React Native event. obtain takes an instance
 * from the shared pool, or makes a new one, and sets its view tag and offset. dispatch sends it
 * under "topHeaderMoveRSCV", and onDispose puts it back for reuse.
 */
package com.dalveren.react.sdkv2.view.scrollcoordinator.internal;

import androidx.core.util.Pools;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.shopee.react.bridge.Arguments;
import com.facebook.shopee.react.uimanager.PixelUtil;
import com.facebook.shopee.react.uimanager.events.Event;

public final class HeaderMoveEvent extends Event<HeaderMoveEvent> {
    /**
     * Shared across threads through a synchronized pool that keeps at most 8 disposed events;
     * further releases are not kept.
     */
    public static final Pools.SynchronizedPool<HeaderMoveEvent> POOL = new Pools.SynchronizedPool<>(8);
    public int offset;

    public static HeaderMoveEvent obtain(int viewTag, int offset) {
        HeaderMoveEvent event = POOL.acquire();
        if (event == null) {
            event = new HeaderMoveEvent();
        }
        event.init(viewTag);
        event.offset = offset;
        return event;
    }

    @Override
    public String getEventName() {
        return "topHeaderMoveRSCV";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        int viewTag = getViewTag();
        WritableMap args = Arguments.createMap();
        // The pixel offset is converted to DIP, truncated to int and then negated: at a density of
        // 2, an offset of 100 px becomes 50 and is sent as -50.
        args.putInt("offsetY", (int) PixelUtil.toDIPFromPixel(offset) * -1);
        rctEventEmitter.receiveEvent(viewTag, "topHeaderMoveRSCV", args);
    }

    @Override
    public void onDispose() {
        POOL.release(this);
    }
}
