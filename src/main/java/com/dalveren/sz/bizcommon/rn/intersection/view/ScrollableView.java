package com.dalveren.sz.bizcommon.rn.intersection.view;

import android.view.View;

/**
 * 可滚动视图
 */
public interface ScrollableView {

    View getView();

    void setCallback(IntersectionCallback callback);

    /**
     * Last scroll direction code. A lazy view returns 0 until it is resolved.
     */
    int getType();

    void destroy();
}
