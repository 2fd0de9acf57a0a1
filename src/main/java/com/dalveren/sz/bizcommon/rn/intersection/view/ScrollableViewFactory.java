/*
 * Turns a container id or view into the matching ScrollableView wrapper. create resolves the view
 * immediately through the module and returns a concrete wrapper when the view type is supported.
 * When resolution throws or the type is unsupported, it returns a LazyScrollableView that keeps
 * retrying later. createScrollable is the shared type dispatch, also used by LazyScrollableView.
 */
package com.dalveren.sz.bizcommon.rn.intersection.view;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.views.scroll.ReactScrollView;
import com.dalveren.sz.bizcommon.logger.BizLogger;
import com.dalveren.sz.bizcommon.rn.intersection.IntersectionObserverModule;
import com.dalveren.sz.bizcommon.rn.intersection.view.impl.AbsScrollableView;
import com.dalveren.sz.bizcommon.rn.intersection.view.impl.HorizontalScrollableView;
import com.dalveren.sz.bizcommon.rn.intersection.view.impl.ReactScrollableView;
import com.dalveren.sz.bizcommon.rn.intersection.view.impl.RecyclerScrollableView;
import com.dalveren.sz.bizcommon.rn.intersection.view.impl.ScrollViewScrollableView;

public final class ScrollableViewFactory {

    public static ScrollableView create(int containerId,
            @NonNull IntersectionObserverModule module) {
        AbsScrollableView scrollableView = null;
        try {
            View view = module.resolveView(containerId);
            scrollableView = createScrollable(view);
            if (scrollableView == null) {
                BizLogger.logException(new Exception(),
                        "IntersectionObserverModule not supported by ScrollableViewFactory: " + view
                                .toString());
            }
        } catch (ViewResolveException ignored) {
            // 解析失败时交给 LazyScrollableView 延迟解析
        }
        // A null here covers both the resolve failure and the unsupported type, so both cases end
        // up lazy.
        if (scrollableView == null) {
            return new LazyScrollableView(containerId, module);
        } else {
            return scrollableView;
        }
    }

    /**
     * Returns null for any view that is none of the four handled types, including null. The
     * ReactScrollView branch comes before the ScrollView branch, so a view that is both gets the
     * React wrapper.
     */
    public static AbsScrollableView createScrollable(@NonNull View view) {
        if (view instanceof HorizontalScrollView) {
            return new HorizontalScrollableView((HorizontalScrollView) view);
        } else if (view instanceof ReactScrollView) {
            return new ReactScrollableView((ReactScrollView) view);
        }else if(view instanceof RecyclerView){
            return new RecyclerScrollableView((RecyclerView) view);
        }else if (view instanceof ScrollView){
            return new ScrollViewScrollableView((ScrollView) view);
        }
        else {
            return null;
        }
    }

}
