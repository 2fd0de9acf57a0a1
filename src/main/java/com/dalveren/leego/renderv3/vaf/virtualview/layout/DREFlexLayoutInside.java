/*
 * Abstract layout that links each added child's Yoga node into its own Yoga node and passes dirty
 * marking down to its children instead of marking itself.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.layout;

import android.os.Trace;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DRELayout;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;

public abstract class DREFlexLayoutInside extends DRELayout {
    public static final String TAG = "VV-DREFlexLayout";

    public DREFlexLayoutInside(VafContext c, DREViewCache cache) {
        super(c, cache);
    }

    @Override
    public void addView(DREViewBase view) {
        if (DETAIL_TRACE) {
            Trace.beginSection("DREFlexbox.addView");
        }
        super.addView(view);
        synchronized (getRoot()) {
            // Runs after super.addView and appends at getChildCount, so the Yoga child order
            // follows the order of addView calls. The lock on the root view serialises this tree
            // change with any other code that synchronises on that root.
            mLayoutParams.yogaNode.addChildAt(view.getDREComLayoutParams().yogaNode, mLayoutParams.yogaNode.getChildCount());
        }
        if (DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    @Override
    public void markYogaDirty() {
        // Only direct children are told; this override does not mark the container's own Yoga
        // node.
        for (DREViewBase child : mSubViews) {
            child.markYogaDirty();
        }
    }
}
