package com.dalveren.leego.renderv3.vaf.virtualview.core;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A virtual node that holds child nodes. Children are added to mMutableSubViews; mSubViews is the
 * array the layout, binding and update passes walk, refreshed by childrenChanged() once a batch of
 * children is added.
 */
public abstract class DRELayout extends DREViewBase {

    public final List<DREViewBase> mMutableSubViews = new ArrayList<>();

    public DREViewBase[] mSubViews = new DREViewBase[0];

    public DRELayout(VafContext context) {
        super(context);
    }

    public DRELayout(VafContext context, DREViewCache viewCache) {
        super(context, viewCache);
    }

    /** Adds a child under this node; it shows in mSubViews after childrenChanged(). */
    public void addView(DREViewBase view) {
        synchronized (mMutableSubViews) {
            mMutableSubViews.add(view);
        }
        view.mParent = this;
    }

    /** Publishes the children added so far to mSubViews. */
    public void childrenChanged() {
        synchronized (mMutableSubViews) {
            mSubViews = mMutableSubViews.toArray(new DREViewBase[0]);
        }
    }

    public DREViewBase[] getSubViews() {
        return mSubViews;
    }

    /**
     * Lays the tree out again from this root; with updateLayoutResult the new frames are also
     * applied to the views on the UI thread.
     */
    public void calculateLayout(boolean updateLayoutResult) {
        calculateLayout();
        if (updateLayoutResult) {
            com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateLayoutResult();
                }
            });
        }
    }
}
