package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link of a rich text run, drawn in its own colour (when one is given) and without underline.
 */
public class URLSpanEx extends URLSpan {

    private final int color;

    public URLSpanEx(String url, int color) {
        super(url);
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (color != 0) {
            ds.setColor(color);
        }
        ds.setUnderlineText(false);
    }
}
