package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children (the tags of a tag list) out in rows: left to right (or right to left), a new
 * row when the next child does not fit, unless singleLine keeps them all in one row. Rows are
 * aligned by the horizontal part of gravity.
 */
public class ChipGroup extends ViewGroup {

    private int chipSpacingHorizontal = 0;
    private int chipSpacingVertical = 0;
    private boolean singleLine = false;
    private int direction = View.LAYOUT_DIRECTION_LTR;
    private int gravity = Gravity.START;

    /**
     * Per row, the index of its first child and its width; filled by onMeasure for onLayout.
     */
    private final List<int[]> rows = new ArrayList<>();

    public ChipGroup(Context context) {
        super(context);
    }

    public ChipGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChipGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChipSpacingHorizontal(int spacing) {
        if (chipSpacingHorizontal != spacing) {
            chipSpacingHorizontal = spacing;
            requestLayout();
        }
    }

    public int getChipSpacingHorizontal() {
        return chipSpacingHorizontal;
    }

    public void setChipSpacingVertical(int spacing) {
        if (chipSpacingVertical != spacing) {
            chipSpacingVertical = spacing;
            requestLayout();
        }
    }

    public int getChipSpacingVertical() {
        return chipSpacingVertical;
    }

    public void setSingleLine(boolean singleLine) {
        if (this.singleLine != singleLine) {
            this.singleLine = singleLine;
            requestLayout();
        }
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    /**
     * View.LAYOUT_DIRECTION_LTR or View.LAYOUT_DIRECTION_RTL.
     */
    public void setDirection(int direction) {
        if (this.direction != direction) {
            this.direction = direction;
            requestLayout();
        }
    }

    public int getDirection() {
        return direction;
    }

    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    public int getGravity() {
        return gravity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED || singleLine
                ? Integer.MAX_VALUE : Math.max(widthSize - paddingH, 0);

        rows.clear();
        int rowWidth = 0;
        int rowHeight = 0;
        int rowStart = 0;
        int widest = 0;
        int totalHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, MeasureSpec.makeMeasureSpec(maxRowWidth == Integer.MAX_VALUE ? 0 : maxRowWidth + paddingH,
                    maxRowWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int needed = rowWidth == 0 ? childWidth : rowWidth + chipSpacingHorizontal + childWidth;
            if (rowWidth > 0 && needed > maxRowWidth) {
                rows.add(new int[]{rowStart, rowWidth, rowHeight});
                widest = Math.max(widest, rowWidth);
                totalHeight += (rows.size() > 1 ? chipSpacingVertical : 0) + rowHeight;
                rowStart = i;
                rowWidth = childWidth;
                rowHeight = childHeight;
            } else {
                rowWidth = needed;
                rowHeight = Math.max(rowHeight, childHeight);
            }
        }
        if (rowWidth > 0 || rowHeight > 0) {
            rows.add(new int[]{rowStart, rowWidth, rowHeight});
            widest = Math.max(widest, rowWidth);
            totalHeight += (rows.size() > 1 ? chipSpacingVertical : 0) + rowHeight;
        }

        int width = widest + paddingH;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = totalHeight + paddingV;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = (r - l) - getPaddingLeft() - getPaddingRight();
        boolean rtl = direction == View.LAYOUT_DIRECTION_RTL;
        int horizontalGravity = Gravity.getAbsoluteGravity(gravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int top = getPaddingTop();
        int count = getChildCount();
        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            int[] row = rows.get(rowIndex);
            int end = rowIndex + 1 < rows.size() ? rows.get(rowIndex + 1)[0] : count;
            int rowWidth = row[1];
            int offset;
            if (horizontalGravity == Gravity.CENTER_HORIZONTAL) {
                offset = (contentWidth - rowWidth) / 2;
            } else if (horizontalGravity == Gravity.RIGHT) {
                // Offsets count from the row's starting edge: the right one in RTL.
                offset = rtl ? 0 : contentWidth - rowWidth;
            } else {
                offset = rtl ? contentWidth - rowWidth : 0;
            }
            int x = 0;
            for (int i = row[0]; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int childWidth = child.getMeasuredWidth();
                int left = rtl
                        ? getPaddingLeft() + contentWidth - offset - x - childWidth
                        : getPaddingLeft() + offset + x;
                child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
                x += childWidth + chipSpacingHorizontal;
            }
            top += row[2] + chipSpacingVertical;
        }
    }
}
