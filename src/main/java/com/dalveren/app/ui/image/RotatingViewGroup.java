/*
 * Lays out its first child turned by a fixed 0, 90, 180 or 270 degrees read from XML. For quarter
 * turns, onMeasure swaps the width and height constraints and results. onLayout places the child
 * at an offset so that rotating it about its top-left corner lands it exactly over the group's
 * bounds.
 */
package com.dalveren.app.ui.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

public final class RotatingViewGroup extends ViewGroup {
    public final int rotation;

    public RotatingViewGroup(@NotNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // The rotation is the styled attribute at index 0 and defaults to 0. Any value other than
        // the four turns throws, and the finally block recycles the TypedArray even in that case.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, androidx.core.a_2.c, 0, 0);
        try {
            this.rotation = typedArray.getInt(0, 0);
            if (!ArraysKt.contains(new Integer[]{0, 90, 180, 270}, this.rotation)) {
                throw new IllegalArgumentException("rotation must be 0, 90, 180 or 270");
            }
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = this.getChildAt(0);
        // A gone child gives a size of zero unless a spec is EXACTLY, in which case that spec's
        // size is used.
        if (child.getVisibility() == GONE) {
            setMeasuredDimension(ViewGroup.resolveSizeAndState(0, widthMeasureSpec, 0), ViewGroup.resolveSizeAndState(0,
                    heightMeasureSpec, 0));
        } else {
            switch (this.rotation) {
                case 0:
                case 180:
                    this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                    this.setMeasuredDimension(child.getMeasuredWidthAndState(), child.getMeasuredHeightAndState());
                    break;
                case 90:
                case 270:
                    // Width and height are swapped for quarter turns
                    this.measureChild(child, heightMeasureSpec, widthMeasureSpec);
                    // For example, specs of 300 wide by 500 tall measure the child against 500 by
                    // 300, and the group then reports 300 by 500.
                    this.setMeasuredDimension(child.getMeasuredHeightAndState(), child.getMeasuredWidthAndState());
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = this.getChildAt(0);
        if (child.getVisibility() != GONE) {
            int width = r - l;
            int height = b - t;
            int degrees = this.rotation;
            switch (degrees) {
                case 0:
                    child.layout(0, 0, width, height);
                    break;
                case 90:
                    child.setPivotX(0.0F);
                    child.setPivotY(0.0F);
                    child.setRotation(90.0F);
                    // With the pivot at the child's top-left, a child laid at x=width and sized
                    // height by width swings back over the group when turned. For example, a 300
                    // by 500 group lays the child at (300,0,800,300).
                    child.layout(width, 0, width + height, width);
                    break;
                case 180:
                    child.setPivotX(0.0F);
                    child.setPivotY(0.0F);
                    child.setRotation(180.0F);
                    child.layout(width, height, width * 2, height * 2);
                    break;
                case 270:
                    child.setPivotX(0.0F);
                    child.setPivotY(0.0F);
                    child.setRotation(-90.0F);
                    // Turning by -90 degrees about (0, height) lifts the child, sized height by
                    // width, up to cover the group.
                    child.layout(0, height, height, width + height);
            }

        }
    }
}
