package com.dalveren.app.safemode.util

import android.content.Context

/**
 * Deletes the app's external data directory (the parent of its external cache dir); returns
 * whether the deletion succeeded.
 */
fun cleanExternalFiles(context: Context): Boolean = CleanExternalFilesTask(context)()

/**
 * Deletes the app's private data directory (the parent of its cache dir); returns whether the
 * deletion succeeded.
 */
fun cleanInternalFiles(context: Context): Boolean = CleanInternalFilesTask(context)()
