/*
 * Turns a source string into a Uri and a model for the loader. Strings that have no scheme or fail
 * to parse are resolved as drawable resources and flagged isResource. Data URIs, http(s) URLs and
 * other URIs each produce a different model.
 */
package com.dalveren.react.modules.imageviewv2

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.facebook.common.util.UriUtil
import com.dalveren.core.imageloader.ImageSource as UrlWithHeaders
import com.dalveren.react.modules.imageviewv2.util.DrawableResolver

internal class ImageSource(
        context: Context,
        val source: String?,
        width: Double,
        height: Double
) {
    var uri: Uri?
    var isResource = false
    /**
     * Area is width times height, so 100 by 50 gives 5000.
     */
    var area: Double = width * height
    var headers: Map<String, String>? = null

    init {
        uri = try {
            val parsed = Uri.parse(source)
            if (parsed.scheme == null) {
                isResource = true
                DrawableResolver.getInstance().getDrawableUri(context, source)
            } else {
                parsed
            }
        } catch (e: Exception) {
            isResource = true
            DrawableResolver.getInstance().getDrawableUri(context, source)
        }
    }

    fun resolveModel(): Any? {
        return when {
            // For a data URI, only the text after the first comma is Base64-decoded into a byte
            // array.
            UriUtil.DATA_SCHEME == UriUtil.getSchemeOrNull(uri) -> Base64.decode(uri.toString().split(",").toTypedArray()[1], Base64.NO_WRAP)

            "https" == uri?.scheme || "http" == uri?.scheme -> {
                val headers = headers
                when {
                    // Headers are wrapped in only when some are present, so a plain http URL stays
                    // a Uri.
                    headers.isNullOrEmpty() -> uri
                    else -> UrlWithHeaders(uri.toString(), headers)
                }
            }

            else -> uri
        }
    }
}
