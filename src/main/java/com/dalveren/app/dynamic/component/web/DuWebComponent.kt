/*
 * Renders a web page as a node of the dynamic layout. The src, animated and params entries and the
 * height are read from the delta in one of two ways: into WebAttributes (parseLayoutAttributes,
 * then applyAttributes), or straight into fields (onParseLayoutAttr). onAttributesBind then
 * appends params to src as a query string and passes the stored height to the DuWebView. It loads
 * the page only when the resulting URL differs from the last one loaded. The node's own height is
 * set to WRAP_CONTENT, and the declared height is applied to the view's inner content container
 * instead.
 */
package com.dalveren.app.dynamic.component.web

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalveren.app.apm.utils.JsonHelper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.viewmodel.WebPageModel
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.base.ViewBindingNode

class DuWebComponent(duContext: DUContext) : ViewBindingNode<View, BaseAttributes>(duContext) {
    /**
     * When false, binding sizes the view at once through updateLayout; when true, sizing waits for
     * a later updateLayout call.
     */
    var animated = false
    lateinit var src: String
    /**
     * The URL last passed to updatePage; because it starts empty, the first non-blank URL that is
     * bound always loads.
     */
    lateinit var lastSrc: String
    var params: JsonObject? = null
    var layout = 0

    init {
        this.src = ""
        this.lastSrc = ""
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun applyAttributes(attributes: BaseAttributes) {
        // Throws if the attributes are not WebAttributes; createAttributes supplies that type.
        attributes as WebAttributes
        super.applyAttributes(attributes)
        this.src = attributes.templateName
        val template = src
        this.animated = attributes.isVisible
        this.params = attributes.jsonProps
        // contentHeight holds the declared web height, never negative (see parseLayoutAttributes).
        this.layout = attributes.contentHeight
        // no source: hide the node (GONE)
        if (template.isBlank()) {
            visibility = 8
        }
    }

    public override fun onAttributesBind(delta: Map<String, JsonElement>, context: ArgsBuilder?) {
        if (this.src.isBlank()) {
            return
        }
        super.onAttributesBind(delta, context)
        // Skips the rest when there is no view yet.
        val duWebView = view as DuWebView? ?: return
        var uri: String = src
        val params: JsonObject? = params
        if (params != null) {
            // append each param as a query parameter
            for (entry in params.entrySet()) {
                val str = entry.key
                // Keys are added as they are and values are encoded; for example, src a/p with
                // params id 7 and t "x y" gives a/p?id=7&t=x%20y.
                uri = if (uri.contains("?")) {
                    uri + "&" + str + "=" + Uri.encode(JsonHelper.getStringOrEmpty(params, str))
                } else {
                    uri + "?" + str + "=" + Uri.encode(JsonHelper.getStringOrEmpty(params, str))
                }
            }
        }
        val duUrl = uri
        val animated: Boolean = animated
        duWebView.targetHeight = layout
        ShopeeApplication.getInstance().userComponent
        if (!animated) {
            duWebView.updateLayout()
        }
        // Params are part of the compared URL, so changing any param value also reloads the page.
        if (lastSrc != duUrl) {
            lastSrc = duUrl
            duWebView.duWebView.updatePage(WebPageModel(duUrl))
        }
    }

    override fun onParseLayoutAttr(delta: Map<String, JsonElement>, context: ArgsBuilder?) {
        super.onParseLayoutAttr(delta, context)
        src = getStringOrDefault(delta["src"], context, "")
        if (src.isBlank()) {
            visibility = 8
        }
        animated = checkCondition(delta["animated"], context)
        // Copied, so that replacing each value with its getString3 result leaves the evaluated
        // object unchanged.
        params = evaluate(delta["params"], context)?.deepCopy()
        params?.let {
            it.entrySet().forEach { entry ->
                it.addProperty(entry.key, getString3(it.get(entry.key), context))
            }
        }
        // keep the declared height for the web content, let the node wrap it
        this.layout = if (height >= 0) height else 0
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Fills WebAttributes from the same delta keys that onParseLayoutAttr reads, for the
     * applyAttributes path.
     */
    override fun parseLayoutAttributes(delta: Map<String, JsonElement>, context: ArgsBuilder?): BaseAttributes {
        val attributes: BaseAttributes = super.parseLayoutAttributes(delta, context)
        attributes as WebAttributes
        attributes.templateName = getStringOrDefault(delta["src"], context, "")
        attributes.isVisible = checkCondition(delta["animated"], context)
        val evaluate: JsonObject? = evaluate(delta["params"], context)
        val jsonParams: JsonObject? = evaluate?.deepCopy()
        if (jsonParams != null) {
            for (entry in jsonParams.entrySet()) {
                jsonParams.addProperty(entry.key, getString3(jsonParams.get(entry.key), context))
            }
        }
        attributes.jsonProps = jsonParams
        // A negative height, such as MATCH_PARENT (-1), becomes 0. Example: height 300 gives
        // contentHeight 300, then height WRAP_CONTENT (-2).
        attributes.contentHeight = if (attributes.height >= 0) attributes.height else 0
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        return attributes
    }

    override fun createAttributes(): BaseAttributes {
        return WebAttributes(0)
    }

    override fun createView(): View {
        return DuWebView(duContext.context, duContext)
    }

    /**
     * Creates a new DuWebComponent for each node it is asked for.
     */
    class DuWebComponentFactory : NodeFactory {
        override fun createNode(duContext: DUContext): ElementNode {
            return DuWebComponent(duContext)
        }
    }
}
