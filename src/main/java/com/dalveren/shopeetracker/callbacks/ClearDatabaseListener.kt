package com.dalveren.shopeetracker.callbacks

import android.app.Activity
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.data.CacheManager
import com.dalveren.shopeetracker.duration.DurationManager
import com.dalveren.shopeetracker.interfaces.TaskWrapper
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.rcmd.RCMDStoreConfigInterface
import java.io.File
import java.util.concurrent.TimeUnit

/*
the class is used to clear legacy data, procedure:
0. when app comes to foreground for the first time, 1 and 2 take place
1. clear legacy data and legacy duration in db,
   and delete the ubt.mmap cache file when there is no MMAP process
2. every 10 minutes, clear rcmd records by timestamp and by count
*/
class ClearDatabaseListener : TrackerLifecycleCallbacks.Listener {

    // true until the app first comes to foreground
    private var isFirstTimeLaunch = true

    override fun onActivityCreated(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onAppInBackground(activity: Activity) {}

    override fun onAppInForeground(activity: Activity) {
        if (!isFirstTimeLaunch) {
            return
        }
        // Cleared before the work is scheduled, so later foreground events neither rerun the
        // cleanup nor add a second periodic task.
        isFirstTimeLaunch = false

        // current time mills
        val timeStampMills: Long = System.currentTimeMillis()
        val dataService = ExecutorsManager.getDataService()
        // Runs on the data service, which also runs the periodic rcmd cleanup below.
        ExecutorProxy.execute(
            TaskWrapper.wrap(Runnable { clearLegacyStorage(timeStampMills) }),
            dataService
        )
        // The first run is 10 minutes after first foreground, then 10 minutes after each run ends.
        // The future is not kept, so nothing here cancels it.
        ExecutorsManager.getDataService().scheduleWithFixedDelay(
            TaskWrapper.wrap(Runnable { clearRcmdRecords() }),
            600L,
            600L,
            TimeUnit.SECONDS
        )
    }

    companion object {
        private fun clearLegacyStorage(timeStampMills: Long) {
            // delete legacy record in db
            CacheManager.deleteLegacyData()
            // to delete all legacy duration data
            DurationManager.deleteLegacyDuration(timeStampMills)

            // delete ubt.mmap file when there is no MMAP process
            ShopeeTracker.getInstance().ubtMMAPProcess ?: run {
                val mmapFile = File(
                    ShopeeTracker.getInstance().context.cacheDir.absolutePath + "/tracker",
                    "ubt.mmap"
                )
                if (mmapFile.exists()) {
                    // The delete result is ignored, and this cleanup runs once per listener, so a
                    // failed delete is not retried in this process.
                    mmapFile.delete()
                }
            }
        }

        private fun clearRcmdRecords() {
            // nothing to clean without an rcmd store config
            val rcmdInterface: RCMDStoreConfigInterface =
                ShopeeTracker.getInstance().rcmdStoreConfigInterface ?: return

            // delete legacy rcmd records in db
            CacheManager.deleteRCMDByTimestamp(rcmdInterface.durationLimitSecond())
            // Runs after the timestamp pruning, so the count rules apply only to records that
            // survived the age limit.
            CacheManager.deleteRCMDByCount(rcmdInterface.rules())

        }
    }
}
