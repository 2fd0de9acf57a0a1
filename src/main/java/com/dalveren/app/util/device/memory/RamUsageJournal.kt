/*
 * Locates the RAM usage journal file inside a ramUsage folder under the app's files directory; the
 * folder is created once, on first access; getJournalFile returns the same path as journalFile.
 */
package com.dalveren.app.util.device.memory

import com.dalveren.app.application.ShopeeApplication
import java.io.File

object RamUsageJournal {

    val lazyRamUsageDir by lazy {
        File(ShopeeApplication.getInstance().filesDir, "ramUsage").apply { mkdirs() }
    }

    @JvmStatic
    fun journalFile() = File(lazyRamUsageDir, "journal")

    /** Held while the journal file is removed or rewritten. */
    @JvmField
    val LOCK = Any()

    @JvmStatic
    fun getJournalFile() = journalFile()
}
