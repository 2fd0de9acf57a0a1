package com.dalveren.app.ui.image.indicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The image browser's page dots: one dot a page, the page on screen drawn white, the others grey.
 */
public class PageIndicatorView extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFFFFFFFF;
    private static final int UNSELECTED_COLOR = 0xFF888888;

    private final ArrayList<View> indicators = new ArrayList<>();
    private final int itemSize;
    private final int itemMargin;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        itemSize = Math.round(6 * density);
        itemMargin = Math.round(4 * density);
    }

    /** Replaces the dots with count grey ones. */
    public void setIndicators(int count) {
        removeAllViews();
        indicators.clear();
        for (int i = 0; i < count; i++) {
            View indicator = new View(getContext());
            indicator.setBackground(dot(UNSELECTED_COLOR));
            LayoutParams params = new LayoutParams(itemSize, itemSize);
            params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
            addView(indicator, params);
            indicators.add(indicator);
        }
    }

    /** Draws the dot of the page at index as selected or not; an index out of range is ignored. */
    public void selectIndicator(int index, boolean selected) {
        if (index < 0 || index >= indicators.size()) {
            return;
        }
        indicators.get(index).setBackground(dot(selected ? SELECTED_COLOR : UNSELECTED_COLOR));
    }

    private static GradientDrawable dot(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
