/*
 * Schedules API prefetch work for React Native pages on the cache thread pool, and decides from
 * remote config whether a page may be prefetched. Both page lists come from the same config
 * namespace and are read lazily, once, on first access, so later config changes are not seen here.
 * isPrefetchAllowed checks only navigatorPages; createPagePages is exposed but not read by this
 * object.
 */
package com.dalveren.app.react.prefetch.api

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.threadpool.PoolType
import com.dalveren.threadpool.TaskRequest

object RnPrefetchScheduler {

    /**
     * Null when the application instance, its user component or its config is missing at first
     * access; lazy then keeps that null for the life of the process.
     */
    val createPagePages: List<String>? by lazy {
        val app = ShopeeApplication.getInstance()
        val ccmsConfig = app?.userComponent?.ccmsConfig
        ccmsConfig?.getListStrConfig(
            "spp_performance-android",
            "rn_api_prefetch_from_page_create",
            emptyList()
        )
    }

    val navigatorPages: List<String>? by lazy {
        val app = ShopeeApplication.getInstance()
        val ccmsConfig = app?.userComponent?.ccmsConfig
        ccmsConfig?.getListStrConfig(
            "spp_performance-android",
            "rn_api_prefetch_from_navigator_pages",
            emptyList()
        )
    }

    @JvmStatic
    fun schedulePrefetch(sourcePage: String, requestKey: String, work: String) {
        // Any failure while building or submitting the task is swallowed, so a prefetch problem
        // never reaches the caller.
        try {
            val taskRequest = TaskRequest<Any>().apply {
                poolType = PoolType.Cache
            }
            // The navigator's prefetch tells JS the page will be created: sourcePage is the
            // module name and requestKey its props as JSON; work (the from-page type) is not sent.
            taskRequest.work = ApiPrefetchTask(sourcePage, requestKey)
            taskRequest.submit()
        } catch (e: Throwable) {
        }
    }

    fun schedulePrefetchOnCache(presetData: String?, url: String?) {
        val taskRequest = TaskRequest<Any>().apply {
            poolType = PoolType.Cache
        }
        taskRequest.work = ApiPrefetchTask(presetData, url)
        taskRequest.submit()
    }

    @JvmStatic
    fun isPrefetchAllowed(pageName: String?): Boolean {
        return try {
            // Example: with navigatorPages ["a","b"], "a" gives true and "c" gives false; a null
            // pageName or a null list gives false.
            pageName != null && navigatorPages?.contains(pageName) ?: false
        } catch (e: Throwable) {
            false
        }
    }
}
