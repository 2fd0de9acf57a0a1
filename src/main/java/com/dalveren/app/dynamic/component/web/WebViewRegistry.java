/*
 * Keeps weak references to DuWebView instances. forEachWebView runs a block on each view still
 * reachable and, in the same pass, removes entries whose view was collected, so the list shrinks
 * only when it is walked.
 */
package com.dalveren.app.dynamic.component.web;

import androidx.fragment.app.m;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WebViewRegistry {
    public static final List<WeakReference<DuWebView>> webViewRefs = m.e();

    // Runs the block for every view still alive and drops collected references
    public static void forEachWebView(Function1<? super DuWebView, Unit> block) {
        Iterator<WeakReference<DuWebView>> it = webViewRefs.iterator();
        while (it.hasNext()) {
            DuWebView view = it.next().get();
            if (view == null) {
                it.remove();
            } else {
                block.invoke(view);
            }
        }
    }
}
