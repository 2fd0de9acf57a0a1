/*
 * Supplies Yoga's baseline callback. It reads the view from the node's data and returns 0 for a
 * missing view or a flex container. Otherwise it measures a leaf copy of the view at exactly the
 * given width and height and reports that copy's baseline. The result and the size it was measured
 * at are stored on the DREYogaNode, so a repeat call at the same size skips measuring until
 * dirty() clears the stored value.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.layout;

import android.os.Trace;

import com.facebook.yoga.YogaBaselineFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaNode;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IDRESelfMeasureNode;
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.MeasureViewPool;

/**
 * Yoga baseline callback. The result is cached on the DREYogaNode and reused for the same width and
 * height until dirty() clears it, so each node is measured once per layout pass and size.
 */
public class BaseLineFunction implements YogaBaselineFunction {
    @Override
    public float baseline(YogaNode yogaNode, float width, float height) {
        DREViewBase view = (DREViewBase) yogaNode.getData();
        if (view == null) {
            return 0;
        }
        if (view instanceof DREFlexLayoutInside) {
            // flexLayout 没有基线
            return 0;
        }
        // The cast requires every node that reaches this callback to be a DREYogaNode.
        // Float.compare treats two NaN sizes as equal, so an undefined width or height can still
        // hit the cache.
        DREYogaNode dreYogaNode = (DREYogaNode) yogaNode;
        // 已有缓存结果则直接返回，节点 dirty 时会清空缓存
        if (dreYogaNode.baseLineResult != null
                && Float.compare(dreYogaNode.lastBaseLineWidth, width) == 0
                && Float.compare(dreYogaNode.lastBaseLineHeight, height) == 0) {
            return dreYogaNode.baseLineResult;
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("Yoga measureBaseLine: " + view.getVVClassName());
        }
        // The cast requires the view to implement IDRESelfMeasureNode. cloneLeafNode may return
        // the view itself or a separate copy, and only a separate copy is released to
        // MeasureViewPool once its baseline has been read.
        DREViewBase measureView = ((IDRESelfMeasureNode) view).cloneLeafNode();
        YogaSetter.yogaMeasure(measureView, width, YogaMeasureMode.EXACTLY, height, YogaMeasureMode.EXACTLY);
        float baseline = measureView.getComBaseline();
        // The size is saved next to the result so that the cache check above hits only for a later
        // call with this same width and height.
        dreYogaNode.lastBaseLineWidth = width;
        dreYogaNode.lastBaseLineHeight = height;
        dreYogaNode.baseLineResult = baseline;
        if (measureView != view) {
            MeasureViewPool.INSTANCE.release(measureView);
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
        return baseline;
    }
}
