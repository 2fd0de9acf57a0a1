package com.dalveren.leego.renderv3.vaf.virtualview.layout;

import android.view.View;

import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IDRESelfMeasureNode;
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.MeasureViewPool;

/**
 * Yoga measure callback of a leaf node: the node's view (a pooled clone of it when it measures
 * itself, as BaseLineFunction does) is measured at the given size and modes, and its native view's
 * measured size goes back to Yoga. A node without a view or native view measures 0 x 0.
 */
public class ViewMeasureFunction implements YogaMeasureFunction {
    @Override
    public long measure(YogaNode yogaNode, float width, YogaMeasureMode widthMode, float height,
            YogaMeasureMode heightMode) {
        DREViewBase view = (DREViewBase) yogaNode.getData();
        if (view == null) {
            return YogaMeasureOutput.make(0, 0);
        }
        DREViewBase measureView = view instanceof IDRESelfMeasureNode
                ? ((IDRESelfMeasureNode) view).cloneLeafNode() : view;
        YogaSetter.yogaMeasure(measureView, width, widthMode, height, heightMode);
        View nativeView = measureView.getNativeView();
        long result = nativeView == null ? YogaMeasureOutput.make(0, 0)
                : YogaMeasureOutput.make(nativeView.getMeasuredWidth(), nativeView.getMeasuredHeight());
        if (measureView != view) {
            MeasureViewPool.INSTANCE.release(measureView);
        }
        return result;
    }
}
