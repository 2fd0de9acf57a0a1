/*
 * Collects memory statistics for a Debug.MemoryInfo snapshot into a flat string map, reading
 * public fields directly and non-public fields and indexed getters through reflection. Each
 * reflective handle is resolved lazily on first use and kept for later calls, and it stays null
 * when lookup fails. getExtraMemoryInfo is the entry point: it takes or captures a snapshot and
 * adds runtime and native heap sizes and three graphics figures. It then merges the per-field and
 * per-category detail from getDetailMemoryInfo, whose keys win on any clash.
 */
package com.dalveren.luban.common.utils.memory

import android.os.Build
import android.os.Debug
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectUtils
import java.lang.reflect.Field
import java.lang.reflect.Method

object MemoryInfoUtils {

    /**
     * Lazy initialisation runs the lookup once, and a null result is cached as well, so a missing
     * member is never looked up again.
     */
    private val otherPrivateMethod by lazy {
        reflectMethod("getOtherPrivate")
    }
    private val dalvikSwappablePssField by lazy {
        reflectField("dalvikSwappablePss")
    }
    private val dalvikRssField by lazy {
        reflectField("dalvikRss")
    }
    private val dalvikPrivateCleanField by lazy {
        reflectField("dalvikPrivateClean")
    }
    private val dalvikSharedCleanField by lazy {
        reflectField("dalvikSharedClean")
    }
    private val dalvikSwappedOutField by lazy {
        reflectField("dalvikSwappedOut")
    }
    private val dalvikSwappedOutPssField by lazy { reflectField("dalvikSwappedOutPss") }
    private val nativeRssField by lazy {
        reflectField("nativeRss")
    }
    private val nativeSwappablePssField by lazy {
        reflectField("nativeSwappablePss")
    }
    private val nativePrivateCleanField by lazy {
        reflectField("nativePrivateClean")
    }
    private val nativeSharedCleanField by lazy { reflectField("nativeSharedClean") }
    private val nativeSwappedOutField by lazy {
        reflectField("nativeSwappedOut")
    }
    private val nativeSwappedOutPssField by lazy { reflectField("nativeSwappedOutPss") }
    private val otherSwappablePssField by lazy {
        reflectField("otherSwappablePss")
    }
    private val otherRssField by lazy {
        reflectField("otherRss")
    }
    private val otherPrivateCleanField by lazy {
        reflectField("otherPrivateClean")
    }
    private val otherSharedCleanField by lazy {
        reflectField("otherSharedClean")
    }
    private val otherSwappedOutField by lazy {
        reflectField("otherSwappedOut")
    }
    private val otherSwappedOutPssField by lazy { reflectField("otherSwappedOutPss") }
    /**
     * Read as a boolean per loop index below, and decides whether each category row gets an eighth
     * column.
     */
    private val hasSwappedOutPssField by lazy { reflectField("hasSwappedOutPss") }

    /**
     * Each of these getters takes one Int category index, matching the parameter list
     * reflectMethod searches for.
     */
    private val otherLabelMethod by lazy { reflectMethod("getOtherLabel") }
    private val otherPssMethod by lazy { reflectMethod("getOtherPss") }
    private val otherSwappablePssMethod by lazy { reflectMethod("getOtherSwappablePss") }
    private val otherSharedDirtyMethod by lazy { reflectMethod("getOtherSharedDirty") }
    private val otherSharedCleanMethod by lazy { reflectMethod("getOtherSharedClean") }
    private val otherPrivateDirtyMethod by lazy { reflectMethod("getOtherPrivateDirty") }
    private val otherPrivateCleanMethod by lazy { reflectMethod("getOtherPrivateClean") }
    private val otherSwappedOutMethod by lazy { reflectMethod("getOtherSwappedOut") }
    private val otherSwappedOutPssMethod by lazy { reflectMethod("getOtherSwappedOutPss") }

    /**
     * Any exception from the lookup becomes null, so callers test for null rather than catch.
     */
    private fun reflectField(name: String): Field? {
        return runCatching {
            ReflectUtils.findField(Debug.MemoryInfo::class.java, name)
        }.getOrNull()
    }

    private fun reflectMethod(name: String): Method? {
        return runCatching {
            ReflectUtils.findMethod(Debug.MemoryInfo::class.java, name, Int::class.java)
        }.getOrNull()
    }

    /**
     * Builds flat keys for the dalvik, native and other groups, then one row per indexed category
     * keyed by its label.
     */
    internal fun getDetailMemoryInfo(info: Debug.MemoryInfo): Map<String, String> {
        val map = mutableMapOf<String, String>()
        try {
            // A missing reflected field still writes its key, with an empty value, so the key set
            // stays the same whether or not the field exists.
            map["dalvikSwappablePss"] = dalvikSwappablePssField?.get(info)?.toString() ?: ""
            map["dalvikRss"] = dalvikRssField?.get(info)?.toString() ?: ""
            map["dalvikPrivateClean"] = dalvikPrivateCleanField?.get(info)?.toString() ?: ""
            map["dalvikSharedClean"] = dalvikSharedCleanField?.get(info)?.toString() ?: ""
            map["dalvikSwappedOut"] = dalvikSwappedOutField?.get(info)?.toString() ?: ""
            map["dalvikSwappedOutPss"] = dalvikSwappedOutPssField?.get(info)?.toString() ?: ""
            // Public fields are read without reflection, so these entries always carry a number.
            map["dalvikPrivateDirty"] = info.dalvikPrivateDirty.toString()
            map["dalvikSharedDirty"] = info.dalvikSharedDirty.toString()

            map["nativeRss"] = nativeRssField?.get(info)?.toString() ?: ""
            map["nativeSwappablePss"] = nativeSwappablePssField?.get(info)?.toString() ?: ""
            map["nativePrivateClean"] = nativePrivateCleanField?.get(info)?.toString() ?: ""
            map["nativeSharedClean"] = nativeSharedCleanField?.get(info)?.toString() ?: ""
            map["nativeSwappedOut"] = nativeSwappedOutField?.get(info)?.toString() ?: ""
            map["nativeSwappedOutPss"] = nativeSwappedOutPssField?.get(info)?.toString() ?: ""
            map["nativePss"] = info.nativePss.toString()
            map["nativePrivateDirty"] = info.nativePrivateDirty.toString()
            map["nativeSharedDirty"] = info.nativeSharedDirty.toString()

            map["otherSwappablePss"] = otherSwappablePssField?.get(info)?.toString() ?: ""
            map["otherRss"] = otherRssField?.get(info)?.toString() ?: ""
            map["otherPrivateClean"] = otherPrivateCleanField?.get(info)?.toString() ?: ""
            map["otherSharedClean"] = otherSharedCleanField?.get(info)?.toString() ?: ""
            map["otherSwappedOut"] = otherSwappedOutField?.get(info)?.toString() ?: ""
            map["otherSwappedOutPss"] = otherSwappedOutPssField?.get(info)?.toString() ?: ""
            map["hasSwappedOutPss"] = hasSwappedOutPssField?.get(info)?.toString() ?: ""
            map["otherPss"] = info.otherPss.toString()
            map["otherPrivateDirty"] = info.otherPrivateDirty.toString()
            map["otherSharedDirty"] = info.otherSharedDirty.toString()

            // The row loop needs every indexed getter, so one missing getter drops all rows but
            // keeps the scalar entries already in the map.
            if (
                otherLabelMethod == null || otherPssMethod == null || otherSwappablePssMethod == null
                || otherSharedDirtyMethod == null || otherSharedCleanMethod == null || otherPrivateDirtyMethod == null
                || otherPrivateCleanMethod == null || otherSwappedOutMethod == null || otherSwappedOutPssMethod == null
            ) {
                LLog.v("MemoryInfoUtils", "getDetailMemoryInfo, reflect method failed!")
                return map
            }

            val builder = StringBuilder()

            // one comma separated entry per "other" category, keyed by its label
            for (i in 0 until 31) {
                kotlin.run {
                    builder.append(otherPssMethod?.invoke(info, i))
                    builder.append(",")
                    builder.append(otherSwappablePssMethod?.invoke(info, i))
                    builder.append(",")
                    builder.append(otherSharedDirtyMethod?.invoke(info, i))
                    builder.append(",")
                    builder.append(otherSharedCleanMethod?.invoke(info, i))
                    builder.append(",")
                    builder.append(otherPrivateDirtyMethod?.invoke(info, i))
                    builder.append(",")
                    builder.append(otherPrivateCleanMethod?.invoke(info, i))
                    builder.append(",")
                    builder.append(otherSwappedOutMethod?.invoke(info, i))
                    // Checked on each pass; a null field counts as false, so rows then have seven
                    // values, such as 120,0,8,4,100,8,0 rather than eight.
                    if (hasSwappedOutPssField?.getBoolean(info) == true) {
                        builder.append(",")
                        builder.append(otherSwappedOutPssMethod?.invoke(info, i))
                    }
                }
                // A null label gives the empty key, and a label repeated at a later index or equal
                // to an earlier key replaces that entry.
                val name = otherLabelMethod?.invoke(info, i)?.toString() ?: ""
                map[name] = builder.toString()
                // Clearing the builder is required because it is reused across indexes; without it
                // each row would carry all rows before it.
                builder.setLength(0)
            }
        } catch (ex: Throwable) {
            LLog.e(
                "MemoryInfoUtils",
                "getVmSizeFromMaps err: ${ex.message}"
            )
            return emptyMap()
        }
        return map
    }

    /**
     * With no argument, a fresh snapshot of the current process is taken; passing one lets the
     * caller reuse an existing snapshot.
     */
    fun getExtraMemoryInfo(info: Debug.MemoryInfo? = null): Map<String, String> {
        // MemoryInfo.getMemoryStats is only available from API 23, so older devices get an empty
        // map.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return emptyMap()
        }
        try {
            val map = mutableMapOf<String, String>()
            // Debug.getMemoryInfo fills the new object in place, which is why it runs inside also
            // before the object is used.
            val memoryInfo = info ?: Debug.MemoryInfo().also {
                Debug.getMemoryInfo(it)
            }
            map.putAll(memoryInfo.memoryStats)
            // Runtime and Debug heap figures are in bytes.
            map["java.max"] = Runtime.getRuntime().maxMemory().toString()
            map["java.total"] = Runtime.getRuntime().totalMemory().toString()
            map["java.free"] = Runtime.getRuntime().freeMemory().toString()
            map["native.total"] = Debug.getNativeHeapSize().toString()
            map["native.free"] = Debug.getNativeHeapFreeSize().toString()

            // A failure here is swallowed, so only the graphics entries are lost while the rest of
            // the map is still returned. If the getter was not found, all three keys are written
            // with empty values.
            runCatching {
                //从方法里面获取数据
                val getDeviceValue = otherPrivateMethod
                    ?.invoke(memoryInfo, 4) // OTHER_GL_DEV

                val getGraphicValue = otherPrivateMethod
                    ?.invoke(memoryInfo, 14) // OTHER_GRAPHICS

                val getGlValue = otherPrivateMethod
                    ?.invoke(memoryInfo, 15) // OTHER_GL

                map["glDev"] = getDeviceValue?.toString() ?: ""
                map["graphic"] = getGraphicValue?.toString() ?: ""
                map["gl"] = getGlValue?.toString() ?: ""
            }

            // Merged last, so any detail key equal to an earlier key replaces the earlier value.
            map.putAll(getDetailMemoryInfo(memoryInfo))
            return map
        } catch (ex: Throwable) {
            LLog.e(
                "MemoryInfoUtils",
                "getExtraMemoryInfo err: ${ex.message}"
            )
        }
        // Reached only after the catch, so any failure outside the graphics block yields an empty
        // map.
        return emptyMap()
    }
}
