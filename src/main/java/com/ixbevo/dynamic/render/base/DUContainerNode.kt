/*
 * Renders a container node and its subtree into the Android view hierarchy, choosing by node type
 * how the container gets its ViewGroup. A root node creates its view once with id 0 and keeps it.
 * A normal node reuses the view found in the parent under viewId, or creates one and adds it to
 * the parent. An adapter node adopts the parent itself as its view. After binding, every
 * NodeRenderer child is rendered as NODE_TYPE_NORMAL into this container, so the tree is walked
 * depth-first. update walks the same tree without touching views, and refreshView only forwards to
 * children.
 */
package com.ixbevo.dynamic.render.base

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.beeasy.toppay.R
import com.facebook.yoga.android.YogaLayout
import com.google.gson.JsonObject
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamo.log.DynamoLog

@Suppress("UNCHECKED_CAST")
abstract class DUContainerNode<V : ViewGroup, Extra : BaseAttributes>(context: DUContext) :
    DUAbsViewNode<V, Extra>(context), ViewRenderNode<V> {
    /**
     * viewPosition is only stored in adapter mode, but it is passed unchanged to every child,
     * together with the same json.
     */
    final override fun render(
        parent: ViewGroup?,
        nodeType: NodeRenderer.NodeType,
        json: JsonObject?,
        viewPosition: Int
    ) {
        // The early returns below call endBindView themselves before leaving render.
        PerformanceTracer.withBindViewTiming {
            if (nodeType == NodeRenderer.NodeType.NODE_TYPE_ROOT) {
                // 记录创建 View 的开始时间
                PerformanceTracer.startTiming(
                    PerformanceTracer.InterPath.RENDER_PATH,
                    PerformanceTracer.InterPoint.CREATE_VIEW
                )
                // The root view is created only on the first render; later root renders rebind the
                // same view instead of recreating it.
                if (this.view == null) {
                    this.view = createView()
                    this.view?.id = 0 // 根节点 View 默认 ID 为 0
                }

                // 记录创建 View 的结束时间
                this.view?.let {
                    // The view model gets its view and argsJson before bindModel runs, so binding
                    // sees the current data.
                    val duViewModel = getViewModel(it)
                    duViewModel.view = it
                    duViewModel.argsJson = json

                    PerformanceTracer.endTiming(
                        PerformanceTracer.InterPath.RENDER_PATH,
                        PerformanceTracer.InterPoint.CREATE_VIEW
                    )

                    bindModel(duViewModel)
                    // Layout params are only filled in when none exist, so params set by whoever
                    // hosts the root are kept.
                    if (it.layoutParams == null) {
                        it.layoutParams = FrameLayout.LayoutParams(width, height)
                    }
                    bindNodeType(nodeType, it, parent)
                }
            } else if (nodeType == NodeRenderer.NodeType.NODE_TYPE_NORMAL) {
                // A viewId of -1 means there is no id to look up, so this branch always creates a
                // new view.
                val bindViewId = viewId
                // 根据需要绑定的 ID 获取 View，如果存在，说明已经创建过了，可以复用
                if (bindViewId != -1 && parent?.findViewById<View>(bindViewId) != null) {
                    val freshView = parent.findViewById<V>(bindViewId)
                    this.view = freshView

                    this.view?.let {
                        val duViewModel = getViewModel(it)
                        duViewModel.view = it
                        duViewModel.argsJson = json
                        bindModel(duViewModel)
                        bindNodeType(nodeType, it, parent)
                        syncDisplay(parent, it)
                        // After rebinding a reused non-Yoga child, the Yoga parent is asked to lay
                        // that child out again, since the new data may change its size.
                        if (parent is YogaLayout && it !is YogaLayout) {
                            parent.invalidate(it)
                        }
                        // A GONE container returns before the child loop, so none of its subtree
                        // is created or bound.
                        if (visibility == View.GONE) {
                            PerformanceTracer.endBindView()
                            return
                        }
                    }
                } else {
                    PerformanceTracer.startTiming(
                        PerformanceTracer.InterPath.RENDER_PATH,
                        PerformanceTracer.InterPoint.CREATE_VIEW
                    )
                    view = createView()
                    this.view?.let {
                        // The new view carries bindViewId (possibly -1), which is what lets the
                        // next render find and reuse it through findViewById.
                        it.id = bindViewId
                        val duViewModel = getViewModel(it)
                        duViewModel.argsJson = json
                        duViewModel.view = it

                        PerformanceTracer.endTiming(
                            PerformanceTracer.InterPath.RENDER_PATH,
                            PerformanceTracer.InterPoint.CREATE_VIEW
                        )

                        bindModel(duViewModel)
                        addToParent(parent, it)

                        bindNodeType(nodeType, it, parent)
                        if (visibility == View.GONE) {
                            PerformanceTracer.endBindView()
                            return
                        }
                    }
                }

            } else if (nodeType == NodeRenderer.NodeType.NODE_TYPE_ADAPTER) {
                // The adapter's item view is the container itself; if it is not a V, view becomes
                // null but the parent is still bound below.
                view = parent as? V
                parent?.let {
                    val viewModel = getViewModel(it)
                    viewModel.argsJson = json
                    viewModel.view = it
                    bindModel(viewModel)
                    // The item position is stored on the view under a fixed tag key so it can be
                    // read back from the view later.
                    it.setTag(R.id.tag_key_view_position, viewPosition)

                    val lp = it.layoutParams ?: ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    // Negative sizes are MATCH_PARENT (-1) or WRAP_CONTENT (-2) and are replaced
                    // by the node's own size; the default (-2, -2) params become (width, height),
                    // while explicit pixel sizes are kept.
                    if (lp.width < 0) {
                        lp.width = width
                    }
                    if (lp.height < 0) {
                        lp.height = height
                    }
                    it.layoutParams = lp
                }
            }
            // Children always render as normal nodes with this view as their parent; if view is
            // null and a child is a NodeRenderer, the cast throws NullPointerException.
            for (child in children) {
                if (child is NodeRenderer) {
                    (child as NodeRenderer).render(
                        view as? ViewGroup
                            ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup"),
                        NodeRenderer.NodeType.NODE_TYPE_NORMAL,
                        json,
                        viewPosition
                    )
                }
            }
        }
    }

    /**
     * Only re-runs preCheckVisibleAndIdentifier on each node, with a fresh ArgsBuilder holding
     * json; no view is created, found or bound.
     */
    final override fun update(nodeType: NodeRenderer.NodeType, json: JsonObject?) {
        PerformanceTracer.withBindViewTiming {
            DynamoLog.logger?.d(
                "SPPDynamicSDK_DUAbsViewNode",
                "preCheckVisibleAndIdentifier, current node: $this, nodeType: $nodeType"
            )
            if (nodeType == NodeRenderer.NodeType.NODE_TYPE_ROOT) {
                PerformanceTracer.startTiming(
                    PerformanceTracer.InterPath.RENDER_PATH,
                    PerformanceTracer.InterPoint.CREATE_VIEW
                )
                val duViewModel = ArgsBuilder()
                duViewModel.argsJson = json
                PerformanceTracer.endTiming(
                    PerformanceTracer.InterPath.RENDER_PATH,
                    PerformanceTracer.InterPoint.CREATE_VIEW
                )
                this.preCheckVisibleAndIdentifier(duViewModel)
            } else if (nodeType == NodeRenderer.NodeType.NODE_TYPE_NORMAL) {
                val duViewModel = ArgsBuilder()
                duViewModel.argsJson = json

                PerformanceTracer.endTiming(
                    PerformanceTracer.InterPath.RENDER_PATH,
                    PerformanceTracer.InterPoint.CREATE_VIEW
                )

                this.preCheckVisibleAndIdentifier(duViewModel)
                // As in render, a GONE normal node skips updating its children.
                if (visibility == View.GONE) {
                    PerformanceTracer.endBindView()
                    return
                }
            } else if (nodeType == NodeRenderer.NodeType.NODE_TYPE_ADAPTER) {
                val duViewModel = ArgsBuilder()
                duViewModel.argsJson = json

                this.preCheckVisibleAndIdentifier(duViewModel)
            }
            for (child in children) {
                if (child is NodeRenderer) {
                    (child as NodeRenderer)
                        .update(
                            NodeRenderer.NodeType.NODE_TYPE_NORMAL,
                            json
                        )
                }
            }
        }
    }

    /**
     * Only children are refreshed; this container's own view is not touched here.
     */
    final override fun refreshView() {
        for (child in children) {
            if (child is ViewRenderNode<*>) {
                (child as ViewRenderNode<View>).refreshView()
            }
        }
    }
}
