/*
 * Acts as the tree root that drives the page's top-level view. After its children finish render(),
 * it keeps the child tagged "layout". In layout() it renders that child as the root node type,
 * wraps the resulting ViewGroup in a DURootRenderer and refreshes it, and in updateLayout() it
 * pushes an update through the same child. Because layoutNode is only set during render(), the
 * layout and updateLayout hooks do nothing if they run first.
 */
package com.ixbevo.dynamic.base.node

import android.view.ViewGroup
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.base.DUContainerNode
import com.ixbevo.dynamic.render.base.DURootRenderer
import com.ixbevo.dynamic.render.base.NodeRenderer

class RootNode(duContext: DUContext) : DUNode(duContext) {
    @JvmField
    var rootView: ViewGroup? = null
    @JvmField
    var renderer: DURootRenderer? = null
    @JvmField
    var layoutNode: DUContainerNode<ViewGroup, *>? = null

    override fun onFinishParse() {
        for (node in children) {
            // The loop does not stop at a match, so with several layout children the last one
            // wins; a layout child that is not a DUContainerNode fails the cast.
            if ("layout" == node.getTagName()) {
                @Suppress("UNCHECKED_CAST")
                layoutNode = node as DUContainerNode<ViewGroup, *>
            }
        }
    }

    override fun onParserNodeFinishedHook() {
        layoutNode?.apply {
            PerformanceTracer.startTiming("render", "DURootNode.onParserNodeFinished.bindView")
            render(null, NodeRenderer.NodeType.NODE_TYPE_ROOT, null, -1)
            PerformanceTracer.endTiming("render", "DURootNode.onParserNodeFinished.bindView")

            // ensure rootView & renderer init
            val group = view as ViewGroup
            rootView = group
            // The renderer is built once around the first view; later passes update rootView but
            // keep the existing renderer.
            if (renderer == null) {
                renderer = DURootRenderer(duContext, group)
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            renderer?.rootView?.layoutParams = ViewGroup.LayoutParams(-1, -2)

            refreshView()
        }
    }

    override fun onPreCheckVisible() {
        layoutNode?.apply {
            PerformanceTracer.startTiming("render", "DURootNode.onPreCheckVisibleAndIdentifierAfterParserNode.bindView")
            update(NodeRenderer.NodeType.NODE_TYPE_ROOT, null)
            PerformanceTracer.endTiming("render", "DURootNode.onPreCheckVisibleAndIdentifierAfterParserNode.bindView")
        }
    }

    override fun release() {
        if (children.isNotEmpty()) {
            for (node in children) {
                node.release()
            }
        }
    }

    class RootNodeFactory : NodeFactory {
        override fun createNode(duContext: DUContext): ElementNode {
            return RootNode(duContext)
        }
    }
}
