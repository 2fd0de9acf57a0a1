// Stand-in for React Native's com.facebook.react.views.scroll.OnScrollDispatchHelper: tells a
// scrolling view whether a scroll change is worth an event (the position moved, or more than 10 ms
// passed since the last one) and keeps the fling velocity between the last two changes.
package com.facebook.react.views.scroll;

import android.os.SystemClock;

public class OnScrollDispatchHelper {
    private static final int MIN_EVENT_SEPARATION_MS = 10;

    private int mPrevX = Integer.MIN_VALUE;
    private int mPrevY = Integer.MIN_VALUE;
    private float mXFlingVelocity = 0;
    private float mYFlingVelocity = 0;
    private long mLastScrollEventTimeMs = -(MIN_EVENT_SEPARATION_MS + 1);

    /** Call on each scroll change; true when an event should be sent for it. */
    public boolean onScrollChanged(int x, int y) {
        long eventTime = SystemClock.uptimeMillis();
        boolean shouldDispatch = eventTime - mLastScrollEventTimeMs > MIN_EVENT_SEPARATION_MS
                || mPrevX != x || mPrevY != y;
        if (eventTime - mLastScrollEventTimeMs != 0) {
            mXFlingVelocity = (float) (x - mPrevX) / (eventTime - mLastScrollEventTimeMs);
            mYFlingVelocity = (float) (y - mPrevY) / (eventTime - mLastScrollEventTimeMs);
        }
        mLastScrollEventTimeMs = eventTime;
        mPrevX = x;
        mPrevY = y;
        return shouldDispatch;
    }

    public float getXFlingVelocity() {
        return mXFlingVelocity;
    }

    public float getYFlingVelocity() {
        return mYFlingVelocity;
    }
}
