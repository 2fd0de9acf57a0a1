/*
 * Prepares process-wide context: it enlarges the CursorWindow size through reflection, hands the
 * application's coreContext to the logger, image editor and share handler, and sets up file
 * storage.
 */
package com.dalveren.app.application.shopeetask

import android.database.CursorWindow
import androidx.annotation.NonNull
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.imageeditor.ImageEditor
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.StorageUtil
import com.dalveren.sharing.ShareHandler

class ContextConfigTask(x: ShopeeApplication) : BaseConfigTask("ShopeeContextConfigTask", false, x) {

    override fun execute(@NonNull name: String) {
        // 修改 CursorWindow 大小限制
        try {
            // sCursorWindowSize is a private static field, hence setAccessible and set(null, …).
            // 1024 * 1024 gives 1,048,576 bytes. If the field is missing or access is refused, the
            // default size stays.
            val field = CursorWindow::class.java.getDeclaredField("sCursorWindowSize")
            field.isAccessible = true
            field.set(null, 1024 * 1024 * 1) // 1M
        } catch (t: Throwable) {
            // ignored
        }

        val coreContext = application.coreContext
        AppLogger.coreContext = coreContext
        ImageEditor.coreContext = coreContext
        ShareHandler.contextHolder = coreContext
        StorageUtil.initFileStorage(application)
    }
}
