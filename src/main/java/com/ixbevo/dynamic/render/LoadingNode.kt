/*
 * Renders a spinning loading indicator. Layout attributes give a size name and a hex color: the
 * size picks one of four spinner drawables, the color tints it, and binding starts an endless
 * rotation on the LoadingView's imageView. Values arrive either through onParseLayoutAttr writing
 * size and color directly, or through parseLayoutAttributes filling a SizeAttributes that
 * applyAttributes copies into the node. The color travels in SizeAttributes.sizeType as a packed
 * ARGB int produced by parseHexColor.
 */
package com.ixbevo.dynamic.render

import android.view.View
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.beeasy.toppay.R
import com.google.gson.JsonElement
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.SizeAttributes
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.render.view.loading.LoadingView
import androidx.core.content.res.ResourcesCompat

/**
 * dynamic loading element
 *
 */
class LoadingNode(context: DUContext): ViewBindingNode<View, BaseAttributes>(context) {

    /**
     * Set to the bound view on every onAttributesBind, and null until the first bind.
     */
    var loadingView: LoadingView? = null

    var size: String = "small"

    /**
     * Packed ARGB color used to tint the spinner; -1 is 0xFFFFFFFF, which is opaque white.
     */
    var color: Int = -1

    override fun createAttributes(): BaseAttributes {
        return SizeAttributes()
    }

    override fun parseLayoutAttributes(
        attrs: Map<String, JsonElement>,
        argsBuilder: ArgsBuilder?
    ): BaseAttributes {
        val loadingAttributes = super.parseLayoutAttributes(attrs, argsBuilder) as SizeAttributes
        val map = attrs as HashMap<String, JsonElement>
        // A missing size falls back to "small". An empty color string is treated like a missing
        // one and yields -1.
        loadingAttributes.size =
            getString(map["size"], argsBuilder)
                ?: "small"
        val hexColor = getString(map["color"], argsBuilder)
        loadingAttributes.sizeType =
            if (hexColor.isNullOrEmpty()) -1 else parseHexColor(hexColor)
        return loadingAttributes
    }

    override fun applyAttributes(parsed: BaseAttributes) {
        val attributes = parsed as SizeAttributes
        super.applyAttributes(attributes)
        this.size = attributes.size
        this.color = attributes.sizeType
    }

    override fun onParseLayoutAttr(attrs: Map<String, JsonElement>, argsBuilder: ArgsBuilder?) {
        super.onParseLayoutAttr(attrs, argsBuilder)
        PerformanceTracer.startTiming("render", "DULoadingNode.onParseLayoutAttr")
        val map = attrs as HashMap<String, JsonElement>
        size =  getString(map["size"], argsBuilder)
            ?: "small"
        val hexColor = getString(map["color"], argsBuilder)
        // Unlike parseLayoutAttributes, a missing color leaves the previous color in place rather
        // than resetting it to -1.
        if (hexColor != null) {
            color = if (hexColor.isEmpty()) -1 else parseHexColor(hexColor)
        }
        PerformanceTracer.endTiming("render", "DULoadingNode.onParseLayoutAttr")
    }


    override fun onAttributesBind(attrs: Map<String, JsonElement>, argsBuilder: ArgsBuilder?) {
        super.onAttributesBind(attrs, argsBuilder)
        PerformanceTracer.startTiming("render", "DULoadingNode.onAttributesBind")
        (view as LoadingView).apply {
            loadingView = this
            // status carries the tint color into LoadingView and is read back below for the color
            // filter.
            status = color
            var loadingDrawable: Drawable? = null
            // Unrecognised sizes use the same 16 drawable as "small". Each !! throws
            // NullPointerException if the resource cannot be loaded.
            when (size) {
                "small" -> {
                    loadingDrawable =
                        ResourcesCompat.getDrawable(resources, R.drawable.dynamic_ui_spinner_white_small_16, null)!!
                }

                "medium" -> {
                    loadingDrawable =
                        ResourcesCompat.getDrawable(resources, R.drawable.dynamic_ui_spinner_white_medium_24, null)!!
                }

                "normal" -> {
                    loadingDrawable =
                        ResourcesCompat.getDrawable(resources, R.drawable.dynamic_ui_spinner_white_normal_48, null)!!
                }

                "large" -> {
                    loadingDrawable =
                        ResourcesCompat.getDrawable(resources, R.drawable.dynamic_ui_spinner_white_large_72, null)!!
                }

                else -> {
                    loadingDrawable =
                        ResourcesCompat.getDrawable(resources, R.drawable.dynamic_ui_spinner_white_small_16, null)!!
                }
            }

            // SRC_ATOP keeps the drawable's alpha shape and replaces its pixels with the tint, so
            // the white spinner takes on the configured color.
            loadingDrawable.colorFilter =
                PorterDuffColorFilter(status, PorterDuff.Mode.SRC_ATOP)

            // Skips resetting the image when Logger2.isSameDrawable reports that the imageView
            // already shows an equal drawable.
            if (!Logger2.isSameDrawable(loadingDrawable, imageView)) {
                imageView.setImageDrawable(loadingDrawable)
            }

            // loadingView was just assigned above, so this block runs on every bind. Each run
            // starts a new animation on the imageView, replacing whichever one is running.
            loadingView?.let { damp ->
                val rotateAnimation = RotateAnimation(
                    0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                // One full turn every 1080 ms around the view's centre (0.5 of its own width and
                // height). A repeatCount of -1 equals Animation.INFINITE, so the spinner turns
                // until the animation is cleared.
                rotateAnimation.duration = 1080
                rotateAnimation.repeatCount = -1
                damp.imageView.startAnimation(rotateAnimation)
            }
        }
        PerformanceTracer.endTiming("render", "DULoadingNode.onAttributesBind")
    }

    override fun createView() = LoadingView(duContext.context)

    class LoadingNodeFactory : NodeFactory {
        override fun createNode(context: DUContext): ElementNode {
            return LoadingNode(context = context)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
        // 解析16进制颜色
        fun parseHexColor(hex: String): Int {
            return try {
                when (hex.length) {
                    // Example: "#FF8000" gives r=255, g=128, b=0 with full alpha.
                    7 -> {
                        val r = hex.substring(1, 3).toInt(16)
                        val g = hex.substring(3, 5).toInt(16)
                        val b = hex.substring(5, 7).toInt(16)
                        Color.rgb(r, g, b)
                    }
                    // Alpha comes first: "#80FF0000" gives a=128, r=255, g=0, b=0.
                    9 -> {
                        val a = hex.substring(1, 3).toInt(16)
                        val r = hex.substring(3, 5).toInt(16)
                        val g = hex.substring(5, 7).toInt(16)
                        val b = hex.substring(7, 9).toInt(16)
                        Color.argb(a, r, g, b)
                    }
                    else -> Color.WHITE // 默认值，当解析失败时
                }
            } catch (e: Exception) {
                // Non-hex digits make toInt(16) throw NumberFormatException, which is caught here,
                // so a malformed string such as "#GG0000" also gives white.
                Color.WHITE // 发生异常时使用默认值
            }
        }
    }
}
