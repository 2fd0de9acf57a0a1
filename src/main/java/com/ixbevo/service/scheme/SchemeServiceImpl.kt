/*
 * Implements SchemeService by building the app's scheme prefix from two string resources and
 * forwarding links to ExternalLinkManager. A link is forwarded either directly or from the pending
 * link stored on the shared instance.
 */
package com.ixbevo.service.scheme

import android.content.Context
import android.text.TextUtils
import com.dalveren.app.application.ShopeeApplication
import com.renreren.support.service.scheme.SchemeService
import com.beeasy.toppay.R
import com.dalveren.sz.picuploadsdk.Logger2

class SchemeServiceImpl : SchemeService {
    override fun getShopeePaySchemePrefix(): String {
        val context = ShopeeApplication.getInstance()
        val prefix = StringBuilder()
        //Android端定义
        prefix.append(context.getString(R.string.shopeepay_scheme))
            .append("://")
            //Android端定义
            .append(context.getString(R.string.shopeepay_scheme_host))
            .append("/")
        return prefix.toString()
    }

    override fun navigateCacheExternalLink(context: Context?) {
        // The pending link is consumed once: it is cleared after handleExtLink even when that call
        // rejects it, for example because the context is null.
        ExternalLinkManager.lazyInstance.value.also {
            if (TextUtils.isEmpty(it.extLinkUri)) {
                Logger2.info(
                    ExternalLinkManager.TAG,
                    "[handleExtLink] extLinkUri 为空."
                )
            } else {
                ExternalLinkManager.handleExtLink(context, it.extLinkUri)
                it.extLinkUri = ""
            }
        }
    }

    override fun navigateUri(context: Context?, uri: String?) {
        // run only fetches the shared instance; this link is not stored as pending.
        ExternalLinkManager.lazyInstance.value.run {
            ExternalLinkManager.handleExtLink(context, uri)
        }
    }
}
