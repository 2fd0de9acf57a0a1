package com.dalveren.leego.renderv3.vaf.virtualview

import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * A page's history of the virtual view trees it built: per template, the time spent building
 * them and how many were built in one visit, kept across visits in the page's own store. The
 * page's PrecreateVirtualViewTree asks it for the templates that cost most, to build them ahead
 * on the next visit.
 */
class TemplateViewTreeRecorder(private val pageKey: String?) {

    companion object {
        private const val STORE_PREFIX = "DRE_VV_History_"
        private const val MAX_TEMPLATES = 5
        private const val MAX_TREES = 3
    }

    private val store: MMKV? by lazy {
        runCatching { MMKV.mmkvWithID(STORE_PREFIX + (pageKey ?: "")) }.getOrNull()
    }

    /**
     * Trees built in this visit, by template: (total cost in ms, count).
     */
    private val visit = ConcurrentHashMap<String, Pair<Long, Int>>()

    /**
     * Adds one tree of the template, built in costMs, to this visit's record and stores the
     * visit's total for it (a stored value is "cost,count").
     */
    @Synchronized
    fun record(template: String, costMs: Long) {
        val (cost, count) = visit[template] ?: (0L to 0)
        val now = (cost + costMs) to (count + 1)
        visit[template] = now
        store?.encode(template, "${now.first},${now.second}")
    }

    /**
     * The templates of the page that cost most to build (at most five, whose files the page's
     * bundle has), each with the number of trees to build ahead (at most three).
     */
    fun getMostCostTemplates(context: VVPageContext): List<Pair<String, Int>> {
        val mmkv = store ?: return emptyList()
        val history = ArrayList<Triple<String, Long, Int>>()
        for (key in mmkv.allKeys() ?: emptyArray()) {
            val parts = mmkv.decodeString(key)?.split(",") ?: continue
            val cost = parts.getOrNull(0)?.toLongOrNull() ?: continue
            val count = parts.getOrNull(1)?.toIntOrNull() ?: continue
            if (!File(context.bundleContext.templateDir, "$key.out").exists()) {
                mmkv.remove(key)
                continue
            }
            history += Triple(key, cost, count)
        }
        return history.sortedByDescending { it.second }
            .take(MAX_TEMPLATES)
            .map { it.first to it.third.coerceIn(1, MAX_TREES) }
    }
}
