package com.dalveren.sz.bizcommon.rn.spannableText;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Marks a piece of a feeds text that JS wants to hear about when tapped (types 1, 3 and 4), with its
 * text and extra payload. It does not change how the piece is drawn; a tap goes to the FeedsTextView
 * it sits in, which sends it to JS.
 */
public final class ExtraSpan extends ClickableSpan {
    public final int type;
    public final String text;
    public final String extra;

    public ExtraSpan(int type, String text, String extra) {
        this.type = type;
        this.text = text;
        this.extra = extra;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Keeps the colours and styles the other spans set: no link colour, no underline.
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (widget instanceof FeedsTextView) {
            ((FeedsTextView) widget).onExtraSpanPressed(this);
        }
    }
}
