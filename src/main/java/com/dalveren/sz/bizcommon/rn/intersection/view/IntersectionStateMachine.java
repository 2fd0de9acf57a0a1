/*
 * Tracks one observed target through three states driven by visible-ratio samples. It emits an
 * event through the target's listener when the ratio has stayed at or above threshold.ratio for
 * threshold.duration, and another event when the ratio drops below again. Callers feed samples
 * through currentState.update(timestamp, ratio); each state picks its successor, and transitionTo
 * runs the old state's onExit before the new state's onEnter. The machine starts in visibleState
 * without calling its onEnter.
 */
package com.dalveren.sz.bizcommon.rn.intersection.view;

import com.dalveren.sz.bizcommon.rn.intersection.ChildObserver;
import com.dalveren.sz.bizcommon.rn.intersection.ScrollableViewObserver;
import com.dalveren.sz.bizcommon.rn.intersection.protocol.Entry;
import com.dalveren.sz.bizcommon.rn.intersection.protocol.NativeIntersectionEvent;
import com.dalveren.sz.bizcommon.rn.intersection.protocol.RnObserveParam;
import com.dalveren.sz.bizcommon.rn.intersection.protocol.Threshold;

public final class IntersectionStateMachine {

    public final Threshold threshold;
    public final IntersectionTarget target;

    public final VisibleState visibleState;
    public final PendingState pendingState;
    public final HiddenState hiddenState;
    public State currentState;

    public IntersectionStateMachine(Threshold threshold, IntersectionTarget target) {
        this.threshold = threshold;
        this.target = target;
        visibleState = new VisibleState();
        pendingState = new PendingState();
        hiddenState = new HiddenState();
        currentState = visibleState;
    }

    public abstract class State {

        public abstract void update(long timestamp, float ratio);

        public void onEnter(long startTime) {
        }

        public void onExit() {
        }

        /**
         * Calls onExit on currentState rather than on this, and switches currentState before
         * onEnter, so an onEnter that transitions again (as PendingState's can) exits the state
         * just entered, not the one left.
         */
        public final void transitionTo(State newState, long startTime) {
            currentState.onExit();
            currentState = newState;
            currentState.onEnter(startTime);
        }
    }

    // 未达到可见阈值的状态
    public final class VisibleState extends State {

        @Override
        public void update(long timestamp, float ratio) {
            // A ratio exactly equal to threshold.ratio counts as reaching it: with a threshold of
            // 0.5, a sample of 0.5 moves to pendingState, using the sample's timestamp as the
            // start.
            if (ratio >= threshold.ratio) {
                transitionTo(pendingState, timestamp);
            }
        }
    }

    // 预曝光状态
    public final class PendingState extends State {
        public long startTime;

        @Override
        public void update(long timestamp, float ratio) {
            if (ratio < threshold.ratio) {
                transitionTo(visibleState, timestamp);
            } else if (timestamp - startTime >= threshold.duration) {
                transitionTo(hiddenState, timestamp);
            }
        }

        @Override
        public void onEnter(long startTime) {
            this.startTime = startTime;
            // Measures against the wall clock rather than a sample timestamp, so a start timestamp
            // already at least threshold.duration old skips straight to hiddenState inside
            // onEnter.
            long duration = System.currentTimeMillis() - startTime;
            if (duration >= threshold.duration) {
                transitionTo(hiddenState, startTime);
            }
        }
    }

    // 已曝光状态
    public final class HiddenState extends State {

        @Override
        public void update(long timestamp, float ratio) {
            if (ratio < threshold.ratio) {
                transitionTo(visibleState, timestamp);
            }
        }

        @Override
        public void onEnter(long startTime) {
            // Assumes the target is a ChildObserver whose owner is a
            // ScrollableViewObserver. Any other type throws ClassCastException.
            ChildObserver child = (ChildObserver) target;
            // The events built on entry and exit are identical except for the third Entry
            // argument, which is false here and true in onExit.
            Entry entry = new Entry(threshold.ratio, threshold.duration, false,
                    ((ScrollableViewObserver) child.owner).container.getType());
            RnObserveParam param = child.param;
            NativeIntersectionEvent event = new NativeIntersectionEvent(param.dataId, param.containerId,
                    param.childId, entry);
            child.listener.notifyObserve(event);
        }

        @Override
        public void onExit() {
            ChildObserver child = (ChildObserver) target;
            Entry entry = new Entry(threshold.ratio, threshold.duration, true,
                    ((ScrollableViewObserver) child.owner).container.getType());
            RnObserveParam param = child.param;
            NativeIntersectionEvent event = new NativeIntersectionEvent(param.dataId, param.containerId,
                    param.childId, entry);
            child.listener.notifyObserve(event);
        }
    }

    public interface IntersectionTarget {

    }
}
