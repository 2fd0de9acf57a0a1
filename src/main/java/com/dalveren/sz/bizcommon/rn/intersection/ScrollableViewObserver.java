/*
 * Computes the visible area of one container, clipped by an optional parent container, and hands
 * it to each registered ChildObserver. checkIntersection does the measuring, either for one new
 * child or for all children. scheduleCheck posts a single delayed full check on the main looper,
 * timed by the longest threshold duration among the children. The module fills observers and
 * durations keyed by child id. The rectangles and buffer are shared across calls, so checks must
 * not overlap.
 */
package com.dalveren.sz.bizcommon.rn.intersection;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.sz.bizcommon.rn.intersection.protocol.NativeIntersectionEvent;
import com.dalveren.sz.bizcommon.rn.intersection.view.IntersectionCallback;
import com.dalveren.sz.bizcommon.rn.intersection.view.ScrollableView;
import com.dalveren.sz.bizcommon.rn.intersection.view.ViewResolveException;

public final class ScrollableViewObserver implements IntersectionCallback, ChildObserver.ObserverOwner {
    /**
     * In normal mode a child covering the whole container counts as fully visible; nested mode
     * always uses the area ratio.
     */
    public static final int CALCULATE_MODE_NORMAL = 2;
    public static final int CALCULATE_MODE_NESTED = 1;

    public interface ViewEventListener extends ViewResolver {
        void notifyObserve(NativeIntersectionEvent event);
    }

    public interface ViewResolver {
        @NonNull
        View resolveView(int viewId) throws ViewResolveException;
    }

    public final long interval;
    @NonNull
    public final ScrollableView container;

    /**
     * Null when there is no parent, which makes the module choose normal mode.
     */
    public final ScrollableView parentContainer;

    /**
     * Mode saved by scheduleCheck for the delayed ScrollCheckTask to reuse.
     */
    public int lastMode;
    public final ViewEventListener listener;


    public final SparseArray<ChildObserver> observers = new SparseArray<>();

    /**
     * Maps each child id to the longest duration among that child's thresholds.
     */
    public final SparseIntArray durations = new SparseIntArray();

    public final Handler handler;

    public long lastCheckTime;

    public final ScrollCheckTask scrollTask;

    public final int[] locationBuffer = new int[2];
    public final Rect containerRect = new Rect();
    public final Rect intersectRect = new Rect();
    public final Rect parentRect = new Rect();

    public ScrollableViewObserver(long interval, @NonNull ScrollableView container, ScrollableView parentContainer, IntersectionObserverModule listener) {
        this.interval = interval;
        this.container = container;
        this.parentContainer = parentContainer;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
        this.scrollTask = new ScrollCheckTask(this);
        this.container.setCallback(this);
        if (this.parentContainer != null) {
            this.parentContainer.setCallback(this);
        }
    }

    public final void scheduleCheck(int mode) {
        int l = durations.size();
        int maxDuration = 0;
        // For example, durations of 300 and 500 give a check posted 500 ms later.
        for (int i = 0; i < l; i++) {
            if (durations.valueAt(i) > maxDuration) {
                maxDuration = durations.valueAt(i);
            }
        }
        if (maxDuration > 0) {
            // Removing the pending task first keeps at most one delayed check queued, and each
            // call restarts the delay.
            handler.removeCallbacks(scrollTask);
            lastMode = mode;
            handler.postDelayed(scrollTask, maxDuration);
        }

    }

    public final void checkIntersection(ChildObserver observer, int mode) {
        View view = container.getView();
        if (view != null && view.isAttachedToWindow()) {
            // check intersection in the container
            androidx.drawerlayout.a_2.j(view, locationBuffer, containerRect);

            if (parentContainer == null) {
                // Without a parent, the container's own rectangle is the visible area.
                intersectRect.set(containerRect);
            } else {
                view = parentContainer.getView();
                if (view != null && view.isAttachedToWindow()) {
                    androidx.drawerlayout.a_2.j(view, locationBuffer, parentRect);
                    // Rect.setIntersect leaves the target unchanged when the rectangles do not
                    // overlap, so setEmpty is needed to keep stale bounds out. The empty rectangle
                    // then makes every child report 0.
                    if (!intersectRect.setIntersect(containerRect, parentRect)) {
                        intersectRect.setEmpty();
                    }
                } else {
                    // A detached parent ends the check with no ratios dispatched, so trackers keep
                    // their last state.
                    return;
                }
            }
            if (observer == null) {
                for (int i = 0, l = observers.size(); i < l; i++) {
                    // containerRect is passed as the third argument. In normal mode, ChildObserver
                    // tests it against the child's own rectangle.
                    observers.valueAt(i).updateIntersection(mode, intersectRect, containerRect);
                }
            } else {
                observer.updateIntersection(mode, intersectRect, containerRect);
            }
        }
    }
}
