package com.dalveren.leego.render.style;

import android.content.Context;
import android.view.ViewGroup;

import com.dalveren.leego.render.component.view.DREBase;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.android.YogaLayout;

/**
 * The root view of a DRE page: a Yoga layout whose children are DREBase components, each laid out
 * by its own Yoga node.
 */
public class DRELayout extends YogaLayout {
    public DRELayout(Context context) {
        super(context);
    }

    public void addView(DREBase child) {
        addView(child.getView(), child.getYogaNode());
    }

    /**
     * Gives the layout a fixed size in px, as its layout params and as its Yoga node's size.
     */
    public void setDefaultLayoutParamsWH(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
        YogaNode node = getYogaNode();
        node.setWidth(width);
        node.setHeight(height);
    }

    /** Drops every component of the page. */
    public void destroy() {
        removeAllViews();
    }
}
