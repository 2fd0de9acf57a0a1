/*
 * Keeps two untyped objects and serves three callback roles with them. The rich-text callback
 * passes a as a DRENativeText, plus b and the generated text, to
 * DRENativeText.invokeSetRealTextLambda. The logger consumer calls e with a as a String and b as
 * an Object[]. The ListenerSet event calls n0 without reading either field.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeText;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext.RichTextHelper;
import com.dalveren.sz.log.base.Logger2;
import com.dalveren.sz.log.base.LoggerConsumer;

import java.util.List;

public final class c implements ListenerSet.Event, RichTextHelper.RichTextCallback, LoggerConsumer {
    public final Object a;

    public final Object b;

    public c(Object target, Object payload) {
        this.a = target;
        this.b = payload;
    }

    @Override
    public void onRichTextGenerated(CharSequence charSequence, List list) {
        DRENativeText.invokeSetRealTextLambda((DRENativeText) a, b, charSequence, list);
    }

    @Override
    public void accept(Logger2 xLog) {
        xLog.e((String) a, (Object[]) b);
    }

    @Override
    public void invoke(Object r) {
        ((b_2) r).n0();
    }
}
