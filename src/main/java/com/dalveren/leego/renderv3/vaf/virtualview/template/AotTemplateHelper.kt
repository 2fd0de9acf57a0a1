package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.dalveren.leego.render.common.AotType
import com.dalveren.leego.render.common.IAotEntry
import com.dalveren.leego.render.common.IAotEntryWrapper
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Looks templates up in the AOT entries of the bundles (module name = the template's group) and
 * counts, per module, how many look-ups found a template (the hit rate the debug panel shows).
 */
object AotTemplateHelper {

    private var entries: IAotEntryWrapper? = null

    private val lookups = ConcurrentHashMap<String, AtomicInteger>()
    private val hits = ConcurrentHashMap<String, AtomicInteger>()

    @JvmStatic
    fun init(wrapper: IAotEntryWrapper?) {
        entries = wrapper
    }

    @JvmStatic
    fun getAotEntry(moduleName: String?): IAotEntry? {
        if (moduleName == null) {
            return null
        }
        return entries?.get(moduleName)
    }

    /**
     * Hits, look-ups and hits / look-ups of the module; null before its first look-up.
     */
    @JvmStatic
    fun getHitRate(moduleName: String?): Triple<Int, Int, Float>? {
        val total = lookups[moduleName ?: return null]?.get() ?: return null
        if (total == 0) {
            return null
        }
        val hit = hits[moduleName]?.get() ?: 0
        return Triple(hit, total, hit.toFloat() / total)
    }

    /**
     * The property tree of the template from the group's AOT entry, when that entry gives
     * property trees.
     */
    @JvmStatic
    fun getAotPropertyOfItemCard(
        context: VafContext?,
        group: String?,
        subtype: String?,
        key: String
    ): PropertyCollection? {
        val entry = getAotEntry(group) ?: return null
        if (entry.getAotType() != AotType.Property) {
            return null
        }
        val property = entry.getAotProperty(key) as? PropertyCollection
        record(group!!, property != null)
        return property
    }

    /**
     * The template info of the template from the group's AOT entry, when that entry gives built
     * template infos; the entry finds it by the MD5 of the template's name.
     */
    @JvmStatic
    fun getAotTplInfoOfItemCard(
        context: VafContext?,
        group: String?,
        subtype: String?,
        name: String
    ): GXTemplateInfo? {
        val entry = getAotEntry(group) ?: return null
        if (entry.getAotType() != AotType.TplInfo) {
            return null
        }
        val info = entry.getFileMd5(name)?.let { entry.getAotTplInfo(it) }
        record(group!!, info != null)
        return info
    }

    private fun record(moduleName: String, hit: Boolean) {
        lookups.getOrPut(moduleName) { AtomicInteger() }.incrementAndGet()
        if (hit) {
            hits.getOrPut(moduleName) { AtomicInteger() }.incrementAndGet()
        }
    }
}
