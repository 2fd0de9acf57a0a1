/*
 * Base for a guide highlight: each subclass computes the rectangle to highlight inside a parent
 * view group. The fields hold padding, the shape (rectangle by default), the guide layout and
 * controller, and a style.
 */
package com.ixbevo.dynamic.guide.highlight;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.ixbevo.dynamic.guide.core.BubbleGuideController;
import com.ixbevo.dynamic.guide.model.GuideStyle;
import com.ixbevo.dynamic.guide.view.GuideLayout;

import org.jetbrains.annotations.NotNull;

public abstract class Highlight {
    public int padding;
    public GuideLayout guideView;
    public BubbleGuideController guideType;
    public abstract Rect computeRect(@NotNull ViewGroup parent);
    @NotNull
    public ShapeType shape = ShapeType.RECTANGLE;
    @NotNull
    public GuideStyle style;

    public Highlight() {
        GuideStyle defaultStyle = BubbleGuideController.defaultMarginInfo;
        // style gets the controller's shared default reference; no copy is made here.
        this.style = BubbleGuideController.defaultMarginInfo;
    }


    public enum ShapeType {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

}
