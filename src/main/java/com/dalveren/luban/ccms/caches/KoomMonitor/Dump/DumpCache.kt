/*
 * Reads and writes the dump settings of a config object through CacheHelper, one entry per field,
 * under a key made of the caller's prefix followed by a fixed name. The white list is stored as a
 * count entry plus one string entry per index, so load reads the count first and then that many
 * items, and save writes both.
 */
package com.dalveren.luban.ccms.caches.KoomMonitor.Dump

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object DumpCache {
    /**
     * Key names are appended directly to the prefix, so prefix "a." gives "a.Dump_dumpOn".
     */
    val dumpOn = "Dump_dumpOn"
    val sampleRate = "Dump_sampleRate"
    val dumpPeriodPerVersion = "Dump_dumpPeriodPerVersion"
    val dumpMaxCountPerVersion = "Dump_dumpMaxCountPerVersion"
    val sampleWhiteList = "Dump_sampleWhiteList"

    fun load(prefix: String = ""): CcmsApmConfig.KoomMonitor.Dump {
        val dump = CcmsApmConfig.KoomMonitor.Dump()

        // The fresh object's current value is passed as the decoder's fallback, and a null result
        // still collapses to false or zero.
        dump.dumpOn = CacheHelper.decodeBoolean("$prefix$dumpOn", dump.dumpOn) ?: false
        dump.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate", dump.sampleRate) ?: 0
        dump.dumpPeriodPerVersion =
                CacheHelper.decodeLong("$prefix$dumpPeriodPerVersion", dump.dumpPeriodPerVersion) ?: 0L
        dump.dumpMaxCountPerVersion =
                CacheHelper.decodeInt("$prefix$dumpMaxCountPerVersion", dump.dumpMaxCountPerVersion) ?: 0
        val count = CacheHelper.decodeInt("$prefix$sampleWhiteList", 0) ?: 0
        val list = mutableListOf<String>()
        // Item keys take a different shape than the count key: prefix, underscore, name,
        // underscore, index, e.g. "p_Dump_sampleWhiteList_0" for prefix "p". A missing item
        // becomes an empty string.
        repeat(count) { list.add(CacheHelper.decodeString("${prefix}_${sampleWhiteList}_$it", "") ?: "") }
        dump.sampleWhiteList = list
        return dump
    }

    fun save(dump: CcmsApmConfig.KoomMonitor.Dump, prefix: String = "") {
        CacheHelper.encode("$prefix$dumpOn", dump.dumpOn)
        CacheHelper.encode("$prefix$sampleRate", dump.sampleRate)
        CacheHelper.encode("$prefix$dumpPeriodPerVersion", dump.dumpPeriodPerVersion)
        CacheHelper.encode("$prefix$dumpMaxCountPerVersion", dump.dumpMaxCountPerVersion)
        // A null list is stored as count 0, so it loads back as an empty list rather than null.
        // Item entries from an earlier, longer list are not removed but are ignored on load.
        CacheHelper.encode("$prefix$sampleWhiteList", dump.sampleWhiteList?.size ?: 0)
        dump.sampleWhiteList?.forEachIndexed { index, s ->
            CacheHelper.encode("${prefix}_${sampleWhiteList}_$index", s)
        }
    }
}
