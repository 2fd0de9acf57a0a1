package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.content.Context;
import android.os.Trace;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXContainer;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A container whose items are shown by a RecyclerView through a GXRecyclerAdapter: the native list
 * is taken from the view cache or built, gets the adapter, and tells the container how it
 * scrolls.
 */
public abstract class GXRecyclerContainer<C extends GXContainerConfig, A extends GXRecyclerAdapter<?>>
        extends GXContainer<C, A> {

    public GXRecyclerContainerImpl mNative;

    private static final Map<RecyclerView, WeakReference<RecyclerView.OnScrollListener>> sScrollListeners =
            Collections.synchronizedMap(new WeakHashMap<RecyclerView, WeakReference<RecyclerView.OnScrollListener>>());

    public GXRecyclerContainer(VafContext context, DREViewCache cache) {
        super(context, cache);
    }

    /**
     * Lookup order is the node-path cache, then the async-created pool, then a new list.
     */
    @Override
    public void createNativeView(Context context) {
        if (templateNode != null) {
            View cached = mContext.getViewManager().getNativeView(getNodePath());
            if (cached instanceof GXRecyclerContainerImpl) {
                mNative = (GXRecyclerContainerImpl) cached;
            }
        }
        if (mNative == null) {
            View created = getContext().getViewManager().getViewFactory().getAsyncViewCreator().getView(GXRecyclerContainerImpl.class);
            if (created instanceof GXRecyclerContainerImpl) {
                mNative = (GXRecyclerContainerImpl) created;
            }
        }
        if (mNative == null) {
            if (DREViewBase.DETAIL_TRACE) {
                Trace.beginSection("new GXRecyclerContainerImpl");
            }
            mContext.pageContext.getTotalViewCount().getAndIncrement();
            mNative = new GXRecyclerContainerImpl(context);
            if (DREViewBase.DETAIL_TRACE) {
                Trace.endSection();
            }
        }
        mNative.setVirtualView(this);
        replaceScrollListener(mNative);
    }

    /**
     * Adds this node's scroll listener to the list. The one an earlier node added is removed
     * first, since the list is reused from the node-path cache or the pool.
     */
    protected void replaceScrollListener(RecyclerView list) {
        WeakReference<RecyclerView.OnScrollListener> previousRef = sScrollListeners.get(list);
        RecyclerView.OnScrollListener previous = previousRef != null ? previousRef.get() : null;
        if (previous != null) {
            list.removeOnScrollListener(previous);
        }
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkImpressionWhenViewStateChange();
                }
                actScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                actScrolled(recyclerView, dx, dy);
            }
        };
        sScrollListeners.put(list, new WeakReference<>(listener));
        list.addOnScrollListener(listener);
    }

    @Override
    public View getNativeView() {
        return mNative;
    }

    @Override
    public void setNativeView(View nativeView) {
        mNative = (GXRecyclerContainerImpl) nativeView;
        if (mNative != null) {
            mNative.setVirtualView(this);
        }
    }

    /**
     * The list gets the adapter once; later data changes reach it through the adapter.
     */
    @Override
    public void setAdapterToNative() {
        if (mNative.getAdapter() != bindingAdapter) {
            mNative.setAdapter(bindingAdapter);
        }
        mNative.setItemAnimator(null);
    }

    /**
     * The page counts as scrolling while the list moves.
     */
    public void actScrollStateChanged(RecyclerView recyclerView, int state) {
        mContext.setScrolling(state != RecyclerView.SCROLL_STATE_IDLE);
    }

    public void actScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dx != 0 || dy != 0) {
            mContext.setInScroll(true);
        }
    }
}
