/*
 * Runs the "more" share: a new ShareMoreHandler does the share work on Dispatchers.Default, and
 * the finished ShareResult then goes to the listener through withContextNullable with the given
 * dispatcher, which may be null.
 */
package com.dalveren.sharing

import android.app.Activity
import com.dalveren.sharing.model.ShareResult
import com.dalveren.sharing.more.ShareMoreHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun shareMoreJob(
    activity: Activity,
    shareText: String?,
    dispatcher: CoroutineDispatcher?,
    listener: ShareListener,
) {
    // Each call makes its own handler, so no handler state is carried from one share to the next.
    val shareMoreHandler = ShareMoreHandler()

    val result: ShareResult = withContext(Dispatchers.Default) {
        @Suppress("UNCHECKED_CAST")
        (shareMoreHandler as ShareHandler<Any>).shareJsonStringCoroutine(
            shareText,
            activity
        )
    }
    withContextNullable(dispatcher) {
        listener.onResult(result)
    }
}
