/*
 * Keeps KOOM counters and timestamps in MMKV under keys prefixed with the app version name, so
 * each app version starts its own dump count and timing. Reads fall back to 0 or an empty set when
 * MMKV is unavailable or the key is missing.
 */
package com.dalveren.luban.module.koom.business

import com.dalveren.luban.common.mmkv.MmkvManager
import com.dalveren.luban.common.utils.app.AppUtils2

/**
 * 管理KOOM dump次数/时间存储
 */
object KoomDumpPrefs {
    /**
     * Resolved once when the object is first used. If the package info or versionName is null,
     * every key shares the "unknown" prefix.
     */
    private val versionName = AppUtils2.getPackageInfo()?.versionName ?: "unknown"

    // 上次dump时间，时间戳
    @JvmField
    val lastDumpTimeKey = versionName + "_KOOM_last_dump_time"

    // dump次数
    @JvmField
    val dumpCountKey = versionName + "_KOOM_dump_count"

    @JvmField
    val firstLaunchTimeKey = versionName + "_KOOM_first_lauch_time"

    @JvmField
    val lastRetryUploadTimeKey = versionName + "_KOOM_last_retry_upload_time"

    @JvmField
    val leakObjectClassNameKey = versionName + "_KOOM_leak_object_class_name"


    /**
     * Has no version prefix, so one value is shared across all app versions.
     */
    @JvmField
    val legacyLastRetryUploadTimeKey = "KOOM_last_retry_upload_time"

    /**
     * A missing key or a null MMKV instance both yield 0, so the first increase stores 1.
     */
    fun getDumpCount() = MmkvManager.mmkv?.decodeInt(dumpCountKey, 0) ?: 0

    /** One more dump under this version. */
    fun increaseDumpCount() = MmkvManager.putValue(dumpCountKey, getDumpCount() + 1)

    fun getLeakObjectClassNames() = MmkvManager.mmkv?.decodeStringSet(
        leakObjectClassNameKey,
        emptySet<String>()
    ) ?: emptySet<String>()
}
