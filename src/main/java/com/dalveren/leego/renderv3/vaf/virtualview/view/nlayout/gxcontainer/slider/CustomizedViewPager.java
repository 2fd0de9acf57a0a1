package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of a slider. Besides ViewPager it tells which page object stands at a position
 * (infoForPosition), can end the touch in progress (cancelCurrentTouch), and, when stopPropagation
 * is set, keeps the touches it gets from the pagers and lists around it.
 */
public class CustomizedViewPager extends ViewPager {

    /**
     * The page object an adapter made for a position.
     */
    public static class ItemInfo {
        public Object object;
        public int position;

        public ItemInfo(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    /**
     * The template's "stop-propagation" value; empty, "false" and "none" leave touches to the
     * parents.
     */
    public String stopPropagation;

    private final SparseArray<ItemInfo> itemInfos = new SparseArray<>();

    public CustomizedViewPager(Context context) {
        super(context);
    }

    public CustomizedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called by the adapter when it has made the page of position.
     */
    public void putItemInfo(int position, Object object) {
        itemInfos.put(position, new ItemInfo(object, position));
    }

    /**
     * Called by the adapter when the page of position is destroyed.
     */
    public void removeItemInfo(int position) {
        itemInfos.remove(position);
    }

    /**
     * The page currently made for position, or null when the pager holds none.
     */
    public ItemInfo infoForPosition(int position) {
        return itemInfos.get(position);
    }

    /**
     * Ends the drag in progress as if the touch were cancelled: the pager settles on its page.
     */
    public void cancelCurrentTouch() {
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        try {
            onTouchEvent(cancel);
        } finally {
            cancel.recycle();
        }
    }

    private boolean keepsTouches() {
        return !TextUtils.isEmpty(stopPropagation)
                && !"false".equalsIgnoreCase(stopPropagation)
                && !"none".equalsIgnoreCase(stopPropagation);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && keepsTouches()) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
