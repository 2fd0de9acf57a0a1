package com.dalveren.datacollection.common.manager

import androidx.annotation.Keep

import com.dalveren.datacollection.common.core.CollectionDataType
import com.dalveren.datacollection.common.core.LocationAccess
import com.dalveren.datacollection.common.log.Logger2
import com.dalveren.datacollection.common.util.NotInitializedException
import com.dalveren.datacollection.common.validator.Validator
import com.dalveren.datacollection.coreinterfaces.Refreshable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Data Collection Manager class.
 *
 * It's ensured to be singleton and should be initialized with [initialize].
 */
class DataCollectionManager {

    companion object {

        // The singleton instance.
        @Volatile
        @JvmField
        var instance: DataCollectionManager? = null

        @JvmField
        val listeners: HashSet<Refreshable> = hashSetOf<Refreshable>()

        /**
         * Returns the initialized [DataCollectionManager].
         *
         * @return [DataCollectionManager] instance.
         */
        @Throws(NotInitializedException::class)
        fun getInstance(): DataCollectionManager {
            // Throws until initialize has been called at least once.
            return instance ?: run {
                Logger2.log("DataCollectionManager is not initialized!")
                throw NotInitializedException()
            }
        }

        @Keep
        fun initialize(dataCollectionContext: DataCollectionContext): DataCollectionManager {
            // Double-checked locking: the volatile read skips the lock once set, and the recheck
            // inside keeps a single instance.
            return instance ?: synchronized(this) {
                instance ?: DataCollectionManager().also {
                    instance = it
                    // Listeners added before initialization are refreshed exactly once, then
                    // cleared so they never run again.
                    for (listener in listeners) {
                        listener.refresh()
                    }
                    listeners.clear()
                }
            }
        }
    }

    /**
     * Validators run in list order; an empty list yields success(true).
     */
    suspend fun checkConditions(conditions: List<Validator>): Result<Boolean> = withContext(Dispatchers.Default) {
        try {
            for (condition in conditions) {
                Logger2.log("Checking ${condition.javaClass.simpleName}")
                val result = condition.validate()
                Logger2.log("${condition.javaClass.simpleName} result: $result")
                val error = result.exceptionOrNull()
                if (error != null) {
                    // A failed validator result is rethrown and ends up as Result.failure below.
                    throw error
                }
                // A null or false result stops the loop and reports false without running later
                // validators.
                if (result.getOrNull() != true) {
                    return@withContext Result.success(false)
                }
            }
            Result.success(true)
        } catch (e: Exception) {
            Logger2.error(Exception("Error while checking conditions!", e))
            Result.failure(e)
        }
    }

    suspend fun isMasterToggleOn(): Result<Boolean> {
        // No data source is wired up; the call always fails.
        throw NullPointerException()
    }

    suspend fun getUserConsentStatus(type: CollectionDataType): Result<LocationAccess> =
        withContext(Dispatchers.IO) {
            // No data source is wired up; the call always fails.
            throw NullPointerException()
        }
}
