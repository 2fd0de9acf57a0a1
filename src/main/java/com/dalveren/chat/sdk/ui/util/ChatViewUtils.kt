/*
 * Helpers for a chat RecyclerView and for the status bar. One lists the adapter positions of
 * children that are at least half visible. The other decides from the API level and the device
 * identity whether a custom status bar is used.
 */
package com.dalveren.chat.sdk.ui.util

import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalveren.chat.sdk.ui.common.ChatRecyclerView
import com.dalveren.app.util.device.RomVersionInfo

fun ChatRecyclerView.getVisibleItemPositions(): ArrayList<Int> {
    val positions = ArrayList<Int>()
    val rect = Rect()
    // The cast throws ClassCastException unless the layout manager is a LinearLayoutManager or a
    // subclass of it.
    val manager = layoutManager as LinearLayoutManager
    val rvOffset = manager.findFirstVisibleItemPosition()
    for (i in 0 until childCount) {
        getChildAt(i).apply {
            getLocalVisibleRect(rect)
            // A child counts when the height of its visible rect is at least half its height; for
            // example, a 200 px child needs at least 100 px visible.
            if (rect.height() >= height / 2) {
                // Child index i maps to adapter position firstVisible + i; for example, if
                // position 12 is the first visible one, the child at i = 2 is position 14.
                positions.add(rvOffset + i)
            }
        }
    }
    return positions
}

fun shouldUseCustomStatusBar(): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false
    // Returns true only on Android 11 or later, and only when none of the excluded makers matches
    // by ROM version string, manufacturer or brand, and the manufacturer-and-model pair in the
    // last test does not match.
    return !(!TextUtils.isEmpty(RomVersionInfo.vivoVersion) || "vivo".equals(
        Build.MANUFACTURER,
        ignoreCase = true
    ) || "vivo".equals(
        Build.BRAND,
        ignoreCase = true
    )) && !(!TextUtils.isEmpty(RomVersionInfo.oppoVersion) || "oppo".equals(Build.MANUFACTURER, ignoreCase = true) || "oppo".equals(
        Build.BRAND,
        ignoreCase = true
    )) && !("samsung".equals(
        Build.MANUFACTURER,
        ignoreCase = true
    ) && "SM-A515".equals(Build.MODEL, ignoreCase = true))
}
