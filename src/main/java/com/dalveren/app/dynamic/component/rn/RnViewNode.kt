/*
 * Dynamic-layout node that shows a React Native module inside a DUReactView. Layout reads
 * moduleName, animated, params and height, either straight onto fields (onParseLayoutAttr) or into
 * DUReactAttributes that applyAttributes copies back, and forces wrap_content. At bind, the saved
 * height goes to the view; only when the module name or serialized params changed is the old root
 * removed, a new one built with a renderer chosen by module name, and a ReactViewAttachTask
 * registered to attach it once the push manager reports success.
 */
package com.dalveren.app.dynamic.component.rn

import android.view.View
import android.view.ViewGroup
import com.facebook.shopee.react.ReactRootView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalveren.app.e2ereporting.RnFlowReporter
import com.dalveren.app.react.ReactManager
import com.dalveren.app.react.context.MultiContextManager
import com.dalveren.app.react.lifecycle.ReactPageEventListener
import com.dalveren.rncompat.compat.CompatReactInstanceManager
import com.dalveren.rncompat.compat.ReactRootViewHolder
import com.ixbevo.basesdk.util.JsonUtil2
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.base.ViewBindingNode
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

class RnViewNode(duContext: DUContext) : ViewBindingNode<View, BaseAttributes>(duContext) {

    /**
     * Blank means nothing is rendered: the node is hidden and bind returns before doing any work.
     */
    var moduleName: String = ""
    /**
     * When true, bind stores the content height on the view but does not call applyContentHeight.
     */
    var animated: Boolean = false
    /**
     * Copy of the evaluated params object in which every value has been replaced by its getString3
     * result.
     */
    var params: JsonObject? = null
    /**
     * Height captured during layout, applied at bind time as the view's contentHeight.
     */
    var pendingValue: Int = 0

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    override fun createView(): View = DUReactView(duContext.context, duContext)

    override fun createAttributes(): BaseAttributes = DUReactAttributes(0)

    override fun applyAttributes(attrs: BaseAttributes) {
        val da = attrs as DUReactAttributes
        super.applyAttributes(da)
        moduleName = da.templateName
        if (moduleName.isBlank()) {
            visibility = View.GONE
        }
        animated = da.isVisible
        params = da.jsonProps
        pendingValue = da.contentHeight
    }

    //================================================
    // 布局期【计算属性】
    //================================================
    override fun onParseLayoutAttr(
        nodeAttrs: Map<String, JsonElement>,
        ctx: ArgsBuilder?
    ) {
        super.onParseLayoutAttr(nodeAttrs, ctx)
        moduleName = getStringOrDefault(nodeAttrs["moduleName"], ctx, "")
        if (moduleName.isBlank()) {
            visibility = View.GONE
        }
        animated = checkCondition(nodeAttrs["animated"], ctx)
        // deepCopy makes the in-place rewrite below act on a copy, not on the object evaluate
        // returned.
        params = evaluate(nodeAttrs["params"], ctx)?.deepCopy()
        params?.apply {
            // addProperty only overwrites keys that already exist, so the key set does not change
            // while it is being iterated.
            keySet().forEach {
                addProperty(it, getString3(get(it), ctx))
            }
        }
        /** 记录最初的高度 */
        pendingValue = if (height >= 0) height else DEFAULT_VALUE
        /** LAYOUT 阶段要把值"改"为 wrap_content */
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Same parsing as onParseLayoutAttr, stored in DUReactAttributes. applyAttributes copies it
     * back: templateName to moduleName, isVisible to animated, jsonProps to params, contentHeight to
     * pendingValue.
     */
    override fun parseLayoutAttributes(
        nodeAttrs: Map<String, JsonElement>,
        ctx: ArgsBuilder?
    ): BaseAttributes {
        val baseAttrs = super.parseLayoutAttributes(nodeAttrs, ctx)
        return (baseAttrs as DUReactAttributes).apply {
            templateName = getStringOrDefault(nodeAttrs["moduleName"], ctx, "")
            isVisible = checkCondition(nodeAttrs["animated"], ctx)
            jsonProps = evaluate(nodeAttrs["params"], ctx)?.deepCopy()?.apply {
                keySet().forEach {
                    addProperty(it, getString3(get(it), ctx))
                }
            }
            // Negative heights such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) become 0, and 300
            // stays 300. Layout then measures as wrap_content, and bind applies the saved height
            // as the view's contentHeight.
            contentHeight = if (height >= 0) height else DEFAULT_VALUE
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    //================================================
    // 绑定期【修改属性】
    //================================================
    override fun onAttributesBind(attrs: Map<String, JsonElement>, ctx: ArgsBuilder?) {
        // A blank module skips even super's binding.
        if (moduleName.isBlank()) return
        super.onAttributesBind(attrs, ctx)
        val rn = (view as DUReactView?) ?: return
        val wasAnimated = animated
        rn.contentHeight = pendingValue
        // When animated, the height is only stored; TagMatchAction, matching by reactTag, is the
        // other caller of applyContentHeight here.
        if (!wasAnimated) {
            rn.applyContentHeight()
        }

        // Params are compared as serialized JSON; null and an empty object both serialize as an
        // empty object and count as unchanged.
        val newParams = JsonUtil2.toJson(params ?: JsonObject())
        if (moduleName != lastModuleName || lastParamsJson != newParams) {
            val oldModuleName = moduleName

            // A null root (first bind, or after UnmountReactAppAction) skips removal; otherwise
            // the old view and its registry tag go before the holder is replaced.
            rn.reactRootView?.let {
                rn.contentView.removeView(it.getRootView())
                // getOrPut creates an empty set when the context key has none yet.
                val tags = ReactViewRegistry.viewTagsByName.getOrPut(rn.duContext.accessKey) { CopyOnWriteArraySet() }
                tags.remove(it.viewTag)
            }

            // MultiContext 的 RN 页面，使用新的 renderer
            val isRnPage = MultiContextManager.isRNPage(oldModuleName)
            // oldModuleName holds the current moduleName, so the renderer follows the module being
            // bound now.
            if (isRnPage) {
                rn.reactContextProvider = CompatReactInstanceManager(ReactManager.getFabricInstanceManager())
                rn.reactRootView = ReactRootViewHolder(ReactRootView(rn.context))
                if (rn.reactRootView?.getRootView() is ReactRootView) {
                    (rn.reactRootView?.getRootView() as ReactRootView).setIsFabric(true)
                }
            } else {
                // 默认的走老版本的 renderer
                rn.reactContextProvider = CompatReactInstanceManager(ReactManager.get().reactComponent.reactInstanceManager)
                rn.reactRootView = ReactRootViewHolder(com.facebook.react.ReactRootView(rn.context))
            }

            // Built after the provider is assigned; both branches assign one, so the !! always
            // holds here.
            rn.lifecycleListener = ReactPageEventListener(rn.context, rn.isInHomeScreen, rn.reactContextProvider!!)
            // Weak reference lets the holder be collected before onSuccess, in which case
            // ReactViewAttachTask simply returns.
            val viewRefHolder = WeakReference<ReactRootViewHolder>(rn.reactRootView)
            val reactPushManager = ReactManager.get().reactComponent.reactPushManager

            // 上报 setup 时间
            RnFlowReporter.markSetupTime(isRnPage)
            // Attaching is deferred until the push manager reports the bundle loaded (onSuccess)
            // to this listener, which is registered under moduleName.
            reactPushManager.addListener(ReactViewAttachTask(viewRefHolder, rn, moduleName, newParams), moduleName)
            
            // Saved only after the listener is registered; a later bind with the same pair skips
            // the rebuild entirely.
            lastModuleName = moduleName
            lastParamsJson = newParams
        }
    }

    /**
     * Empty start values make the first bind of any non-blank module rebuild.
     */
    var lastModuleName: String = ""
    var lastParamsJson: String = ""

    class RnViewNodeFactory : NodeFactory {
        override fun createNode(context: DUContext): ElementNode = RnViewNode(context)
    }
}
