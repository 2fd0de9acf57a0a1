package com.ixtefen.rnrecyclerview.libraryv2.recycler;

import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RN list view of the fork build. Touch scrolling can be turned off; once told to take over
 * its parent's scroll, the next move it sees starts its own drag. When nested in a parent list,
 * the parent's top (through the parent top callback) offsets its visible positions. Once destroyed,
 * pending diffs are dropped; while its data source is frozen, batched data sources wait.
 */
public class ReactRecyclerView extends RecyclerView {
    public boolean isDestroyed;
    public boolean nestedInParent;
    public boolean dataSourceFrozen;
    private ParentTopCallback parentTopCallback;
    private boolean scrollAndTouchEnabled = true;
    private boolean shouldTakeOverParentScroll;

    public ReactRecyclerView(Context context) {
        super(context);
    }

    /**
     * Tells a nested list where its parent's top stands.
     */
    public interface ParentTopCallback {
        int getTop();
    }

    public ParentTopCallback getParentTopCallback() {
        return parentTopCallback;
    }

    public void setParentTopCallback(ParentTopCallback parentTopCallback) {
        this.parentTopCallback = parentTopCallback;
    }

    public void setScrollAndTouchEnabled(boolean enabled) {
        scrollAndTouchEnabled = enabled;
    }

    public void setShouldTakeOverParentScroll(boolean takeOver) {
        shouldTakeOverParentScroll = takeOver;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!scrollAndTouchEnabled) {
            return false;
        }
        MotionEvent event = e;
        // The first move after the takeover is replayed as a down, so the drag starts here.
        if (event.getAction() == MotionEvent.ACTION_MOVE && shouldTakeOverParentScroll) {
            shouldTakeOverParentScroll = false;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            event = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), MotionEvent.ACTION_DOWN,
                    event.getX(), event.getY(), event.getMetaState());
        }
        boolean intercepted = super.onInterceptTouchEvent(event);
        if (event != e) {
            event.recycle();
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return scrollAndTouchEnabled && super.onTouchEvent(e);
    }
}
