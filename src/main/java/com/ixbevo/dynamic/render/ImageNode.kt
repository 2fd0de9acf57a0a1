/*
 * Renders an image element as an ImageView. Attributes from a JSON layout map are read into src,
 * placeHolder, resizeMode, a placeholder color resource and an autoLoad flag, and onAttributesBind
 * then sets the scale type and passes these values to loadImage. The fields are filled in one of
 * two ways: onParseLayoutAttr writes them directly, or parseLayoutAttributes builds an
 * ImageAttributes that applyAttributes copies back, so both paths must map placeholders the same
 * way. Placeholder handling depends on a process-wide switch read from the default wrapper's
 * session.
 */
package com.ixbevo.dynamic.render

import unnamed.PlaceholderDrawable
import android.view.View
import android.widget.ImageView
import com.google.gson.JsonElement
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.ImageAttributes
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.utils.StringUtils
import com.ixbevo.dynamic.utils.loadImage
import com.ixbevo.dynamic.wrapper.WrapperRegistry

class ImageNode(context: DUContext) : ViewBindingNode<View, BaseAttributes>(context) {

    /**
     * Image source. When it is null at bind time, no image load is started.
     */
    var src: String? = null
    var placeHolder: String? = null
    var resizeMode: String? = null

    // 若placeHolder配置为 'placeholder_white' 或 'placeholder_gray'，会记录对应的颜色资源，并将placeHolder替换为 'dynamic_placeholder'
    private var placeHolderRes: Int? = null
    /**
     * Passed to loadImage as showBackground. It stays true unless the placeholder switch is on and
     * the placeholder is neither built-in name; for example, switch on with placeHolder "foo"
     * gives false.
     */
    private var autoLoad: Boolean = true

    // enable_placeholder_img 配置开关
    companion object {
        /**
         * Read lazily on first use and then cached for the life of the process, so all nodes share
         * it. A missing config value counts as true.
         */
        private val placeholderImgEnabled = lazy {
            WrapperRegistry.getDefaultWrapper().getSession()
                .getBoolean("spp_dynamo_config_android", "enable_placeholder_img", true)
        }
    }

    override fun createAttributes(): BaseAttributes {
        return ImageAttributes()
    }


    override fun onParseLayoutAttr(attrs: Map<String, JsonElement>, argsBuilder: ArgsBuilder?) {
        super.onParseLayoutAttr(attrs, argsBuilder)
        // The cast assumes the caller passes a HashMap; any other Map implementation throws
        // ClassCastException.
        val map = attrs as HashMap<String, JsonElement>
        src = getString(map["src"], argsBuilder)
        placeHolder = getString(map["placeHolder"], argsBuilder)

        // With the switch off and a custom placeholder, neither branch runs, so autoLoad keeps its
        // current value and placeHolderRes is left untouched.
        if (placeholderImgEnabled.value && placeHolder != "placeholder_white" && placeHolder != "placeholder_gray") {
            this.autoLoad = false
        } else if (placeHolder == "placeholder_white" || placeHolder == "placeholder_gray") {
            placeHolderRes = when (placeHolder) {
                "placeholder_white" -> {
                    PlaceholderDrawable.whiteColor
                }
                else -> {
                    PlaceholderDrawable.placeholderColor
                }
            }
            // Example: "placeholder_gray" ends with placeHolderRes as
            // PlaceholderDrawable.placeholderColor and placeHolder as "dynamic_placeholder", with
            // autoLoad unchanged.
            placeHolder = "dynamic_placeholder"
        }

        resizeMode = getString(map["resizeMode"], argsBuilder)
    }

    override fun parseLayoutAttributes(
        attrs: Map<String, JsonElement>,
        argsBuilder: ArgsBuilder?
    ): BaseAttributes {
        val layoutAttributes = super.parseLayoutAttributes(attrs, argsBuilder) as ImageAttributes
        val map = attrs as HashMap<String, JsonElement>
        val src = getString(map["src"], argsBuilder)
        var place = getString(map["placeHolder"], argsBuilder)
        val resize = getString(map["resizeMode"], argsBuilder)

        var placeRes: Int? = null

        // The same decision as onParseLayoutAttr, written the other way round. If the switch is
        // off or the name is built-in, a color is chosen (null for custom names); otherwise only
        // autoLoad is cleared.
        if (!placeholderImgEnabled.value || place == "placeholder_white" || place == "placeholder_gray") {
            placeRes = when (place) {
                "placeholder_white" -> {
                    place = "dynamic_placeholder"
                    PlaceholderDrawable.whiteColor
                }
                "placeholder_gray" -> {
                    place = "dynamic_placeholder"
                    PlaceholderDrawable.placeholderColor
                }
                else -> {
                    null
                }
            }
        } else {
            layoutAttributes.autoLoad = false
        }

        // Missing values are stored as empty strings. applyAttributes turns empty strings back
        // into null, so an empty src in the layout also skips loading.
        layoutAttributes.src = src ?: ""
        layoutAttributes.placeHolder = place ?: ""
        layoutAttributes.resizeMode = resize ?: ""
        layoutAttributes.placeHolderRes = placeRes
        return layoutAttributes
    }

    override fun applyAttributes(parsed: BaseAttributes) {
        val attributes = parsed as ImageAttributes
        super.applyAttributes(attributes)
        this.src = attributes.src.takeIf { it.isNotEmpty() }
        this.placeHolder = attributes.placeHolder.takeIf { it.isNotEmpty() }
        this.resizeMode = attributes.resizeMode.takeIf { it.isNotEmpty() }
        this.placeHolderRes = attributes.placeHolderRes
        this.autoLoad = attributes.autoLoad
    }


    override fun onAttributesBind(attrs: Map<String, JsonElement>, argsBuilder: ArgsBuilder?) {
        super.onAttributesBind(attrs, argsBuilder)
        PerformanceTracer.startTiming("render", "DUImageNode.onAttributesBind")
        view.apply {
            // The cast relies on createView returning an ImageView.
            val imageView = this as ImageView
            // A null or empty resizeMode leaves the ImageView's current scale type untouched,
            // while any unrecognised non-empty value falls back to FIT_CENTER.
            if (!StringUtils.isEmpty(resizeMode)) {
                when (resizeMode) {
                    "stretch" -> {
                        scaleType = ImageView.ScaleType.FIT_XY
                    }
                    "center" -> {
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                    }
                    "cover" -> {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                    "contain" -> {
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                    else -> {
                        // default to CONTAIN
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                }
            }

            src?.let {
                loadImage(
                    duContext = duContext,
                    view = imageView,
                    src = it,
                    placeholder = placeHolder,
                    color = placeHolderRes,
                    showBackground = this@ImageNode.autoLoad
                )
            }

        }
        PerformanceTracer.endTiming("render", "DUImageNode.onAttributesBind")
    }



    override fun createView() = ImageView(duContext.context)

    /**
     * Creates a fresh ImageNode for the given DUContext on every call, so each call yields a
     * separate instance.
     */
    class ImageNodeFactory : NodeFactory {
        override fun createNode(context: DUContext): ElementNode {
            return ImageNode(context = context)
        }
    }
}
