/*
 * Resolves a source string into a Uri and converts that Uri into the model the image loader takes.
 * A string with no scheme, or one that fails to parse, is treated as local, and DrawableResolver
 * maps it to a drawable uri. area is the product of the requested width and height. toModel
 * returns decoded bytes for data URIs and a header-carrying request for http or https when headers
 * are set. In every other case it returns the Uri itself.
 */
package com.dalveren.react.modules.imageview

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.facebook.common.util.UriUtil
import com.dalveren.react.modules.imageviewv2.util.DrawableResolver

internal class ImageSource(context: Context, source: String?, width: Double, height: Double) {
    val source: String?
    var uri: Uri?
    var isLocal: Boolean
    var headers: Map<String, String>? = null

    @JvmField
    var area: Double

    init {
        this.source = source
        isLocal = false
        // For example, 100 by 50 gives 5000; a zero width or height gives 0.
        area = width * height
        uri = try {
            val parsed = Uri.parse(source)
            // A bare name such as "ic_logo" has no scheme, so it is looked up as a drawable.
            if (parsed.scheme == null) {
                isLocal = true
                DrawableResolver.getInstance().getDrawableUri(context, source)
            } else {
                parsed
            }
        } catch (ex: Exception) {
            isLocal = true
            DrawableResolver.getInstance().getDrawableUri(context, source)
        }
    }

    fun toModel(): Any? {
        return if ("data" == UriUtil.getSchemeOrNull(uri)) {
            // For "data:image/png;base64,AAAA" the split yields "AAAA" as parts[1], which is
            // decoded as base64 without line wrapping.
            val parts = uri.toString().split(",").toTypedArray()
            Base64.decode(parts[1], Base64.NO_WRAP)
        } else {
            val scheme = uri?.scheme
            // Headers are attached only for http or https, and only when at least one header is
            // present; otherwise the plain Uri is used.
            if (("https" == scheme || "http" == scheme) && !headers.isNullOrEmpty()) {
                com.dalveren.core.imageloader.ImageSource(uri.toString(), headers!!)
            } else {
                uri
            }
        }
    }
}
