/*
 * Resizes a cell once its parent has been laid out. Percentage width or height from the
 * CellTemplate becomes a pixel size of the parent's laid-out bounds. That size is written to both
 * the cell's LayoutParams and its Yoga node, and the cell's children are re-rendered with the
 * position and attrs stored as view tags. The listener is added by CellTemplate.onAttributesBind
 * and removes itself after its first callback, so it runs once per registration.
 */
package com.ixbevo.dynamic.render

import android.view.View
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.ixbevo.dynamic.render.base.NodeRenderer
import com.ixbevo.dynamic.render.view.YogaHostLayout

/**
 * 在 parent 布局完成后，按百分比计算 cell 的实际尺寸
 */
class CellLayoutChangeListener(

    private val cellView: YogaHostLayout,
    private val node: CellTemplate,
    private val parentView: View

) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // These bounds belong to the view the listener is attached to, which is the parent: left 0
        // and right 1080 give a width of 1080.
        val width = right - left // parent 宽度
        val height = bottom - top // parent 高度

        val layoutParams = cellView.layoutParams
        var cellWidth = layoutParams.width
        var cellHeight = layoutParams.height

        // A percent of 0 means unset and keeps the current LayoutParams value; parent width 1080
        // with widthPercent 50 gives 540, and toInt truncates any fraction.
        if (node.widthPercent != 0.0f) {
            cellWidth = (width * node.widthPercent / 100).toInt()
        }

        if (node.heightPercent != 0.0f) {
            cellHeight = (height * node.heightPercent / 100).toInt()
        }

        // When the computed size equals the current one, everything is skipped, so there is no
        // re-render or relayout when nothing changed.
        if (cellHeight != layoutParams.height || cellWidth != layoutParams.width) {
            layoutParams.height = cellHeight
            layoutParams.width = cellWidth
            cellView.layoutParams = layoutParams
            // The LayoutParams and the Yoga node receive the same new size so the two stay in
            // step.
            val yogaNode = cellView.yogaNode
            yogaNode.setHeight(cellHeight.toFloat())
            yogaNode.setWidth(cellWidth.toFloat())

            // 重新计算子节点的布局
            val position = cellView.getTag(R.id.tag_key_view_position) as? Int
            val attrs = cellView.getTag(R.id.tag_key_view_attrs) as? JsonObject
            // Children are re-rendered only when a position tag was set on the cell; attrs may
            // still be null here.
            if (position != null) {
                for (child in node.children) {
                    if (child is NodeRenderer) {
                        (child as NodeRenderer).render(
                            cellView,
                            NodeRenderer.NodeType.NODE_TYPE_NORMAL,
                            attrs,
                            position
                        )
                    }
                }
            }

            // 需要重新布局
            val nodeView = parentView.parent
            // Only a YogaHostLayout grandparent is asked to invalidate the parent view.
            if (nodeView is YogaHostLayout) {
                nodeView.invalidate(parentView)
            }
            cellView.requestLayout()
            cellView.invalidate()

            // 通知模板同步布局尺寸
            val duContext = node.duContext
            // When template is null, no size sync happens.
            duContext.template?.syncYogaSize()
        }
        // Removal runs whether or not the size changed, so later layouts of the parent leave the
        // cell alone; another resize needs a new listener.
        parentView.removeOnLayoutChangeListener(this)
    }
}
