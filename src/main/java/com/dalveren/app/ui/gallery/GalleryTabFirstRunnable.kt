/*
 * A Runnable that opens the image picker. If the tab view's activity is a ComponentActivity, it
 * launches that activity's registered launcher with an image-only request. It does nothing when
 * the activity is of another type or getLauncher returns null. Trace begin and end calls wrap the
 * work only on the main thread.
 */
package com.dalveren.app.ui.gallery

import android.os.Looper
import androidx.activity.ComponentActivity
import com.ixbevo.photopicker.helper.MediaTypes
import com.ixbevo.photopicker.helper.PickerLauncherRegistry
import com.ixbevo.photopicker.helper.create
import com.dalveren.monitor.trace.Tracer

class GalleryTabFirstRunnable(private val tabView: GalleryTabView) :
    Runnable {

    override fun run() {
        // Checked once, so begin and end stay paired: the end is skipped exactly when the begin
        // was.
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/app/ui/gallery/GalleryTabView\$2", "runnable")
        }
        (tabView.activity as? ComponentActivity)?.let { componentActivity ->
            PickerLauncherRegistry.getLauncher(componentActivity, false)
                ?.launch(create(MediaTypes.Image))
        }
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/app/ui/gallery/GalleryTabView\$2", "runnable")
        }
    }
}
