package com.dalveren.app.ui.home.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalveren.app.ui.home.BottomTab;

import java.util.ArrayList;

/**
 * The home screen's bottom bar: one item per tab, side by side, the selected one active. With an
 * odd number of tabs the centre slot is the middle (scan) slot, and its button is the image view
 * given with the tabs.
 */
public class BottomNavView extends LinearLayout {

    public static final int INVALID_INDEX = -1;

    /**
     * The index of the middle slot of the bar last filled, or INVALID_INDEX.
     */
    public static int middleIndex = INVALID_INDEX;

    public final ArrayList<BottomNavItemView> items = new ArrayList<>();
    public ImageView middleButton;
    public Listener listener;

    public BottomNavView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(BottomTab[] tabs, ImageView middleButton) {
        removeAllViews();
        items.clear();
        this.middleButton = middleButton;
        middleIndex = tabs.length % 2 == 1 ? tabs.length / 2 : INVALID_INDEX;
        for (int i = 0; i < tabs.length; i++) {
            BottomNavItemGenerated item = new BottomNavItemGenerated(getContext());
            item.onFinishInflate();
            item.setData(tabs[i]);
            item.setActive(false);
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNavItemClick(index);
                    }
                }
            });
            items.add(item);
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void setOnNavItemClickListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The item at index, or null when there is none.
     */
    public BottomNavItemView getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public BottomNavItemView getNavItem(int index) {
        return getItem(index);
    }

    public void setActive(int index) {
        BottomNavItemView item = getItem(index);
        if (item != null) {
            item.setActive(true);
        }
    }

    public void setInactive(int index) {
        BottomNavItemView item = getItem(index);
        if (item != null) {
            item.setActive(false);
        }
    }

    /**
     * Every item back to inactive.
     */
    public void resetState() {
        for (BottomNavItemView item : items) {
            item.setActive(false);
        }
    }

    /**
     * The tab in the middle slot, or null when the bar has none.
     */
    public BottomTab getMiddleBottomData() {
        BottomNavItemView item = getItem(middleIndex);
        return item != null ? item.tabData : null;
    }

    /**
     * Hears taps on the bar's items; a listener overrides what it handles.
     */
    public interface Listener {

        default void onNavItemClick(int index) {
        }
    }
}
