package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hands every descendant of a view group (not the group itself), depth-first and parent before
 * its children, to its collector.
 */
public final class ViewTreeWalker {
    public final ExecutorCollector collector;

    public ViewTreeWalker(ExecutorCollector collector) {
        this.collector = collector;
    }

    public void walk(ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            View child = group.getChildAt(i);
            collector.collect(child);
            if (child instanceof ViewGroup) {
                walk((ViewGroup) child);
            }
        }
    }
}
