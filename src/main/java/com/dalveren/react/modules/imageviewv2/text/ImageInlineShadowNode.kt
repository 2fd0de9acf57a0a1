/*
 * Shadow node for an image nested inside text. It collects the image's props from React, rejects
 * non-numeric sizes and resolves the source into a Uri. When a span is requested, it rounds the
 * stored dimensions up to whole numbers. It then passes them, with the other props, to a new
 * ImageInlineSpan, which does the loading and drawing.
 */
package com.dalveren.react.modules.imageviewv2.text

import android.net.Uri
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.JSApplicationIllegalArgumentException
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.shopee.react.views.text.ReactTextInlineImageShadowNode
import com.facebook.shopee.react.views.text.TextInlineImageSpan
import com.dalveren.core.context.BaseContext
import com.dalveren.react.modules.imageviewv2.util.DrawableResolver
import kotlin.math.ceil

class ImageInlineShadowNode(@JvmField val context: BaseContext) : ReactTextInlineImageShadowNode() {
    @JvmField
    var uri: Uri? = null
    @JvmField
    var headers: ReadableMap? = null
    @JvmField
    var width: Float? = null
    @JvmField
    var resizeMode: String? = null
    @JvmField
    var height: Float? = null
    @JvmField
    var tintColor: Int = 0

    override fun buildInlineImageSpan(): TextInlineImageSpan {
        // A missing size counts as 0 and fractional sizes round up, so 12.3 becomes 13; the span
        // later converts these DIP values to pixels.
        val width = ceil((if (this.width == null) 0f else this.width)?.toDouble() ?: 0.0).toInt()
        val height = ceil((if (this.height == null) 0f else this.height)?.toDouble() ?: 0.0).toInt()

        return ImageInlineSpan(context, themedContext, height, width, headers, resizeMode, uri, tintColor)
    }

    /**
     * Being virtual, the node gets no native view of its own and is rendered only through its span
     * inside the parent text.
     */
    override fun isVirtual(): Boolean = true

    override fun setHeight(height: Dynamic) {
        // Only plain numbers are accepted; a percentage string or any other type throws instead of
        // being stored.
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
        var uri: String? = null
        // Only the first entry of the source array is used; a null or empty array leaves the uri
        // null.
        if (source != null && source.size() != 0) {
            uri = source.getMap(0)!!.getString("uri")
        }
        var tempUri: Uri? = null
        if (uri != null) {
            try {
                tempUri = Uri.parse(uri)
                // Only keep the parsed uri when it has a scheme; otherwise resolve it as a drawable below.
                if (tempUri.scheme == null) {
                    tempUri = null
                }
            } catch (ignored: Exception) {
            }
            if (tempUri == null) {
                // Strings that have no scheme or fail to parse are looked up as local drawable
                // names through the resolver.
                tempUri = DrawableResolver.getInstance().getDrawableUri(themedContext, uri)
            }
        }
        // A new layout is requested only when the resolved uri actually changes.
        if (tempUri != this.uri) {
            markUpdated()
        }
        this.uri = tempUri
    }

    @ReactProp(name = "tintColor")
    fun setTintColor(tintColor: Int) {
        this.tintColor = tintColor
    }
}
