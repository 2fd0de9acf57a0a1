package com.amulyakhare.textie;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Stand-in for the Textie library (com.amulyakhare.textie, not served): one styled piece. a is its
 * style (a formatter and a suffix), b its text colour (0: unchanged), c whether it is bold.
 */
public class e {

    public final f owner;
    public final CharSequence text;
    public d a;
    public int b;
    public boolean c;

    public e(f owner, CharSequence text) {
        this.owner = owner;
        this.text = text;
        this.a = new d.a_2(this);
    }

    CharSequence render() {
        CharSequence styled = text == null ? "" : text;
        d.a style = a instanceof d.a ? (d.a) a : null;
        if (style != null && style.c != null) {
            styled = style.c.a(styled);
        }
        SpannableStringBuilder out = new SpannableStringBuilder(styled);
        int end = out.length();
        if (b != 0) {
            out.setSpan(new ForegroundColorSpan(b), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (c) {
            out.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (a != null && a.suffix != null) {
            out.append(a.suffix);
        }
        return out;
    }
}
