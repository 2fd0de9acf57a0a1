package com.amulyakhare.textie;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Textie library (com.amulyakhare.textie, not served): the text builder. It holds
 * a format (a string resource with %s or %1$s placeholders, or none) and the pieces added to it;
 * c() puts each piece, styled, in its placeholder (numbered ones by number, the others in order)
 * and appends the pieces left over.
 */
public class f {

    private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?s");

    public final Context context;
    public CharSequence format;
    public final List<e> pieces = new ArrayList<>();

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
        if (!pieces.contains(piece)) {
            pieces.add(piece);
        }
    }

    public SpannedString c() {
        SpannableStringBuilder out = new SpannableStringBuilder();
        CharSequence template = format == null ? "" : format;
        Matcher matcher = PLACEHOLDER.matcher(template);
        boolean[] used = new boolean[pieces.size()];
        int next = 0;
        int last = 0;
        while (matcher.find()) {
            out.append(template.subSequence(last, matcher.start()));
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            if (index >= 0 && index < pieces.size()) {
                out.append(pieces.get(index).render());
                used[index] = true;
            }
            last = matcher.end();
        }
        out.append(template.subSequence(last, template.length()));
        for (int i = 0; i < pieces.size(); i++) {
            if (!used[i]) {
                out.append(pieces.get(i).render());
            }
        }
        return new SpannedString(out);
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
