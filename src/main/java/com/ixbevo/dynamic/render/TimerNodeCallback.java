/*
 * Ties a timer node to its view's lifetime. When the view reports destruction, this cancels the
 * node's timer and clears the node's binding context.
 */
package com.ixbevo.dynamic.render;

import com.ixbevo.dynamic.render.view.DUTimerView;

public final class TimerNodeCallback implements DUTimerView.ViewDestroyListener {
    public final DUTimerNode node;

    public TimerNodeCallback(DUTimerNode node) {
        this.node = node;
    }

    @Override
    public final void onViewDestroy() {
        DUTimerNode timerNode = this.node;
        timerNode.cancelTimer();
        timerNode.bindingContext = null;
    }
}
