package com.amulyakhare.textie;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Textie library (com.amulyakhare.textie, not served): the text builder. It holds
 * a format (a string resource with %s or %1$s placeholders, or none) and the pieces added to it;
 * c() puts each piece, styled, in its placeholder (numbered ones by number, the others in order)
 * and appends the pieces left over. c_4 holds the pieces in order (text pieces e and icon pieces
 * c); d maps a key to the piece added under it.
 */
public class f {

    private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?s");

    public final Context context;
    public CharSequence format;
    public final List<Object> c_4 = new ArrayList<>();
    public final Map<String, Object> d = new HashMap<>();

    public f(Context context) {
        this.context = context;
    }

    public static f e(int formatRes, Context context) {
        f builder = new f(context);
        builder.format = context.getText(formatRes);
        return builder;
    }

    /** A piece from a string resource. */
    public c a(int resId) {
        return new c(this, context.getText(resId));
    }

    /** A piece from text. */
    public c b(CharSequence text) {
        return new c(this, text);
    }

    void add(e piece) {
        if (!c_4.contains(piece)) {
            c_4.add(piece);
        }
    }

    public SpannedString c() {
        SpannableStringBuilder out = new SpannableStringBuilder();
        CharSequence template = format == null ? "" : format;
        Matcher matcher = PLACEHOLDER.matcher(template);
        boolean[] used = new boolean[c_4.size()];
        int next = 0;
        int last = 0;
        while (matcher.find()) {
            out.append(template.subSequence(last, matcher.start()));
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            if (index >= 0 && index < c_4.size()) {
                out.append(render(c_4.get(index)));
                used[index] = true;
            }
            last = matcher.end();
        }
        out.append(template.subSequence(last, template.length()));
        for (int i = 0; i < c_4.size(); i++) {
            if (!used[i]) {
                out.append(render(c_4.get(i)));
            }
        }
        return new SpannedString(out);
    }

    private CharSequence render(Object piece) {
        if (piece instanceof e) {
            return ((e) piece).render();
        }
        c icon = (c) piece;
        if (icon.drawableRes == 0) {
            return icon.text == null ? "" : icon.text;
        }
        Drawable drawable = context.getDrawable(icon.drawableRes);
        SpannableString out = new SpannableString("\uFFFC");
        if (drawable != null) {
            drawable.setBounds(0, 0, icon.width, icon.height);
            out.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return out;
    }

    /** Shows the built text in the view; links in it become tappable. */
    public void d(TextView view) {
        SpannedString text = c();
        view.setText(text);
        if (text.getSpans(0, text.length(), ClickableSpan.class).length > 0) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
