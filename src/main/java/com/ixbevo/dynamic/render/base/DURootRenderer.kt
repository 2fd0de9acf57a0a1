/*
 * Connects a DUContext's template to a host rootView. onBind empties the rootView and renders the
 * template from its root. onRelease advances the context's node id counter, clears the layout
 * node's access keys, binds it again and renders it as the root with no json and position -1.
 */
package com.ixbevo.dynamic.render.base

import android.view.ViewGroup
import com.ixbevo.dynamic.ExtJsonData
import com.ixbevo.dynamic.base.DUContext

/**
 * Dynamics 渲染根容器，用于渲染动态化模板到View树中
 */
class DURootRenderer(val context: DUContext, val rootView: ViewGroup) :
    RenderContainer {

    override fun setData(data: ExtJsonData?) {
        context.rootRenderer = data
    }

    override fun getView(): ViewGroup {
        return this.rootView
    }

    override fun onBind() {
        context.template?.apply {
            // 清空 rootView, 重新渲染节点树
            rootView.removeAllViews()
            // Clearing first means each onBind starts from an empty rootView.
            renderRoot()
        }

    }

    override fun onRelease() {
        context.template?.let {
            it.rootNode?.let { rootNode ->
                rootNode.layoutNode?.let { node ->
                    rootNode.duContext.nodeIdCounter.incrementAndGet()
                    // 清空 node 的 id 队列
                    node.clearAccessKeys()
                    // 清空同一个 layoutTree 上，已创建的 nodes
                    node.bind()
                    // Position -1 is passed because the root is not an adapter item.
                    node.render(rootNode.rootView, NodeRenderer.NodeType.NODE_TYPE_ROOT, null, -1)
                }
            }
        }
    }
}
