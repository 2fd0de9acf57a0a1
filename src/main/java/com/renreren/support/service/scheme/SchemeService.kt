package com.renreren.support.service.scheme

import android.content.Context
import com.ixbevo.service.scheme.SchemeServiceImpl

/**
 * Scheme (deep link) handling of the host app: the scheme prefix of its own links, the external
 * link cached while the user was logged out, and opening a link. getInstance gives the app's
 * implementation, SchemeServiceImpl.
 */
interface SchemeService {
    fun getShopeePaySchemePrefix(): String

    fun navigateCacheExternalLink(context: Context?)

    fun navigateUri(context: Context?, uri: String?)

    companion object {
        @get:JvmName("instanceLazy")
        private val instance: SchemeService by lazy { SchemeServiceImpl() }

        @JvmStatic
        fun getInstance(): SchemeService = instance
    }
}
