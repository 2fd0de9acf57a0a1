/*
 * Clears the app's external files and then its internal files on the IO dispatcher, waits two
 * seconds, then emits one success result.
 */
package com.dalveren.app.safemode.domain.usecase

import android.content.Context

import com.dalveren.app.safemode.util.cleanExternalFiles
import com.dalveren.app.safemode.util.cleanInternalFiles

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class CleanAppDataUseCase(private val context: Context) {

    /**
     * The flow is cold, so the cleanup runs only when it is collected. Exceptions reach the
     * collector instead of becoming Result.failure.
     */
    fun invoke(): Flow<Result<Boolean>> = flow {
        withContext(Dispatchers.IO) {
            cleanExternalFiles(context)
        }

        withContext(Dispatchers.IO) {
            cleanInternalFiles(context)
        }

        delay(2000)
        this.emit(Result.success(true))
    }
}
