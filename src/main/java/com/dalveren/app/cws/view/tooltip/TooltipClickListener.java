/*
 * Dismisses the tooltip when its text is tapped, but only in state 2 and only when dismissOnTap is
 * set. Taps in any other state, including during the fade-out (state 3), are ignored.
 */
package com.dalveren.app.cws.view.tooltip;

import android.view.View;

public final class TooltipClickListener implements View.OnClickListener {
    public final TooltipController controller;
    public final TooltipConfig anchor;

    @Override
    public void onClick(View v) {
        TooltipController controller = this.controller;
        if (controller.state == 2) {
            controller.config.getClass();
            if (this.anchor.dismissOnTap) {
                this.controller.dismiss();
            }
        }

    }

    public TooltipClickListener(TooltipController controller, TooltipConfig anchor) {
        this.controller = controller;
        this.anchor = anchor;
    }
}
