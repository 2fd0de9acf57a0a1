/*
 * Decides whether the last media row behind a content Uri looks like a screenshot and, if so,
 * tells the given listener. It first checks the image-read permission that matches the SDK level.
 * Next it queries the Uri for name and path and tests both against screenshot patterns. It then
 * waits and reports only if the activity name has not changed. Each listener call carries an empty
 * ScreenshotEvent.
 */
package com.dalveren.addon.screenshot.impl

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.addon.screenshot.ScreenshotEvent
import com.dalveren.addon.screenshot.ScreenshotListener

object ScreenshotDetector {

    /**
     * These are the columns requested from the Uri. The code below reads DISPLAY_NAME and DATA
     * from the cursor by column name.
     */
    internal val MEDIA_PROJECTION = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.DATA
    )

    /**
     * Keywords that mark a file name as a screenshot
     */
    private val SCREENSHOT_KEYWORDS = listOf(

        // Generic/Standard
        "screenshot", "screen_shot", "screen-shot", "screen shot",
        "screencapture", "screen_capture", "screen-capture", "screen capture",
        "screencap", "screen_cap", "screen-cap", "screen cap",
    )


    /**
     * getCurrentActivityName is called once before the query and again after the wait. With a null
     * listener, every outcome is silent apart from logging.
     */
    internal fun detectScreenshot(
        context: Context,
        contentResolver: ContentResolver,
        lastScreenshotUri: Uri?,
        screenshotListener: ScreenshotListener?,
        getCurrentActivityName: () -> String,
    ) {
        val sdkInt = Build.VERSION.SDK_INT
        // check permission for READ_MEDIA_IMAGES for SDK >= 33
        if ((sdkInt >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                context,
                "android.permission.READ_MEDIA_IMAGES"
            ) != PackageManager.PERMISSION_GRANTED)
            // check permission for READ_EXTERNAL_STORAGE for SDK < 33
            || (sdkInt < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            AppLogger.info("[Screenshot] Permission not granted for screenshot")
            // Without permission the listener is still notified once, with an empty event, and no
            // query is made.
            screenshotListener?.onScreenshot(ScreenshotEvent()) // no payload
            return
        }

        // A null Uri ends the call with nothing reported.
        lastScreenshotUri?.apply {
            val activityName = getCurrentActivityName()
            try {
                // No sort order is given, so moveToLast picks the last row in the provider's
                // order. A null cursor or an empty result reports nothing.
                contentResolver.query(this, MEDIA_PROJECTION, null, null, null)
                    ?.use { cursor ->
                        if (cursor.moveToLast()) {
                            val fileName =
                                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                            val path =
                                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                            // Check if the path or the file name contains any screenshot keywords
                            val screenshotDetected =
                                path.contains("screenshots/", ignoreCase = true) ||
                                        SCREENSHOT_KEYWORDS.any { keyword ->
                                            fileName.contains(keyword, ignoreCase = true)
                                        }
                            // Example: a path containing /Pictures/Screenshots/ passes the folder
                            // test, and a name like Screen_Capture_01.png matches the keyword
                            // screen_capture. Both tests ignore case.
                            if (screenshotDetected) {
                                /* ensure the activity remains the same during screenshot */
                                Thread.sleep(500)
                                if (activityName == getCurrentActivityName()) {
                                    screenshotListener?.onScreenshot(ScreenshotEvent()) // no payload
                                    AppLogger.info("[Screenshot] Event captured")
                                }
                            }
                        }
                    }
            } catch (e: Exception) {
                // Any failure in the query or the cursor reads is logged and swallowed, and the
                // listener is not called.
                AppLogger.error("[Screenshot] Exception while detecting screenshot : ${e.message}")
            }
        }
    }
}
