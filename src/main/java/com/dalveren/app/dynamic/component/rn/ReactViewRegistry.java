/*
 * Static registries shared across views: a map from names to sets of integer tags, and a list of
 * weak references to DUReactView that DUReactView fills on construction and forEachLiveView walks.
 */
package com.dalveren.app.dynamic.component.rn;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ReactViewRegistry {
    /**
     * synchronizedMap guards single calls only; iterating over it needs a block synchronized on
     * the map itself.
     */
    public static final Map<String, CopyOnWriteArraySet<Integer>> viewTagsByName
            = Collections.synchronizedMap(new LinkedHashMap<>());

    public static final List<WeakReference<DUReactView>> liveViews = androidx.fragment.app.m.e();

    // Runs the block for every view still alive and drops collected references
    public static void forEachLiveView(Function1<? super DUReactView, Unit> block) {
        Iterator<WeakReference<DUReactView>> it = liveViews.iterator();
        while (it.hasNext()) {
            DUReactView view = it.next().get();
            if (view == null) {
                it.remove();
            } else {
                block.invoke(view);
            }
        }
    }
}
