/*
 * Cancels a scheduled automatic dismiss when the observed view is attached to a window;
 * PTooltipViewHolder forwards the arrow view's events here. Detaching does nothing.
 */
package com.dalveren.app.cws.view.tooltip;

import android.view.View;

public final class TooltipAttachListener implements View.OnAttachStateChangeListener {
    public final TooltipController controller;

    @Override
    public void onViewAttachedToWindow(View v) {
        TooltipController controller = this.controller;
        controller.handler.removeCallbacks(controller.hideRunnable);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    public TooltipAttachListener(TooltipController controller) {
        this.controller = controller;
    }
}
