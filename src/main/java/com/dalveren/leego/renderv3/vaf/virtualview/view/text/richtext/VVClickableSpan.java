package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeTextImp;

/**
 * A tappable run of rich text: a tap raises the rich text click event (16) of the page with the
 * run's action data under "action-data", from the text view's virtual view.
 */
public class VVClickableSpan extends ClickableSpan {

    public static final int EVENT_RICH_TEXT_CLICK = 16;

    private final VafContext context;
    private final Object actionData;

    public VVClickableSpan(VafContext context, Object actionData) {
        this.context = context;
        this.actionData = actionData;
    }

    @Override
    public void onClick(View widget) {
        if (context == null) {
            return;
        }
        EventData data = EventData.obtainData(context,
                widget instanceof DRENativeTextImp ? ((DRENativeTextImp) widget).getVirtualView() : null);
        data.paramMap.put("action-data", actionData);
        context.getEventManager().emitEvent(EVENT_RICH_TEXT_CLICK, data);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The run keeps its own colour and decoration.
    }
}
