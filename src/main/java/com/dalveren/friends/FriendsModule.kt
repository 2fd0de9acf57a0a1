/*
 * Creates one process-wide module instance. Building it stores the application context in the
 * shared holders, queues a background log step and sets up friend notification events. Only the
 * first context passed to getInstance or initWith is kept, and later arguments are ignored.
 */
package com.dalveren.friends

import android.content.Context
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.bizcommon.ContextHolder
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.status.service.notification.FriendNotifyManager
import org.androidannotations.api.BackgroundExecutor

class FriendsModule private constructor(val applicationContext: Context) {

    companion object {
        const val TAG: String = "FriendsModule"

        private var instance: FriendsModule? = null

        /**
         * Synchronized so that two threads calling at once cannot both see null and run the init
         * block twice.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(applicationContext: Context): FriendsModule {
            if (instance == null) {
                instance = FriendsModule(applicationContext)
            }

            return instance!!
        }

        @JvmStatic
        @Synchronized
        fun initWith(applicationContext: Context) {
            getInstance(applicationContext)
        }

        @JvmStatic
        @Synchronized
        fun hasInit(): Boolean {
            return FriendInitializer.isInitialized
        }

    }

    init {
        //初始化applicationContext
        FriendInitializer.applicationContext = applicationContext
        ContextHolder.context = applicationContext
        // Queued with zero delay on a background executor, so the log line may appear after the
        // constructor returns.
        BackgroundExecutor.execute({ checkAndRefreshSendbirdChannel() }, 0L)
        FriendNotifyManager.setupReactNotificationEvent()
    }

    /**
     * Sendbird (an outside chat service) holds no channel in this app: no Sendbird client is built or
     * served here, so the check finds nothing to refresh and says so.
     */
    private fun checkAndRefreshSendbirdChannel() {
        Logger.log(TAG, "checkAndRefreshSendbirdChannel: no Sendbird channel to refresh")
    }

}
