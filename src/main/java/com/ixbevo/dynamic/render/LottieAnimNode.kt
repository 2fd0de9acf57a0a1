/*
 * Plays a Lottie animation whose src is either an http(s) URL or the name of a raw resource in the
 * app package. src and a repeat count reach the fields in one of two ways: onParseLayoutAttr
 * writes them directly, or applyAttributes copies them from an IconAttributes object. On each bind
 * the view gets a failure listener and the repeat count. The animation is loaded and played only
 * when src differs from the last one tried.
 */
package com.ixbevo.dynamic.render

import android.net.Uri
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.JsonElement
import com.ixbevo.dynamic.DynamicEngine
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.IconAttributes
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.utils.ColorUtils
import com.ixbevo.dynamic.utils.ResourceUtils
import com.ixbevo.dynamo.log.DynamoLog

class LottieAnimNode(context: DUContext) : ViewBindingNode<View, BaseAttributes>(context) {

    private var src: String? = null

    private var repeatCount: Int? = null

    /**
     * Last src a load was attempted for. It is recorded before loading, so a src that failed is
     * not tried again until src changes.
     */
    private var lastSrc: String? = null

    override fun onParseLayoutAttr(attrs: Map<String, JsonElement>, args: ArgsBuilder?) {
        super.onParseLayoutAttr(attrs, args)
        src = getString(attrs["src"], args)
        // A missing repeat count becomes -1.
        repeatCount = getIntOrDefault(attrs["repeatCount"], args, -1)
        checkCondition(attrs["persist"], args)
    }

    /**
     * IconAttributes has no repeat field, so scaleType carries the repeat count; a missing src
     * becomes an empty string.
     */
    override fun parseLayoutAttributes(
        attrs: Map<String, JsonElement>,
        args: ArgsBuilder?
    ): BaseAttributes {
        val iconAttributes = super.parseLayoutAttributes(attrs, args) as IconAttributes
        iconAttributes.src = getString(attrs["src"], args) ?: ""
        iconAttributes.scaleType = getIntOrDefault(attrs["repeatCount"], args, -1)
        checkCondition(attrs["persist"], args)
        return iconAttributes
    }

    override fun applyAttributes(attributes: BaseAttributes) {
        super.applyAttributes(attributes)
        with(attributes as IconAttributes) {
            // An empty src is turned back into null, which skips loading.
            this@LottieAnimNode.src = src.takeIf { it.isNotEmpty() }
            repeatCount = scaleType
        }
    }

    override fun createAttributes(): BaseAttributes {
        return IconAttributes()
    }

    override fun createView(): View {
        return LottieAnimationView(duContext.context)
    }

    override fun onAttributesBind(attrs: Map<String, JsonElement>, args: ArgsBuilder?) {
        super.onAttributesBind(attrs, args)
        PerformanceTracer.startTiming("render", "DULottieAnimNode.onAttributesBind")

        with(view as LottieAnimationView) {
            setFailureListener(LottieFailureListener())

            // Any negative count is set as -1, which Lottie treats as infinite repetition; for
            // example, -3 becomes -1, while 2 plays the animation three times in total.
            this@LottieAnimNode.repeatCount?.let {
                if (it < 0) this.repeatCount = -1
                else this.repeatCount = it
            }

            if (ColorUtils.isEmpty(src).not() && lastSrc != src) {
                src?.let {
                    lastSrc = it
                    try {
                        if (it.startsWith("http://") || it.startsWith("https://")) {
                            // The full URL serves as the cache key. A URL without a last path
                            // segment is not loaded.
                            val path = Uri.parse(it).lastPathSegment
                            DynamoLog.logger?.info("SPPDynamicSDK_DULottieAnimNode", "load lottie src url: $src, cache fileName: $path")
                            if (ColorUtils.isEmpty(path).not()) {
                                // The URL serves as both the address and the cache key.
                                setAnimationFromUrl(it, it)
                                playAnimation()
                            }
                        } else {
                            // Any other src is looked up as a raw resource name. getIdentifier
                            // returns 0 when no such resource exists, and then nothing plays.
                            ResourceUtils.ensureResources()
                            val resource =
                                ResourceUtils.appResources!!.getIdentifier(
                                    it,
                                    "raw",
                                    DynamicEngine.application.packageName
                                )
                            if (resource != 0) {
                                setAnimation(resource)
                                playAnimation()
                            }
                        }
                    } catch (e: Exception) {
                        // Errors thrown while parsing or loading are logged, and the view is left
                        // as it was.
                        DynamoLog.logger?.warn("SPPDynamicSDK_DULottieAnimNode", "parse lottie src url $src invalid: $e")
                    }
                }
            }
        }

        PerformanceTracer.endTiming("render", "DULottieAnimNode.onAttributesBind")
    }

    class LottieAnimNodeFactory : NodeFactory {

        override fun createNode(containerContext: DUContext): ElementNode {
            return LottieAnimNode(containerContext)
        }
    }

    companion object {

        private const val DEFAULT_VALUE = 0
    }
}
