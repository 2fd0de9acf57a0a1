package com.dalveren.luban.ccms.caches.KoomMonitor

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Stores one KoomMonitor config as flat keys; load reads back what save wrote under the same prefix.
 */
object KoomMonitorCache {
    val leak = "KoomMonitor_leak"
    val celling = "KoomMonitor_celling"
    val dump = "KoomMonitor_dump"
    val upload = "KoomMonitor_upload"
    val event = "KoomMonitor_event"

    private val gson = Gson()

    fun load(prefix: String = ""): CcmsApmConfig.KoomMonitor {
        val koomMonitor = CcmsApmConfig.KoomMonitor()

        // stored as JSON; a missing or unreadable value keeps the default
        CacheHelper.decodeString("${prefix}$leak", "")?.takeIf { it.isNotEmpty() }?.let { json ->
            runCatching { gson.fromJson<CcmsApmConfig.KoomMonitor.Leak>(json, object : TypeToken<CcmsApmConfig.KoomMonitor.Leak>() {}.type) }.getOrNull()
        }?.let { koomMonitor.leak = it }
        // stored as JSON; a missing or unreadable value keeps the default
        CacheHelper.decodeString("${prefix}$celling", "")?.takeIf { it.isNotEmpty() }?.let { json ->
            runCatching { gson.fromJson<CcmsApmConfig.KoomMonitor.Celling>(json, object : TypeToken<CcmsApmConfig.KoomMonitor.Celling>() {}.type) }.getOrNull()
        }?.let { koomMonitor.celling = it }
        // stored as JSON; a missing or unreadable value keeps the default
        CacheHelper.decodeString("${prefix}$dump", "")?.takeIf { it.isNotEmpty() }?.let { json ->
            runCatching { gson.fromJson<CcmsApmConfig.KoomMonitor.Dump>(json, object : TypeToken<CcmsApmConfig.KoomMonitor.Dump>() {}.type) }.getOrNull()
        }?.let { koomMonitor.dump = it }
        // stored as JSON; a missing or unreadable value keeps the default
        CacheHelper.decodeString("${prefix}$upload", "")?.takeIf { it.isNotEmpty() }?.let { json ->
            runCatching { gson.fromJson<CcmsApmConfig.KoomMonitor.Upload>(json, object : TypeToken<CcmsApmConfig.KoomMonitor.Upload>() {}.type) }.getOrNull()
        }?.let { koomMonitor.upload = it }
        // stored as JSON; a missing or unreadable value keeps the default
        CacheHelper.decodeString("${prefix}$event", "")?.takeIf { it.isNotEmpty() }?.let { json ->
            runCatching { gson.fromJson<CcmsApmConfig.KoomMonitor.Event>(json, object : TypeToken<CcmsApmConfig.KoomMonitor.Event>() {}.type) }.getOrNull()
        }?.let { koomMonitor.event = it }

        return koomMonitor
    }

    fun save(koomMonitor: CcmsApmConfig.KoomMonitor, prefix: String = "") {
        CacheHelper.encode("${prefix}$leak", koomMonitor.leak?.let { gson.toJson(it) } ?: "")
        CacheHelper.encode("${prefix}$celling", koomMonitor.celling?.let { gson.toJson(it) } ?: "")
        CacheHelper.encode("${prefix}$dump", koomMonitor.dump?.let { gson.toJson(it) } ?: "")
        CacheHelper.encode("${prefix}$upload", koomMonitor.upload?.let { gson.toJson(it) } ?: "")
        CacheHelper.encode("${prefix}$event", koomMonitor.event?.let { gson.toJson(it) } ?: "")
    }
}
