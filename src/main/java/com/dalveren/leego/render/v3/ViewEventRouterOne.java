/*
 * Adapts a VirtualViewDelegate to IEventProcessor: kind 0 sends each event to
 * dispatchRichTextClick and any other kind to dispatchRichTextEvent, returning the dispatcher's
 * boolean unchanged.
 */
package com.dalveren.leego.render.v3;

import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData;
import com.dalveren.leego.renderv3.vaf.virtualview.event.IEventProcessor;

public final class ViewEventRouterOne implements IEventProcessor {
    /**
     * Fixed at construction; only 0 is distinguished, so every nonzero value takes the same route.
     */
    public final int kind;
    public final VirtualViewDelegate delegate;

    public ViewEventRouterOne(VirtualViewDelegate delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final boolean process(EventData event) {
        switch (kind) {
            case 0:
                return VirtualViewDelegate.dispatchRichTextClick(delegate, event);
            default:
                return VirtualViewDelegate.dispatchRichTextEvent(delegate, event);
        }
    }
}
