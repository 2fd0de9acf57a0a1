/*
 * Reports whether the app's external cache is usable, using SafeModeEnvironment.
 */
package com.dalveren.app.safemode.util

import android.content.Context

internal class CleanExternalFilesTask(
    private val context: Context,
) {

    operator fun invoke(): Boolean {
        return SafeModeEnvironment.isExternalCacheUsable(context)
    }
}
