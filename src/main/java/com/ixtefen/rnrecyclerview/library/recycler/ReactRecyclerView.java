package com.ixtefen.rnrecyclerview.library.recycler;

import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.ixtefen.rnrecyclerview.library.util.BatchExecutor;

import java.util.List;

/**
 * The RN list view. Touch scrolling can be turned off together with its layout manager's
 * scrolling; once told to take over its parent's scroll, the next move it sees starts its own
 * drag. Once released, pending diffs are dropped.
 */
public class ReactRecyclerView extends RecyclerView {
    public boolean released;
    public String eventKey;
    public boolean notifyLayoutChange;
    public ReactLinearLayoutManager linearLayoutManager;
    public EventDispatcher eventDispatcher;
    public BatchExecutor batchExecutor = new BatchExecutor(this);
    private boolean scrollAndTouchEnabled = true;
    private boolean shouldTakeOverParentScroll;

    public ReactRecyclerView(Context context) {
        super(context);
        if (context instanceof ReactContext) {
            eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag((ReactContext) context, getId());
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Only the list's own linear layout manager reports layout changes.
        linearLayoutManager = layout instanceof ReactLinearLayoutManager ? (ReactLinearLayoutManager) layout : null;
        if (linearLayoutManager != null) {
            linearLayoutManager.setScrollEnabled(scrollAndTouchEnabled);
        }
    }

    /**
     * The new cells are diffed against the adapter's in the background and swapped in when the
     * diff is applied; a list without its adapter drops them.
     */
    public void setDataSource(List<CellTemplateNode> newItems) {
        if (getAdapter() instanceof ReactRecyclerAdapter) {
            ReactRecyclerAdapter adapter = (ReactRecyclerAdapter) getAdapter();
            new AdapterDiffTask(this, adapter, adapter.items, newItems).execute();
        }
    }

    public void setScrollAndTouchEnabled(boolean enabled) {
        scrollAndTouchEnabled = enabled;
        if (linearLayoutManager != null) {
            linearLayoutManager.setScrollEnabled(enabled);
        }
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
