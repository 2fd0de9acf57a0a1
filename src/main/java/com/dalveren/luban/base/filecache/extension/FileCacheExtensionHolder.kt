package com.dalveren.luban.base.filecache.extension

import com.dalveren.luban.base.filecache.common.ThreadLocalDateFormat

/**
 * The date formats used to name cache files and events: a date directory, a time-stamped file
 * name inside it, and a whole-name stamp for files without a date directory.
 */
internal object FileCacheExtensionHolder {

    val dateFormat = ThreadLocalDateFormat("yyyy-MM-dd")

    val timeFormat = ThreadLocalDateFormat("HH-mm-ss-SSS")

    val plainFormat = ThreadLocalDateFormat("yyyy-MM-dd_HH-mm-ss-SSS")

    /** Names one report's files and cache folder by the moment it is asked for (plainFormat). */
    class ReportName {
        fun getName(): String = plainFormat.formatNow()

        fun getCacheDirName(): String = getName()

        fun next(): String = getName()

        /** The name as a path part, appended to a cache directory path. */
        fun path(): String = "/" + getName()
    }

    @JvmField
    val instance = ReportName()

    val current get() = instance

    val tagIdGenerator get() = instance
}
