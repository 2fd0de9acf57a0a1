/*
 * Overwrites two session cookies for the store site with the value "-", scoped by a domain taken
 * from the site URL, then calls syncCookies after both writes.
 */
package com.dalveren.app.util

import com.dalveren.cookiesmanager.CookieManagerHolder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object CookieUtils {

    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    /**
     * Resets the SPC_EC and SPC_ST cookies and syncs the cookie store.
     */
    fun clearSessionCookies() {
        val path = "https://mall.store.example/".removePrefix("https://mall").removeSuffix("/")
        CookieManagerHolder.setCookie("https://mall.store.example/", "SPC_EC=-; Path=/; Domain=$path;")
        CookieManagerHolder.setCookie("https://mall.store.example/", "SPC_ST=-; Path=/; Domain=$path;")
        CookieManagerHolder.syncCookies()
    }

}
