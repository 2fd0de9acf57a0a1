/*
 * Persists a CcmsApmConfig.BugsnagMonitor through CacheHelper as flat key/value entries and
 * rebuilds it from them. save writes each scalar property under the caller's prefix followed by a
 * fixed key string. It writes each collection as a count under that same key plus one entry per
 * element under a derived indexed key. load reads the same keys back into a fresh instance, so
 * data written with one prefix must be read with the identical prefix. When a decode returns null,
 * load substitutes 0, false or an empty string.
 */
package com.dalveren.luban.ccms.caches.BugsnagMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

/**
 * Holds only key strings and the load/save pair, with no cached config of its own, so each load
 * call builds a new instance.
 */
object BugsnagMonitorCache {

    /**
     * Each string is the stored key for the monitor property of the same name; changing a string
     * leaves values saved under the old one unread, since load only looks up the current strings.
     */
    val javaSampleRate = "BugsnagMonitor_javaSampleRate"
    val crashAttributeSampleRate = "BugsnagMonitor_crashAttributeSampleRate"
    val javaLogSampleRate = "BugsnagMonitor_javaLogSampleRate"
    val nativeSampleRate = "BugsnagMonitor_nativeSampleRate"
    val nativeLogSampleRate= "BugsnagMonitor_nativeLogSampleRate"
    val anrSampleRate = "BugsnagMonitor_anrSampleRate"
    val anrAttributeSampleRate = "BugsnagMonitor_anrAttributeSampleRate"
    val anrLogSampleRate = "BugsnagMonitor_anrLogSampleRate"
    /**
     * Under this key alone only the entry count is stored; the pairs sit under
     * "<prefix>_<key>_key<i>" and "<prefix>_<key>_value<i>", with no separator between
     * "key"/"value" and the index.
     */
    val anrVersionSampleList = "BugsnagMonitor_anrVersionSampleList"
    val anrGoogleCall = "BugsnagMonitor_anrGoogleCall"
    val rnSampleRate = "BugsnagMonitor_rnSampleRate"
    val nonFatalRate = "BugsnagMonitor_nonFatalRate"
    val nonFatalCriticalRate = "BugsnagMonitor_nonFatalCriticalRate"
    val nonFatalVideoThermalRate = "BugsnagMonitor_nonFatalVideoThermalRate"
    val nonFatalVideoThermalAttributeRate = "BugsnagMonitor_nonFatalVideoThermalAttributeRate"
    val nonFatalAttributeSampleRate = "BugsnagMonitor_nonFatalAttributeSampleRate"
    val nonFatalCriticalAttributeSampleRate = "BugsnagMonitor_nonFatalCriticalAttributeSampleRate"
    val nonFatalCriticalLogRate = "BugsnagMonitor_nonFatalCriticalLogRate"
    /**
     * This and the other list keys (including anrDumpJavaStacktraceBlackList and anrLogTags) hold
     * only a size under prefix plus key; element i is stored under "<prefix>_<key>_<i>".
     */
    val javaSampleWhiteList = "BugsnagMonitor_javaSampleWhiteList"
    val nativeSampleWhiteList = "BugsnagMonitor_nativeSampleWhiteList"
    val anrSampleWhiteList = "BugsnagMonitor_anrSampleWhiteList"
    val rnSampleWhiteList = "BugsnagMonitor_rnSampleWhiteList"
    val nonFatalSampleWhiteList = "BugsnagMonitor_nonFatalSampleWhiteList"
    val anrDumpJavaStacktraceBlackList =
        "BugsnagMonitor_anrDumpJavaStacktraceBlackList"
    val disableAnrDumpMainStackTrace = "BugsnagMonitor_disableAnrDumpMainStackTrace"
    val getTimeOfErrorStart = "BugsnagMonitor_getTimeOfErrorStart"
    val mainThreadBlockFgThreshold = "BugsnagMonitor_mainThreadBlockFgThreshold"
    val mainThreadBlockBgThreshold = "BugsnagMonitor_mainThreadBlockBgThreshold"
    val closeShortMessage = "BugsnagMonitor_closeShortMessage"
    val notReportUnrealAnr = "BugsnagMonitor_notReportUnrealAnr"
    val shortMessageInChildThread = "BugsnagMonitor_shortMessageInChildThread"
    val repeatFromMyPid = "BugsnagMonitor_repeatFromMyPid"
    val anrLogDuration = "BugsnagMonitor_anrLogDuration"
    val anrLogTags = "BugsnagMonitor_anrLogTags"

    /**
     * Builds a fresh config and fills every property from the cache; the prefix must match the one
     * given to save, and the default empty prefix reads the unprefixed keys. Example: with prefix
     * "a", javaSampleRate is read from "aBugsnagMonitor_javaSampleRate".
     */
    fun load(prefix: String = ""): CcmsApmConfig.BugsnagMonitor {
        // Keys are qualified with BugsnagMonitorCache because the monitor's properties share their names
        return CcmsApmConfig.BugsnagMonitor().apply {
            // The fresh instance's current value is passed as the decode fallback, and the elvis
            // to 0 only applies when decodeInt returns null; the scalars below follow the same
            // pattern with their own decode type.
            javaSampleRate =
                CacheHelper.decodeInt(prefix + BugsnagMonitorCache.javaSampleRate, this.javaSampleRate) ?: 0
            crashAttributeSampleRate =
                CacheHelper.decodeInt(prefix + BugsnagMonitorCache.crashAttributeSampleRate, this.crashAttributeSampleRate) ?: 0
            javaLogSampleRate =
                CacheHelper.decodeInt(prefix + BugsnagMonitorCache.javaLogSampleRate, this.javaLogSampleRate) ?: 0
            nativeSampleRate =
                CacheHelper.decodeInt(prefix + BugsnagMonitorCache.nativeSampleRate, this.nativeSampleRate) ?: 0
            nativeLogSampleRate =
                CacheHelper.decodeInt(prefix + BugsnagMonitorCache.nativeLogSampleRate, this.nativeLogSampleRate) ?: 0
            anrSampleRate =
                CacheHelper.decodeInt(prefix + BugsnagMonitorCache.anrSampleRate, this.anrSampleRate) ?: 0
            anrAttributeSampleRate =
                CacheHelper.decodeInt(prefix + BugsnagMonitorCache.anrAttributeSampleRate, this.anrAttributeSampleRate) ?: 0
            anrLogSampleRate =
                CacheHelper.decodeInt(prefix + BugsnagMonitorCache.anrLogSampleRate, this.anrLogSampleRate) ?: 0
            (CacheHelper.decodeInt(prefix + BugsnagMonitorCache.anrVersionSampleList, 0) ?: 0).also { size ->
                for (i in 0 until size) {
                    // Index keys put an underscore between prefix and key, unlike the count key,
                    // so with prefix "a" and i = 0 this reads
                    // "a_BugsnagMonitor_anrVersionSampleList_key0" while the count came from
                    // "aBugsnagMonitor_anrVersionSampleList".
                    val key = CacheHelper.decodeInt("${prefix}_${BugsnagMonitorCache.anrVersionSampleList}_key${i}", 0) ?: 0
                    // Key and value are decoded separately; either one becomes 0 if its decode
                    // returns null, so a pair is still added for every index below the count.
                    val value = CacheHelper.decodeInt("${prefix}_${BugsnagMonitorCache.anrVersionSampleList}_value$i", 0) ?: 0
                    // Pairs are added onto whatever the new instance's anrVersionSampleList
                    // already holds instead of replacing it, as the string lists below are
                    // replaced; if two indices carry the same key, the later index's value is the
                    // one kept.
                    this.anrVersionSampleList += Pair(key, value)
                }
            }
            anrGoogleCall =
                CacheHelper.decodeBoolean(prefix + BugsnagMonitorCache.anrGoogleCall, this.anrGoogleCall) ?: false
            rnSampleRate =
                CacheHelper.decodeInt(prefix + BugsnagMonitorCache.rnSampleRate, this.rnSampleRate) ?: 0


            nonFatalRate =
                CacheHelper.decodeInt(prefix + BugsnagMonitorCache.nonFatalRate, this.nonFatalRate) ?: 0
            nonFatalCriticalRate =
                    CacheHelper.decodeInt(prefix + BugsnagMonitorCache.nonFatalCriticalRate, this.nonFatalCriticalRate) ?: 0

            nonFatalVideoThermalRate =
                CacheHelper.decodeInt(
                    prefix + BugsnagMonitorCache.nonFatalVideoThermalRate,
                    this.nonFatalVideoThermalRate,
                )
                    ?: 0
            nonFatalVideoThermalAttributeRate =
                CacheHelper.decodeInt(
                    prefix + BugsnagMonitorCache.nonFatalVideoThermalAttributeRate,
                    this.nonFatalVideoThermalAttributeRate,
                )
                    ?: 0
            nonFatalAttributeSampleRate =
                CacheHelper.decodeInt(prefix + BugsnagMonitorCache.nonFatalAttributeSampleRate, this.nonFatalAttributeSampleRate) ?: 0
            nonFatalCriticalAttributeSampleRate =
                    CacheHelper.decodeInt(prefix + BugsnagMonitorCache.nonFatalCriticalAttributeSampleRate, this.nonFatalCriticalAttributeSampleRate)?: 0
            nonFatalCriticalLogRate =
                CacheHelper.decodeInt(prefix + BugsnagMonitorCache.nonFatalCriticalLogRate, this.nonFatalCriticalLogRate)?: 0
            (CacheHelper.decodeInt(prefix + BugsnagMonitorCache.javaSampleWhiteList, 0) ?: 0).also { size ->
                javaSampleWhiteList =
                    ArrayList<String>().apply {
                        // The size comes from the count key; a zero or null count (null turns into
                        // 0) gives an empty list, so a list saved as null loads back as an empty
                        // list rather than null.
                        for (i in 0 until size) {
                            // An element whose decode returns null is kept as an empty string, so
                            // the loaded list length always equals the stored count.
                            this.add(CacheHelper.decodeString("${prefix}_${BugsnagMonitorCache.javaSampleWhiteList}_$i", "") ?: "")
                        }
                    }
            }

            (CacheHelper.decodeInt(prefix + BugsnagMonitorCache.nativeSampleWhiteList, 0) ?: 0).also { size ->
                nativeSampleWhiteList =
                    ArrayList<String>().apply {
                        for (i in 0 until size) {
                            this.add(CacheHelper.decodeString("${prefix}_${BugsnagMonitorCache.nativeSampleWhiteList}_$i", "") ?: "")
                        }
                    }
            }

            (CacheHelper.decodeInt(prefix + BugsnagMonitorCache.anrSampleWhiteList, 0) ?: 0).also { size ->
                anrSampleWhiteList =
                    ArrayList<String>().apply {
                        for (i in 0 until size) {
                            this.add(CacheHelper.decodeString("${prefix}_${BugsnagMonitorCache.anrSampleWhiteList}_$i", "") ?: "")
                        }
                    }
            }

            (CacheHelper.decodeInt(prefix + BugsnagMonitorCache.rnSampleWhiteList, 0) ?: 0).also { size ->
                rnSampleWhiteList =
                    ArrayList<String>().apply {
                        for (i in 0 until size) {
                            this.add(CacheHelper.decodeString("${prefix}_${BugsnagMonitorCache.rnSampleWhiteList}_$i", "") ?: "")
                        }
                    }
            }

            (CacheHelper.decodeInt(prefix + BugsnagMonitorCache.nonFatalSampleWhiteList, 0) ?: 0).also { size ->
                nonFatalSampleWhiteList =
                    ArrayList<String>().apply {
                        for (i in 0 until size) {
                            this.add(CacheHelper.decodeString("${prefix}_${BugsnagMonitorCache.nonFatalSampleWhiteList}_$i", "") ?: "")
                        }
                    }
            }
            (CacheHelper.decodeInt(prefix + BugsnagMonitorCache.anrDumpJavaStacktraceBlackList, 0) ?: 0).also { size ->
                anrDumpJavaStacktraceBlackList =
                    ArrayList<String>().apply {
                        for (i in 0 until size) {
                            this.add(
                                CacheHelper.decodeString("${prefix}_${BugsnagMonitorCache.anrDumpJavaStacktraceBlackList}_$i", "") ?: "",
                            )
                        }
                    }
            }

            // Boolean entries such as this one resolve a null decode to false, so a null result
            // turns the flag off regardless of the instance's default.
            disableAnrDumpMainStackTrace =
                CacheHelper.decodeBoolean(
                    prefix + BugsnagMonitorCache.disableAnrDumpMainStackTrace,
                    this.disableAnrDumpMainStackTrace,
                ) ?: false

            // This value, the two thresholds below and anrLogDuration are read with decodeLong,
            // matching the encode of the same Long-valued properties in save.
            getTimeOfErrorStart =
                CacheHelper.decodeLong(prefix + BugsnagMonitorCache.getTimeOfErrorStart, this.getTimeOfErrorStart) ?: 0
            mainThreadBlockFgThreshold =
                CacheHelper.decodeLong(
                    prefix + BugsnagMonitorCache.mainThreadBlockFgThreshold,
                    this.mainThreadBlockFgThreshold,
                ) ?: 0
            mainThreadBlockBgThreshold =
                CacheHelper.decodeLong(
                    prefix + BugsnagMonitorCache.mainThreadBlockBgThreshold,
                    this.mainThreadBlockBgThreshold,
                ) ?: 0
            closeShortMessage =
                CacheHelper.decodeBoolean(prefix + BugsnagMonitorCache.closeShortMessage, this.closeShortMessage)
                    ?: false
            notReportUnrealAnr =
                CacheHelper.decodeBoolean(prefix + BugsnagMonitorCache.notReportUnrealAnr, this.notReportUnrealAnr)
                    ?: false
            shortMessageInChildThread =
                CacheHelper.decodeBoolean(prefix + BugsnagMonitorCache.shortMessageInChildThread, this.shortMessageInChildThread)
                    ?: false
            repeatFromMyPid =
                CacheHelper.decodeBoolean(prefix + BugsnagMonitorCache.repeatFromMyPid, this.repeatFromMyPid)
                    ?: false
            anrLogDuration =
                CacheHelper.decodeLong(prefix + BugsnagMonitorCache.anrLogDuration, this.anrLogDuration)
                    ?: 0
            (CacheHelper.decodeInt(prefix + BugsnagMonitorCache.anrLogTags, 0) ?: 0).also { size ->
                anrLogTags =
                    ArrayList<String>().apply {
                        // Last of the collections; like the others its element keys carry the
                        // extra underscore after the prefix, e.g. "_BugsnagMonitor_anrLogTags_0"
                        // when the prefix is empty.
                        for (i in 0 until size) {
                            this.add(CacheHelper.decodeString("${prefix}_${BugsnagMonitorCache.anrLogTags}_$i", "") ?: "")
                        }
                    }
            }
        }
    }

    /**
     * Writes every property under the keys load reads; it removes nothing, so elements beyond a
     * shorter new list stay stored but are ignored, because load reads only up to the saved count.
     */
    fun save(
        bugsnagMonitor: CcmsApmConfig.BugsnagMonitor,
        prefix: String = "",
    ) {
        // Inside save there is no apply receiver, so these bare names resolve to the object's key
        // strings and every value comes from the bugsnagMonitor parameter.
        CacheHelper.encode(prefix + javaSampleRate, bugsnagMonitor.javaSampleRate)
        CacheHelper.encode(prefix + crashAttributeSampleRate, bugsnagMonitor.crashAttributeSampleRate)
        CacheHelper.encode(prefix + javaLogSampleRate, bugsnagMonitor.javaLogSampleRate)
        CacheHelper.encode(prefix + nativeSampleRate, bugsnagMonitor.nativeSampleRate)
        CacheHelper.encode(prefix + nativeLogSampleRate, bugsnagMonitor.nativeLogSampleRate)
        CacheHelper.encode(prefix + anrSampleRate, bugsnagMonitor.anrSampleRate)
        CacheHelper.encode(prefix + anrAttributeSampleRate, bugsnagMonitor.anrAttributeSampleRate)
        CacheHelper.encode(prefix + anrLogSampleRate, bugsnagMonitor.anrLogSampleRate)
        // A null map is saved as count 0, which makes load add no pairs.
        CacheHelper.encode(prefix + anrVersionSampleList, bugsnagMonitor.anrVersionSampleList?.size ?: 0)
        // withIndex numbers the entries in the map's iteration order, and that index becomes the i
        // in the key/value entry names that load walks from 0 to size - 1.
        bugsnagMonitor.anrVersionSampleList?.entries?.withIndex()?.forEach { (id, pair) ->
            CacheHelper.encode("${prefix}_${anrVersionSampleList}_key${id}", pair.key)
            CacheHelper.encode("${prefix}_${anrVersionSampleList}_value${id}", pair.value)
        }
        CacheHelper.encode(prefix + anrGoogleCall, bugsnagMonitor.anrGoogleCall)
        CacheHelper.encode(prefix + rnSampleRate, bugsnagMonitor.rnSampleRate)
        CacheHelper.encode(prefix + nonFatalRate, bugsnagMonitor.nonFatalRate)
        CacheHelper.encode(prefix + nonFatalCriticalRate, bugsnagMonitor.nonFatalCriticalRate)
        CacheHelper.encode(prefix + nonFatalVideoThermalRate, bugsnagMonitor.nonFatalVideoThermalRate)
        CacheHelper.encode(prefix + nonFatalVideoThermalAttributeRate, bugsnagMonitor.nonFatalVideoThermalAttributeRate)
        CacheHelper.encode(
            prefix + nonFatalAttributeSampleRate,
            bugsnagMonitor.nonFatalAttributeSampleRate,
        )
        CacheHelper.encode(
            prefix + nonFatalCriticalAttributeSampleRate,
            bugsnagMonitor.nonFatalCriticalAttributeSampleRate,
        )
        CacheHelper.encode(
            prefix + nonFatalCriticalLogRate,
            bugsnagMonitor.nonFatalCriticalLogRate,
        )


        // Count first, then elements: load uses the count to decide how many indexed entries to
        // read, so both writes are needed for a list to round-trip.
        CacheHelper.encode(prefix + javaSampleWhiteList, bugsnagMonitor.javaSampleWhiteList?.size ?: 0)
        // Example: with prefix "p" and list ["x","y"], the count 2 goes to
        // "pBugsnagMonitor_javaSampleWhiteList", then this writes
        // "p_BugsnagMonitor_javaSampleWhiteList_0" = "x" and
        // "p_BugsnagMonitor_javaSampleWhiteList_1" = "y".
        bugsnagMonitor.javaSampleWhiteList?.withIndex()?.forEach { (id, param) ->
            CacheHelper.encode("${prefix}_${javaSampleWhiteList}_$id", param)
        }

        CacheHelper.encode(prefix + nativeSampleWhiteList, bugsnagMonitor.nativeSampleWhiteList?.size ?: 0)
        bugsnagMonitor.nativeSampleWhiteList?.withIndex()?.forEach { (id, param) ->
            CacheHelper.encode("${prefix}_${nativeSampleWhiteList}_$id", param)
        }

        CacheHelper.encode(prefix + anrSampleWhiteList, bugsnagMonitor.anrSampleWhiteList?.size ?: 0)
        bugsnagMonitor.anrSampleWhiteList?.withIndex()?.forEach { (id, param) ->
            CacheHelper.encode("${prefix}_${anrSampleWhiteList}_$id", param)
        }

        CacheHelper.encode(prefix + rnSampleWhiteList, bugsnagMonitor.rnSampleWhiteList?.size ?: 0)
        bugsnagMonitor.rnSampleWhiteList?.withIndex()?.forEach { (id, param) ->
            CacheHelper.encode("${prefix}_${rnSampleWhiteList}_$id", param)
        }

        CacheHelper.encode(
            prefix + nonFatalSampleWhiteList,
            bugsnagMonitor.nonFatalSampleWhiteList?.size ?: 0,
        )

        bugsnagMonitor.nonFatalSampleWhiteList?.withIndex()?.forEach { (id, param) ->
            CacheHelper.encode("${prefix}_${nonFatalSampleWhiteList}_$id", param)
        }

        // Same count-then-elements scheme as the whitelists; a null list stores count 0 and loads
        // back as an empty list.
        CacheHelper.encode(
            prefix + anrDumpJavaStacktraceBlackList,
            bugsnagMonitor.anrDumpJavaStacktraceBlackList?.size ?: 0,
        )

        bugsnagMonitor.anrDumpJavaStacktraceBlackList?.withIndex()?.forEach { (id, param) ->
            CacheHelper.encode("${prefix}_${anrDumpJavaStacktraceBlackList}_$id", param)
        }
        CacheHelper.encode(
            prefix + disableAnrDumpMainStackTrace,
            bugsnagMonitor.disableAnrDumpMainStackTrace,
        )

        // These Long and Boolean values use the same prefix-plus-key form as the rates, matching
        // the decodeLong and decodeBoolean reads in load.
        CacheHelper.encode(prefix + getTimeOfErrorStart, bugsnagMonitor.getTimeOfErrorStart)
        CacheHelper.encode(prefix + mainThreadBlockFgThreshold, bugsnagMonitor.mainThreadBlockFgThreshold)
        CacheHelper.encode(prefix + mainThreadBlockBgThreshold, bugsnagMonitor.mainThreadBlockBgThreshold)
        CacheHelper.encode(prefix + closeShortMessage, bugsnagMonitor.closeShortMessage)
        CacheHelper.encode(prefix + notReportUnrealAnr, bugsnagMonitor.notReportUnrealAnr)
        CacheHelper.encode(prefix + shortMessageInChildThread, bugsnagMonitor.shortMessageInChildThread)
        CacheHelper.encode(prefix + repeatFromMyPid, bugsnagMonitor.repeatFromMyPid)
        CacheHelper.encode(prefix + anrLogDuration, bugsnagMonitor.anrLogDuration)
        // anrLogTags is the last collection; adding a new list property needs a matching count
        // write and indexed element writes here, plus the matching reads in load.
        CacheHelper.encode(prefix + anrLogTags, bugsnagMonitor.anrLogTags?.size ?: 0)
        // Each tag lands under "<prefix>_BugsnagMonitor_anrLogTags_<id>", the same name load
        // builds for index id.
        bugsnagMonitor.anrLogTags?.withIndex()?.forEach { (id, param) ->
            CacheHelper.encode("${prefix}_${anrLogTags}_$id", param)
        }
    }
}
