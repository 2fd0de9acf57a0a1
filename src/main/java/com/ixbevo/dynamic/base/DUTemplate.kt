/*
 * Acts as the top node of a parsed template and as a lifecycle observer for its host. Construction
 * registers it on the DUContext. After parsing, onFinishParse picks the first RootNode child.
 * renderRoot then drives that root's layout node through id counting, binding, rendering into the
 * root view and refreshing. The lifecycle callbacks only log, except ON_DESTROY, which releases
 * the tree and detaches it from the context and lifecycle.
 */
package com.ixbevo.dynamic.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.facebook.yoga.android.YogaLayout
import com.ixbevo.dynamic.base.node.DUNode
import com.ixbevo.dynamic.base.node.RootNode
import com.ixbevo.dynamic.render.base.NodeRenderer
import com.ixbevo.dynamo.log.DynamoLog

class DUTemplate(context: DUContext) : DUNode(context), LifecycleObserver {
    // 根节点
    var rootNode: RootNode? = null

    /**
     * The host sets this so that release can unregister the observer. It stays null otherwise.
     */
    var lifecycle: Lifecycle? = null

    init {
        duContext = context
        context.template = this
    }

    override fun onFinishParse() {
        if (rootNode == null) {
            // A root that is already assigned is kept. Otherwise this takes the first RootNode
            // among the children, or null if there is none.
            rootNode = children.filterIsInstance<RootNode>().firstOrNull()
        }
    }

    // 渲染根节点
    fun renderRoot() {
        rootNode?.let { root ->
            root.layoutNode?.apply {
                // Each render pass increments the shared counter before binding. Nothing renders
                // when the root or its layout node is null.
                root.duContext.nodeIdCounter.incrementAndGet()
                clearAccessKeys()
                bind()
                render(root.rootView, NodeRenderer.NodeType.NODE_TYPE_ROOT, null, -1)
                refreshView()
            }
        }
    }

    fun syncYogaSize() {

        rootNode?.let {
            (it.rootView as? YogaLayout)?.let { yogaLayout ->
                yogaLayout.yogaNode.setWidth(yogaLayout.layoutParams.width.toFloat())
                yogaLayout.yogaNode.setHeight(yogaLayout.layoutParams.height.toFloat())
            }
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        rootNode?.apply {
            DynamoLog.logger?.d("SPPDynamicSDK_DURootNode", "--onCreate-- accessKey: ${duContext.accessKey}")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        rootNode?.apply {
            DynamoLog.logger?.d("SPPDynamicSDK_DURootNode", "--onDestroy-- accessKey: ${duContext.accessKey}")
            release()
        }
        release()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        rootNode?.apply {
            DynamoLog.logger?.d("SPPDynamicSDK_DURootNode", "--onPause-- accessKey: ${duContext.accessKey}")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        rootNode?.apply {
            DynamoLog.logger?.d("SPPDynamicSDK_DURootNode", "--onResume-- accessKey: ${duContext.accessKey}")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        rootNode?.apply {
            DynamoLog.logger?.d("SPPDynamicSDK_DURootNode", "--onStart-- accessKey: ${duContext.accessKey}")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        rootNode?.apply {
            DynamoLog.logger?.d("SPPDynamicSDK_DURootNode", "--onStop-- accessKey: ${duContext.accessKey}")
        }
    }

    /**
     * Releases the root, clears the context's custom context and template reference, and
     * unregisters this observer. The last step only takes effect if lifecycle was set.
     */
    override fun release() {
        rootNode?.release()
        duContext.customContext = null
        duContext.template = null
        lifecycle?.removeObserver(this)
    }
}
