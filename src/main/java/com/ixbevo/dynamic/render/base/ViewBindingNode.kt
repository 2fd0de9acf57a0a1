/*
 * Abstract view node whose render either reuses the view already under the parent with this node's
 * id or builds one with createView. In both cases it attaches a view model holding the args, then
 * calls bindModel and bindNodeType. The id decides which path runs, so it must be fixed before the
 * first view exists. update never touches the view directly: it wraps the args in a new
 * ArgsBuilder and reruns preCheckVisibleAndIdentifier.
 */
package com.ixbevo.dynamic.render.base

import android.view.View
import android.view.ViewGroup
import com.facebook.yoga.android.YogaLayout
import com.google.gson.JsonObject
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.base.NodeRenderer.NodeType
import com.ixbevo.dynamo.log.DynamoLog

@Suppress("MemberVisibilityCanBePrivate")
abstract class ViewBindingNode<V : View, Extra : BaseAttributes> : DUAbsViewNode<V, Extra> {

    constructor(context: DUContext) : super(context)

    final override fun render(
        parent: ViewGroup?,
        nodeType: NodeType,
        args: JsonObject?,
        idx: Int
    ) {
        // Without a parent there is nowhere to look up or attach a view, so the call logs and
        // leaves view as it was.
        if (parent == null) {
            DynamoLog.logger?.e("SPPDynamicSDK", "parent is null")
            return
        }
        // The node's id is fixed before its first view is made, which takes it at once: a render
        // that comes before the bind's posted id assignment then finds that view instead of adding
        // a second one.
        ensureViewId()
        val viewId = viewId
        // findViewById also searches descendants and the parent itself.
        if (viewId != View.NO_ID && parent.findViewById<View?>(viewId) != null) {

            // case for update
            val existing: V? = parent.findViewById(viewId)
            view = existing
            if (existing != null) {
                val vm = DUAbsViewNode.getViewModel(existing)
                vm.view = existing
                vm.argsJson = args
                bindModel(vm)

                bindNodeType(nodeType, existing, parent)

                // sync display
                DUAbsViewNode.syncDisplay(parent, existing)
                // YogaLayout.invalidate marks the reused child as needing layout, so Yoga measures
                // the updated content again.
                if (parent is YogaLayout) {
                    (parent as YogaLayout).invalidate(existing)
                }
            }
        } else {
            // case for init
            PerformanceTracer.startTiming("render", "DUBaseViewNode.bindView.onCreateView")
            view = createView()
            PerformanceTracer.endTiming("render", "DUBaseViewNode.bindView.onCreateView")
            val created = view
            if (created != null) {
                // The id is set before the view is added, so a later render's findViewById finds
                // it and takes the update path.
                created.id = viewId
                val vm = DUAbsViewNode.getViewModel(created)
                vm.view = created
                vm.argsJson = args
                bindModel(vm)

                addToParent(parent, created)
                bindNodeType(nodeType, created, parent)
            }
        }
    }

    final override fun update(nodeType: NodeType, args: JsonObject?) {
        PerformanceTracer.startTiming("render", "DUBaseViewNode.bindView.onCreateView")
        PerformanceTracer.endTiming("render", "DUBaseViewNode.bindView.onCreateView")
        val msg =
            "preCheckVisibleAndIdentifier baseViewNode bindView, current node: " + this + ", view: " + view
        DynamoLog.logger?.d(
            "SPPDynamicSDK_DUAbsViewNode",
            msg
        )
        val binding: ArgsBuilder = ArgsBuilder()
        binding.argsJson = args
        this.preCheckVisibleAndIdentifier(binding)
    }

    final override fun onFinishParse() {

    }
}
