/*
 * Tracks how much of one child view lies inside its container's visible area and feeds that ratio
 * to one state machine per threshold. The owning ScrollableViewObserver calls updateIntersection
 * with the visible rectangle it computed. The resulting ratio, from 0 to 1, goes through
 * dispatchRatio to every tracker with one shared timestamp. The rectangles and location buffer are
 * reused between calls, so calls on one instance must not overlap.
 */
package com.dalveren.sz.bizcommon.rn.intersection;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.sz.bizcommon.rn.intersection.protocol.RnObserveParam;
import com.dalveren.sz.bizcommon.rn.intersection.protocol.Threshold;
import com.dalveren.sz.bizcommon.rn.intersection.view.IntersectionStateMachine;
import com.dalveren.sz.bizcommon.rn.intersection.view.ScrollableViewHandle;

import java.util.ArrayList;

public final class ChildObserver implements IntersectionStateMachine.IntersectionTarget {
    public final int[] locationBuffer = new int[2];
    public final Rect viewRect = new Rect();
    public final Rect intersectRect = new Rect();
    public ScrollableViewHandle childView;
    public final ScrollableViewObserver.ViewEventListener listener;

    public final RnObserveParam param;

    public interface ObserverOwner {
    }

    public final ObserverOwner owner;
    /**
     * Holds one tracker per threshold, in the order given. It is set to null when the child is
     * unobserved or its container is disconnected.
     */
    public ArrayList<IntersectionStateMachine> thresholdTrackers;

    public ChildObserver(@NonNull ScrollableViewHandle child, ArrayList<Threshold> thresholds, RnObserveParam param, ScrollableViewObserver.ViewEventListener listener, ScrollableViewObserver owner) {
        this.childView = child;
        this.param = param;
        thresholdTrackers = new ArrayList<>(thresholds.size());
        this.listener = listener;
        this.owner = owner;
        for (Threshold threshold : thresholds) {
            // Each tracker gets this object as its target.
            thresholdTrackers.add(new IntersectionStateMachine(
                    threshold,
                    this
            ));
        }
    }

    public final void dispatchRatio(float ratio) {
        // All trackers see the same timestamp for one ratio.
        long timestamp = System.currentTimeMillis();
        for (IntersectionStateMachine tracker : this.thresholdTrackers) {
            tracker.currentState.update(timestamp, ratio);
        }
    }

    public final void updateIntersection(int mode, Rect containerRect, Rect parentRect) {
        View targetView = childView.getView();
        if (targetView != null) {
            // An empty rectangle means nothing of the child can be visible. This happens, for
            // example, when nested containers do not overlap.
            if (containerRect.isEmpty()) {
                dispatchRatio(0f);
            } else {
                if (targetView.isAttachedToWindow()) {
                    // check intersection
                    androidx.drawerlayout.a_2.j(targetView, locationBuffer, viewRect);
                    if (intersectRect.setIntersect(viewRect, containerRect)) {
                        // The third argument is the container's own rectangle. In normal mode a
                        // child that covers the whole container counts as fully visible. For
                        // example, a 1000-pixel-tall child in a 600-pixel container could
                        // otherwise never reach 1.
                        if (mode == ScrollableViewObserver.CALCULATE_MODE_NORMAL && viewRect.contains(parentRect)) {
                            dispatchRatio(1f);
                        } else {
                            // The ratio is visible area over the child's full size: a 100x50
                            // overlap on a 100x200 view gives 5000 / 20000 = 0.25. The leading 1f
                            // makes the division floating point.
                            float ratio = 1f * intersectRect.width() * intersectRect.height() / (targetView.getWidth() * targetView.getHeight());
                            dispatchRatio(ratio);
                        }
                    } else {
                        dispatchRatio(0f);
                    }
                } else {
                    dispatchRatio(0f);
                }
            }
        }
    }
}
