// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.uimanager.events.Event: one event from a native view to JavaScript.
package com.facebook.shopee.react.uimanager.events;

import com.facebook.react.uimanager.events.*;

import android.os.SystemClock;
import com.facebook.react.bridge.WritableMap;

public abstract class Event<T extends Event> {
    private static int sUniqueID = 0;

    private boolean mInitialized;
    private int mSurfaceId;
    private int mViewTag;
    private long mTimestampMs;
    private int mUniqueID = sUniqueID++;

    protected Event() {
    }

    @Deprecated
    protected Event(int viewTag) {
        init(viewTag);
    }

    protected Event(int surfaceId, int viewTag) {
        init(surfaceId, viewTag);
    }

    @Deprecated
    protected void init(int viewTag) {
        init(-1, viewTag);
    }

    protected void init(int surfaceId, int viewTag) {
        init(surfaceId, viewTag, SystemClock.uptimeMillis());
    }

    protected void init(int surfaceId, int viewTag, long timestampMs) {
        mSurfaceId = surfaceId;
        mViewTag = viewTag;
        mTimestampMs = timestampMs;
        mInitialized = true;
    }

    public final int getViewTag() {
        return mViewTag;
    }

    public final int getSurfaceId() {
        return mSurfaceId;
    }

    public final long getTimestampMs() {
        return mTimestampMs;
    }

    public int getUniqueID() {
        return mUniqueID;
    }

    public boolean canCoalesce() {
        return true;
    }

    public T coalesce(T otherEvent) {
        return getTimestampMs() >= otherEvent.getTimestampMs() ? (T) this : otherEvent;
    }

    public short getCoalescingKey() {
        return 0;
    }

    boolean isInitialized() {
        return mInitialized;
    }

    public final void dispose() {
        mInitialized = false;
        onDispose();
    }

    public void onDispose() {
    }

    public abstract String getEventName();

    protected WritableMap getEventData() {
        return null;
    }

    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), getEventData());
    }
}
