package com.dalveren.app.manager

import android.app.Activity
import android.net.Uri
import kotlin.jvm.internal.Ref
import okhttp3.HttpUrl

/**
 * Receives the full link a short link resolved to (ShortLinkResolver.resolve): it replaces the
 * link in [uriRef], which the caller shares, and opens it from [activity].
 */
class ShortLinkCallback(
    private val activity: Activity,
    private val uriRef: Ref.ObjectRef<Uri?>,
) : (HttpUrl) -> Unit {

    override fun invoke(url: HttpUrl) {
        uriRef.element = Uri.parse(url.toString())
        UriManager.openUri(uriRef.element, activity)
    }
}
