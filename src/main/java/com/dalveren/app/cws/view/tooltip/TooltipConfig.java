/*
 * Holds the settings for one tooltip. Only anchor and text come from the TooltipAnchor; every
 * config places the tooltip above its anchor (pointerSide 1), dismisses on tap and allows two
 * lines of text.
 */
package com.dalveren.app.cws.view.tooltip;

import android.view.View;

public final class TooltipConfig {
    public final View anchor;
    public final String text;
    public final int pointerSide;
    public final boolean dismissOnTap;
    public final int maxLines;

    public TooltipConfig(TooltipController.TooltipAnchor anchor) {
        super();
        View anchorView = anchor.anchorView;
        this.anchor = anchorView;
        this.text = anchor.text;
        this.pointerSide = 1;
        this.dismissOnTap = true;
        this.maxLines = 2;
    }


}
