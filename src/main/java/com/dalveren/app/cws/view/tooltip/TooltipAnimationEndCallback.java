/*
 * Serves as an animation-end callback. It puts the controller in state 2, where
 * TooltipClickListener may dismiss on tap, and schedules hideRunnable to call dismiss 3000 ms
 * later.
 */
package com.dalveren.app.cws.view.tooltip;

public final class TooltipAnimationEndCallback implements PTooltipViewHolder.AnimationEndListener {
    public final TooltipController controller;

    @Override
    public void onAnimationEnd() {
        TooltipController controller = this.controller;
        controller.state = 2;
        controller.handler.postDelayed(controller.hideRunnable, 3000L);
    }

    public TooltipAnimationEndCallback(TooltipController controller) {
        this.controller = controller;
    }
}
