package com.dalveren.shopeetracker.callbacks

import android.app.Activity
import android.os.SystemClock
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.interfaces.TaskWrapper
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.utils.NTPHelper

/**
 * when NTP is enabled, coming into foreground will refresh NtpTime
 * at most once per minimum interval
 */
class NTPListener : DefaultListener() {
    // elapsed realtime of the last NTP refresh request
    private var lastTimeRequestElapsedTime: Long = 0

    // minimum interval between two refreshes, 30 mins
    private val MIN_INTERVAL = 30 * 60 * 1000L

    override fun onAppInForeground(activity: Activity) {
        super.onAppInForeground(activity)

        if (!ShopeeTracker.getInstance().isEnableNtp) {
            return
        }

        // if less than the minimum interval
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val deltaTimeElapsed =
            elapsedRealtime - lastTimeRequestElapsedTime
        // lastTimeRequestElapsedTime starts at 0, meaning no refresh has been requested yet.
        if (lastTimeRequestElapsedTime != 0L && deltaTimeElapsed < MIN_INTERVAL) {
            return
        }

        // record the time
        lastTimeRequestElapsedTime = elapsedRealtime

        val networkService = ExecutorsManager.getNetworkService()
        ExecutorProxy.execute(TaskWrapper.wrap(Runnable { refreshNtpTime() }), networkService)
    }

    companion object {
        /**
         * refresh client's NTP time
         */
        @JvmStatic
        fun refreshNtpTime() {
            NTPHelper.refreshNtpTime()
        }
    }
}
