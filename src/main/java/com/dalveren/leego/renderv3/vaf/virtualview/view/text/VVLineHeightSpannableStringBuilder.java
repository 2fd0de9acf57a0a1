package com.dalveren.leego.renderv3.vaf.virtualview.view.text;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;

/**
 * Text whose every line is exactly the given line height (px), the glyphs centred in it. One
 * builder is reused: setContent replaces its text and spans.
 */
public class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder {

    public void setContent(CharSequence text, float lineHeight, int textSize) {
        clear();
        clearSpans();
        append(text == null ? "" : text);
        if (!Float.isNaN(lineHeight) && lineHeight > 0 && length() > 0) {
            setSpan(new ExactLineHeightSpan(lineHeight, textSize), 0, length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Grows or shrinks each line to the line height, half of the difference above the text and
     * half below. Lines with no font metrics yet take the text size as their glyph height.
     */
    public static class ExactLineHeightSpan implements LineHeightSpan {

        private final int lineHeight;
        private final int textSize;

        public ExactLineHeightSpan(float lineHeight, int textSize) {
            this.lineHeight = Math.round(lineHeight);
            this.textSize = textSize;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeightV,
                                 Paint.FontMetricsInt fm) {
            int current = fm.descent - fm.ascent;
            if (current <= 0) {
                current = textSize;
                fm.ascent = -textSize;
                fm.descent = 0;
            }
            int extra = lineHeight - current;
            fm.ascent -= extra / 2;
            fm.descent += extra - extra / 2;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
    }
}
