/*
 * Reports whether the app's internal cache is usable, using SafeModeEnvironment.
 */
package com.dalveren.app.safemode.util

import android.content.Context

internal class CleanInternalFilesTask(
    private val context: Context,
) {

    operator fun invoke(): Boolean {
        return SafeModeEnvironment.isInternalCacheUsable(context)
    }
}
