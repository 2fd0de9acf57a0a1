/*
 * Builds launcher-pinned shortcuts that open a deep link inside this app, and reports which pinned
 * shortcuts exist. createPinnedShortcut turns a request into a VIEW intent bound to this package
 * through the home intent launcher. When the request names an icon file, it decodes that file
 * downsampled toward the launcher icon size before asking the launcher to pin. The status and
 * listing queries read pinned shortcuts only on API 26 and above.
 */
package com.dalveren.addon.shortcut.impl

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.dalveren.addon.shortcut.ShortcutService
import com.dalveren.addon.shortcut.proto.PinnedShortcutInfoRequest
import com.dalveren.addon.shortcut.proto.ShortcutStatus
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.intentlauncher.HomeIntentLauncher
import com.dalveren.commonbase.intentlauncher.IntentLauncher
import java.io.File
import java.io.FileNotFoundException

/**
 * Both collaborators are fixed at construction. appContext is used to build and pin shortcuts,
 * while the calling activity only creates the intent and supplies the icon size.
 */
class PinnedShortcutManager constructor(context: ShopeeApplication, homeIntentLauncher: HomeIntentLauncher) : ShortcutService {
    private val appContext: Context
    val homeIntentLauncher: IntentLauncher

    init {
        appContext = context
        this.homeIntentLauncher = homeIntentLauncher
    }

    @Throws(FileNotFoundException::class)
    override fun createPinnedShortcut(activity: Activity, request: PinnedShortcutInfoRequest): Boolean {
        // When the launcher cannot pin, this returns false before the request is read, so a
        // malformed request raises nothing in that case.
        if (!isPinnedShortcutSupported()) {
            return false
        }
        val intent = homeIntentLauncher.createIntent(activity, request.apprl)
        intent.setPackage(appContext.packageName)
        intent.setAction("android.intent.action.VIEW")
        // shortcutId and shortTitle are required: a null value throws NullPointerException here,
        // before any pin request is sent.
        val shortCutBuilder = ShortcutInfoCompat.Builder(appContext, request.shortcutId!!)
        shortCutBuilder.setShortLabel(request.shortTitle!!)
        shortCutBuilder.setIntents(arrayOf(intent))
        if (request.longTitle != null) shortCutBuilder.setLongLabel(request.longTitle!!)
        if (request.icon != null) {
            val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val iconSize = manager.launcherLargeIconSize
            val file: String = Uri.parse(request.icon).path!!
            val imageFile = File(file)
            if (!imageFile.exists()) {
                throw FileNotFoundException("File not found " + imageFile.path)
            } else {
                val options = BitmapFactory.Options()
                // With this flag set, the first decode reads only the image dimensions into
                // outWidth and outHeight and allocates no pixels.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(imageFile.path, options)
                val width = options.outWidth
                val hight = options.outHeight
                // Example with a 1000x600 image and an icon size of 192: the loop halves to
                // 500x300 (sample 2), then to 250x150 (sample 4), and stops because 125 and 75 are
                // both below 192.
                var sampleSize = 1
                var h = hight
                var w = width
                // Downsample until both sides fit the launcher icon size
                while (h / 2 >= iconSize || w / 2 >= iconSize) {
                    w /= 2
                    h /= 2
                    sampleSize *= 2
                }
                options.inSampleSize = sampleSize
                options.inJustDecodeBounds = false
                // The second decode reuses the same options, now with the sample size and with
                // pixel decoding turned on.
                val bitmap = BitmapFactory.decodeFile(imageFile.path,options)
                shortCutBuilder.setIcon(IconCompat.createWithBitmap(bitmap))
            }
        }
        // The callback is null, so the user's answer to the pin prompt is never reported back.
        // Returning true means only that the request was sent.
        ShortcutManagerCompat.requestPinShortcut(appContext, shortCutBuilder.build(), null)
        return true
    }

    /**
     * Below API 26 this returns UNSUPPORTED_CALL without querying. A null shortcutId matches no
     * pinned id and yields SHORTCUT_NOT_EXIST.
     */
    override fun checkShortcut(shortcutId : String?) = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        var exist = false
        val pinShortcutInfos = ShortcutManagerCompat.getShortcuts(appContext, ShortcutManagerCompat.FLAG_MATCH_PINNED)
        if (pinShortcutInfos.isNotEmpty()) {
            for(pinShortcutInfo in pinShortcutInfos) {
                if (pinShortcutInfo.id == shortcutId) {
                    exist = true
                    break
                }
            }
        }
        if (exist) ShortcutStatus.SHORTCUT_EXIST else ShortcutStatus.SHORTCUT_NOT_EXIST
    } else ShortcutStatus.UNSUPPORTED_CALL

    /** Pinned shortcuts are queried only on API 26 and above, as in checkShortcut; older versions have none. */
    override fun getShortcuts(): List<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ShortcutManagerCompat.getShortcuts(appContext, ShortcutManagerCompat.FLAG_MATCH_PINNED).map { it.id }
    } else emptyList()

    override fun isPinnedShortcutSupported(): Boolean {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(appContext)
    }
}
