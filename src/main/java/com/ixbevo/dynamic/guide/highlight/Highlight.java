package com.ixbevo.dynamic.guide.highlight;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevo.dynamic.guide.core.BubbleGuideController;
import com.ixbevo.dynamic.guide.model.GuideStyle;
import com.ixbevo.dynamic.guide.view.GuideLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Highlight {
    public int padding;
    public GuideLayout guideView;
    public BubbleGuideController guideType;
    public abstract Rect computeRect(@NotNull ViewGroup parent);
    /** The list the highlighted view is searched in; null searches the whole modal. */
    @Nullable
    public abstract RecyclerView getRecyclerView();
    /** The tag of the view to highlight. */
    @NotNull
    public abstract String getViewTag();
    @NotNull
    public ShapeType shape = ShapeType.RECTANGLE;
    @NotNull
    public GuideStyle style;

    /**
     * Every new highlight references the same static default GuideStyle object rather than a copy.
     * shape defaults to RECTANGLE.
     */
    public Highlight() {
        GuideStyle defaultStyle = BubbleGuideController.defaultMarginInfo;
        this.style = BubbleGuideController.defaultMarginInfo;
    }


    public enum ShapeType {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

}
