/*
 * Cell node for list-like containers. On bind it picks MATCH_PARENT defaults by layout mode and by
 * the parent RecyclerView's orientation, runs the LayoutNode binding, and then builds
 * MarginLayoutParams from the resolved margins. A percent size of exactly 100 becomes MATCH_PARENT
 * at once. Any other non-zero percent is handed to a CellLayoutChangeListener on the parent view,
 * which computes pixels once the parent has a size. The mode defaults are set before
 * super.onAttributesBind runs.
 */
package com.ixbevo.dynamic.render

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonElement
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.base.DUAbsViewNode
import com.ixbevo.dynamic.render.view.YogaHostLayout
import com.ixbevo.dynamic.render.view.list.SpanRecyclerView

class CellTemplate(context: DUContext) : LayoutNode(context) {

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * Chooses the sizing defaults and whether the built LayoutParams are written to the view; it
     * starts as LIST.
     */
    var layoutMode = LayoutMode.LIST

    /**
     * 在属性绑定完成后触发
     */
    override fun onAttributesBind(attrs: Map<String, JsonElement>, args: ArgsBuilder?) {
        // Binding stops early when the node's view is null or is not a YogaHostLayout.
        val cellView = view as YogaHostLayout? ?: return
        val parentView = (parent as DUAbsViewNode<*, *>).view

        when (layoutMode) {
            LayoutMode.GRID -> {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }

            LayoutMode.TAB,
            LayoutMode.SLIDE -> {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }

            // LIST mode adjusts only a SpanRecyclerView with a LinearLayoutManager: a vertical
            // list stretches a WRAP_CONTENT width, a horizontal one stretches a WRAP_CONTENT
            // height, and explicit sizes are kept.
            LayoutMode.LIST -> {
                val recyclerView = parentView as? SpanRecyclerView
                val linearLayoutManager = recyclerView?.layoutManager as? LinearLayoutManager
                if (linearLayoutManager != null) {
                    when (linearLayoutManager.orientation) {
                        LinearLayoutManager.VERTICAL -> {
                            if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                width = ViewGroup.LayoutParams.MATCH_PARENT
                            }
                        }

                        LinearLayoutManager.HORIZONTAL -> {
                            if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                height = ViewGroup.LayoutParams.MATCH_PARENT
                            }
                        }
                    }
                }
            }

            LayoutMode.LOOP -> {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        // 执行基类的属性绑定逻辑
        super.onAttributesBind(attrs, args)
        PerformanceTracer.startTiming(
            "render",
            "DUCellTemplateNode.onAttributesBind"
        )

        // A percent of 100 maps straight to MATCH_PARENT, so no listener is needed for it.
        if (widthPercent == 100f) {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        if (heightPercent == 100f) {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // 设置宽度/高度到LayoutParams
        var layoutParams: ViewGroup.LayoutParams? = cellView.layoutParams
        // When the view has no LayoutParams yet, new ones are built from the current width and
        // height; existing params keep their own sizes.
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(width, height)
        }
        val params = ViewGroup.MarginLayoutParams(layoutParams)

        // 获取已经设置的边距（来自基类）
        val marginAll = margin
        // Margins fall back from specific to general, with 0 meaning unset. With margin 8,
        // marginHorizontal 0 and marginLeft 0 the left margin is 8, while marginLeft 4 gives 4.
        val marginHorizontal = if (this.marginHorizontal == 0) marginAll else this.marginHorizontal
        val marginVertical = if (this.marginVertical == 0) marginAll else this.marginVertical

        // 最终边距（优先使用具体方向的边距，如果没有则使用组合方向边距）
        val finalMarginLeft = if (this.marginLeft == 0) marginHorizontal else this.marginLeft
        val finalMarginTop = if (this.marginTop == 0) marginVertical else this.marginTop
        val finalMarginRight = if (this.marginRight == 0) marginHorizontal else this.marginRight
        val finalMarginBottom = if (this.marginBottom == 0) marginVertical else this.marginBottom

        // 设置边距
        params.setMargins(
            finalMarginLeft,
            finalMarginTop,
            finalMarginRight,
            finalMarginBottom
        )

        // 设置起始/结束边距
        if (this.marginStart != 0) {
            // Start and end margins are applied only when non-zero, on top of the left and right
            // margins set above.
            params.marginStart = this.marginStart
        }

        if (this.marginEnd != 0) {
            params.marginEnd = this.marginEnd
        }

        // TAB and SLIDE cells keep their existing LayoutParams; every other mode gets the margin
        // params built here.
        when (layoutMode) {
            LayoutMode.TAB,
            LayoutMode.SLIDE -> {
            }

            else -> {
                cellView.layoutParams = params
            }
        }

        // A listener is added when either percent is neither 0 nor 100; when parentView is null,
        // none is added.
        if ((this.widthPercent != 0f && this.widthPercent != 100f) ||
            (this.heightPercent != 0f && this.heightPercent != 100f)) {
            // 添加布局监听器，在parent布局完成后计算实际尺寸
            parentView?.addOnLayoutChangeListener(
                CellLayoutChangeListener(cellView, this, parentView)
            )
        }

        PerformanceTracer.endTiming(
            "render",
            "DUCellTemplateNode.onAttributesBind"
        )
    }

    /**
     * 工厂类，用于创建节点实例
     */
    class Factory : NodeFactory {
        override fun createNode(context: DUContext): ElementNode {
            return CellTemplate(context)
        }
    }
}
