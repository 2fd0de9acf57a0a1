package com.dalveren.chat.sdk.domain

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

abstract class BaseCoroutineInteractor<in P : BaseCoroutineInteractor.Params2, R>(
    @JvmField val dispatcher: CoroutineDispatcher
) {
    // Serializes executions whose params are marked exclusive.
    private val mutex by lazy { Mutex() }

    suspend fun execute(params: P): Result<R> {
        return try {
            return withContext(dispatcher) {
                Result.success(
                    if (params.exclusive) {
                        // Kotlin's Mutex is not reentrant. An exclusive onExecute that calls
                        // execute with exclusive params on the same instance would suspend
                        // forever.
                        mutex.withLock { onExecute(params) }
                    } else {
                        // Non-exclusive calls skip the lock and may run alongside an exclusive
                        // one.
                        onExecute(params)
                    }
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Exceptions other than cancellation come back as a failed Result instead of being
            // thrown. Errors still propagate.
            return Result.failure(e)
        }
    }

    abstract suspend fun onExecute(params: P): R

    open class Params2(@JvmField val exclusive: Boolean = false)
}
