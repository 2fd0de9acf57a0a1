package com.dalveren.leego.renderv3.vaf.virtualview.view.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * A TextView that ends text cut by its line limit with an ellipsis, also over several lines.
 * With the self-implemented ellipsis on, the view cuts the text itself after layout: the last
 * line allowed by maxLines keeps what fits in front of a "…", and the full text is kept for the
 * next layout.
 */
@SuppressLint("AppCompatCustomView")
public class EllipsizeTextView extends TextView {

    private static final String ELLIPSIS = "\u2026";

    private boolean selfImplEllipsize;
    /** The text as set, before any cut; null while the shown text is the text as set. */
    private CharSequence fullText;
    private boolean cutting;
    /** Layout width and maxLines at which the shown text was cut. */
    private int cutWidth;
    private int cutMaxLines;

    public EllipsizeTextView(Context context) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Turns the self-implemented ellipsis on (the platform's END ellipsis is then off) or off.
     */
    public void enableSelfImplEllipsize(boolean enable) {
        if (selfImplEllipsize == enable) {
            return;
        }
        selfImplEllipsize = enable;
        if (!enable && fullText != null) {
            restoreFullText();
        }
        setEllipsize(enable ? null : TextUtils.TruncateAt.END);
        requestLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!cutting) {
            fullText = null;
        }
        super.setText(text, type);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (selfImplEllipsize) {
            cutToMaxLines();
        }
    }

    private void restoreFullText() {
        CharSequence text = fullText;
        fullText = null;
        cutting = true;
        try {
            setText(text);
        } finally {
            cutting = false;
        }
    }

    private void cutToMaxLines() {
        Layout layout = getLayout();
        int maxLines = getMaxLines();
        // A wider layout or more (or unlimited) lines may fit more of the full text, so it is laid
        // out again. A narrower one or fewer lines is cut again from fullText below.
        if (layout != null && fullText != null
                && (layout.getWidth() > cutWidth || maxLines <= 0 || maxLines > cutMaxLines)) {
            restoreFullText();
            requestLayout();
            return;
        }
        if (layout == null || maxLines <= 0 || layout.getLineCount() <= maxLines) {
            return;
        }
        CharSequence source = fullText != null ? fullText : getText();
        int lastLine = maxLines - 1;
        int lineStart = layout.getLineStart(lastLine);
        int lineEnd = Math.min(layout.getLineEnd(lastLine), source.length());
        float available = layout.getWidth();
        int end = lineEnd;
        // Drops characters from the end of the last line until the line with the ellipsis fits.
        while (end > lineStart
                && getPaint().measureText(source, lineStart, end) + getPaint().measureText(ELLIPSIS) > available) {
            end--;
        }
        while (end > lineStart && Character.isWhitespace(source.charAt(end - 1))) {
            end--;
        }
        SpannableStringBuilder cut = new SpannableStringBuilder(source, 0, end).append(ELLIPSIS);
        fullText = source;
        cutWidth = layout.getWidth();
        cutMaxLines = maxLines;
        cutting = true;
        try {
            setText(cut);
        } finally {
            cutting = false;
        }
    }
}
