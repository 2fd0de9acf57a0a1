package com.dalveren.react.modules.imageview.text

import android.net.Uri
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.JSApplicationIllegalArgumentException
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.views.text.ReactTextInlineImageShadowNode
import com.facebook.react.views.text.TextInlineImageSpan
import com.dalveren.core.context.BaseContext
import com.dalveren.react.modules.imageviewv2.util.DrawableResolver
import kotlin.math.ceil

/**
 * Virtual text child of the classic bridge holding the inline image props; the text builds its
 * ShopeeInlineImageSpan when it lays out.
 */
class InlineImageShadowNode(private val baseContext: BaseContext) : ReactTextInlineImageShadowNode() {
    private var uri: Uri? = null
    private var headers: ReadableMap? = null
    private var width: Float? = null
    private var height: Float? = null
    private var resizeMode: String? = null
    private var tintColor: Int = 0

    override fun buildInlineImageSpan(): TextInlineImageSpan {
        // A missing size counts as 0; fractional DIP values round up.
        val width = ceil((width ?: 0f).toDouble()).toInt()
        val height = ceil((height ?: 0f).toDouble()).toInt()
        return ShopeeInlineImageSpan(baseContext, themedContext, height, width, headers, resizeMode, uri, tintColor)
    }

    /**
     * Gets no native view of its own; the image is drawn through the span in the parent text.
     */
    override fun isVirtual(): Boolean = true

    /**
     * Only absolute numbers are accepted; a percentage throws.
     */
    override fun setHeight(height: Dynamic) {
        if (height.type != ReadableType.Number) {
            throw JSApplicationIllegalArgumentException("Inline images must not have percentage based height")
        }
        this.height = height.asDouble().toFloat()
    }

    override fun setWidth(width: Dynamic) {
        if (width.type != ReadableType.Number) {
            throw JSApplicationIllegalArgumentException("Inline images must not have percentage based width")
        }
        this.width = width.asDouble().toFloat()
    }

    @ReactProp(name = "headers")
    fun setHeaders(headers: ReadableMap?) {
        this.headers = headers
    }

    @ReactProp(name = "resizeMode")
    fun setResizeMode(resizeMode: String?) {
        this.resizeMode = resizeMode
    }

    @ReactProp(name = "src")
    fun setSource(source: ReadableArray?) {
        // Only the first entry is used; a value without a scheme is a drawable resource name.
        val value = if (source != null && source.size() != 0) source.getMap(0)?.getString("uri") else null
        var parsed: Uri? = null
        if (value != null) {
            parsed = try {
                Uri.parse(value).takeIf { it.scheme != null }
            } catch (ignored: Exception) {
                null
            } ?: DrawableResolver.getInstance().getDrawableUri(themedContext, value)
        }
        if (parsed != uri) {
            markUpdated()
        }
        uri = parsed
    }

    /**
     * 0 means no tint.
     */
    @ReactProp(name = "tintColor")
    fun setTintColor(tintColor: Int) {
        this.tintColor = tintColor
    }
}
